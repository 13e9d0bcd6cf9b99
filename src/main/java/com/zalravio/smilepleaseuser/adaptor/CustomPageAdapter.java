/*
 * Fills a ViewPager with one page per ImageDetails entry. Each page is inflated, bound to its
 * entry's image or video, title, description and attachment link, and given click handlers for
 * full-size viewing, attachment download and sharing. The entry at index 0 gets a plain layout
 * with the share button and its row hidden, and shows its attachment link as raw text. Other
 * entries can show an embedded YouTube player, an attachment preview, a download link and the
 * share button. For an image, sharing downloads the bitmap through Picasso into shareTarget,
 * writes it to a PNG with getLocalBitmapUri, then opens a chooser with text built in textToshare.
 */
package com.zalravio.smilepleaseuser.adaptor;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.model.ImageDetails;
import com.zalravio.smilepleaseuser.utils.BitmapTransform;
import com.zalravio.smilepleaseuser.view.ViewBigImageForSlides;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CustomPageAdapter extends PagerAdapter {
    /**
     * Side of the square box every Picasso load is resized into: sqrt(1024 * 768) = sqrt(786432) ≈
     * 886.8, ceiled to 887, so an 887x887 box holds about as many pixels as 1024x768. It can use
     * the constants declared below because static final ints are compile-time constants.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    /**
     * One buffer shared by every page's share button. Each click resets it to empty and then
     * appends the link, title, description and attachment URL in that order.
     */
    String textToshare = "";
    /**
     * Fetched once in the constructor and used by each page's attachment link click to queue a
     * download.
     */
    DownloadManager downloadManager;
    /** Picasso holds a target weakly; this keeps the share's target alive until its image loads. */
    Target shareTarget;

    /**
     * Both limits go to BitmapTransform on every Picasso load, and they also feed the size
     * computation above.
     */
    private static final int MAX_HEIGHT = 768;
    private static final int MAX_WIDTH = 1024;

    // Declare Variables
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Entries shown by the pager. Positions index straight into this list, and getCount reports
     * its size.
     */
    ArrayList<ImageDetails>alImage;
    public CustomPageAdapter(Context context, ArrayList<ImageDetails>alImage) {
        this.context = context;
        this.context = context;
        this.alImage=alImage;

        // The download and inflater services are taken from the context once here, so each
        // instantiateItem call reuses them.
        downloadManager = (DownloadManager)this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One page per entry. An empty list gives no pages, so instantiateItem is never asked for
        // any position.
        return alImage.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match against the object returned by instantiateItem, which is the inflated
        // page root itself. The cast requires that root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // attachToRoot is false so inflate returns the page root itself. It is added to the
        // container once, at the end of this method.
        View itemView= layoutInflater.inflate(R.layout.advertise_details_image_details_single_raw, container, false);
        LinearLayout LinearLayoutHideForFirstItem=(LinearLayout)itemView.findViewById(R.id.LinearLayoutHideForFirstItem);
        final TextView  textViewViewMoreForScrolling=(TextView)itemView.findViewById(R.id.textViewViewMoreForScrolling);
        final NestedScrollView  textViewOnClickScrollBelow=(NestedScrollView)itemView.findViewById(R.id.textViewOnClickScrollBelow);

        TextView slidePreseImageViewAdvePageNumber=(TextView)itemView.findViewById(R.id.slidePreseImageViewAdvePageNumber);
        ImageView slidePreseImageViewAdvePageImageView=(ImageView) itemView.findViewById(R.id.slidePreseImageViewAdvePageImageView);
        TextView slidePreseImageViewAdvePageTitle=(TextView)itemView.findViewById(R.id.slidePreseImageViewAdvePageTitle);
        TextView slidePreseImageViewAdveDescrition=(TextView)itemView.findViewById(R.id.slidePreseImageViewAdveDescrition);
        final TextView slidePreseImageViewAdvePdfLink=(TextView)itemView.findViewById(R.id.slidePreseImageViewAdvePdfLink);
        WebView slidePreseImageViewAdvePageImageViewWebview=(WebView) itemView.findViewById(R.id.slidePreseImageViewAdvePageImageViewWebview);
        ImageView sliderImageOppositeToPdf=(ImageView) itemView.findViewById(R.id.sliderImageOppositeToPdf);
        final LinearLayout whenNoTitleAvailJustHide1=(LinearLayout)itemView.findViewById(R.id.whenNoTitleAvailJustHide1);
        final LinearLayout whenNoTitleAvailJustHide2=(LinearLayout)itemView.findViewById(R.id.whenNoTitleAvailJustHide2);
        final LinearLayout whenNoTitleAvailJustHide3=(LinearLayout)itemView.findViewById(R.id.whenNoTitleAvailJustHide3);
        LinearLayout hideForFirsItemm=(LinearLayout)itemView.findViewById(R.id.hideForFirsItemm);


        ImageView  imageViewCommonShare=(ImageView)itemView.findViewById(R.id.imageViewCommonShare);



        // Final so that the click listeners below, which run later, read this page's entry.
        final   ImageDetails imageDetails=alImage.get(position);
        final NestedScrollView finalTextViewOnClickScrollBelow = textViewOnClickScrollBelow;
        textViewViewMoreForScrolling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the page's scroll area to its bottom, where the description and attachment
                // sections sit.
                finalTextViewOnClickScrollBelow.fullScroll(View.FOCUS_DOWN);
            }
        });

       slidePreseImageViewAdvePageImageView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The receiving activity reads the title and image file name under these two exact
               // extra keys.
               Intent goForView=new Intent(context,ViewBigImageForSlides.class);
               goForView.putExtra("titleForBigView",imageDetails.getTitle());
               goForView.putExtra("imagePathForBigView",imageDetails.getImage());
               context.startActivity(goForView);
           }
       });

        if(alImage.size()==0){
            slidePreseImageViewAdvePageNumber.setVisibility(View.GONE);
        }else {
            slidePreseImageViewAdvePageNumber.setVisibility(View.VISIBLE);
            // The label is 1-based. Example: position 2 in a list of 5 shows "3 of 5".
            slidePreseImageViewAdvePageNumber.setText(position+1 + " of " + alImage.size());
        }
        // The first slide shows only the image with its plain texts, without sharing
        if(alImage.get(0)==alImage.get(position)){
            slidePreseImageViewAdvePageImageView.setVisibility(View.VISIBLE);
            LinearLayoutHideForFirstItem.setVisibility(View.GONE);
            // The image name is appended to the uploads base URL without the empty-name check the
            // other pages make. The placeholder stays visible until the load finishes.
            Picasso.with(context)
                    .load("http://media.example/uploads/" + imageDetails.getImage())
                    .placeholder(R.drawable.no_immage)
                    .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).resize(size, size)
                    .centerInside()
                    .into(slidePreseImageViewAdvePageImageView);

            // The "view more" bar hides when description and attachment are both empty, or both
            // the text "null" in any case. A mixed pair, such as an empty description with a
            // "null" link, still shows it.
            if(imageDetails.getPdfLink().isEmpty()&&imageDetails.getDesc().isEmpty()){
                textViewViewMoreForScrolling.setVisibility(View.GONE);
                textViewViewMoreForScrolling.setBackgroundColor(Color.TRANSPARENT);
            }else if(imageDetails.getDesc().equalsIgnoreCase("null")&&imageDetails.getPdfLink().equalsIgnoreCase("null")){
                textViewViewMoreForScrolling.setVisibility(View.GONE);
                textViewViewMoreForScrolling.setBackgroundColor(Color.TRANSPARENT);
            }else {
                textViewViewMoreForScrolling.setVisibility(View.VISIBLE);
                textViewViewMoreForScrolling.setBackgroundColor(Color.parseColor("#80000000"));
            }
            // With no title, the text view stays visible but blank and transparent, and its
            // wrapping row is hidden instead.
            if(imageDetails.getTitle().isEmpty()||imageDetails.getTitle().equalsIgnoreCase("null")){
                slidePreseImageViewAdvePageTitle.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePageTitle.setText("");
                whenNoTitleAvailJustHide1.setVisibility(View.GONE);
                slidePreseImageViewAdvePageTitle.setBackgroundColor(Color.TRANSPARENT);
            }else {
                slidePreseImageViewAdvePageTitle.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePageTitle.setText(imageDetails.getTitle());
                whenNoTitleAvailJustHide1.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePageTitle.setBackgroundColor(Color.parseColor("#80000000"));
            }
            if(imageDetails.getDesc().isEmpty()||imageDetails.getDesc().equalsIgnoreCase("null")){
                slidePreseImageViewAdveDescrition.setVisibility(View.VISIBLE);
                slidePreseImageViewAdveDescrition.setText("");
                whenNoTitleAvailJustHide2.setVisibility(View.GONE);
            }else {
                slidePreseImageViewAdveDescrition.setVisibility(View.VISIBLE);
                slidePreseImageViewAdveDescrition.setText(imageDetails.getDesc());
                whenNoTitleAvailJustHide2.setVisibility(View.VISIBLE);
            }
            // On this page the link row shows the raw attachment name and gets no click listener.
            if(imageDetails.getPdfLink().isEmpty()||imageDetails.getPdfLink().equalsIgnoreCase("null")){
                slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePdfLink.setText("");
                whenNoTitleAvailJustHide3.setVisibility(View.GONE);
            }else {
                slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePdfLink.setText(imageDetails.getPdfLink());
                whenNoTitleAvailJustHide3.setVisibility(View.VISIBLE);
            }

           // Sharing is not offered for this page.
           imageViewCommonShare.setVisibility(View.GONE);
            hideForFirsItemm.setVisibility(View.GONE);
        }
        else {
            LinearLayoutHideForFirstItem.setVisibility(View.VISIBLE);
            slidePreseImageViewAdvePageImageView.setVisibility(View.GONE);
            // Any type containing "video" treats the image field as a YouTube video id instead of
            // an uploaded file name.
            if (imageDetails.getType().contains("video")) {
                slidePreseImageViewAdvePageImageView.setVisibility(View.GONE);
                slidePreseImageViewAdvePageImageViewWebview.setVisibility(View.VISIBLE);
                // Uri.encode leaves "/", "?", "=" and "&" unescaped, so an id carrying a query
                // such as "abc?start=10" stays usable in the embed URL.
                final String playVideo = "<html><body>" + "<iframe class=\"youtube-player\" type=\"text/html\" " + "width=\"" + "340" + "\" height=\"" + "250" + "\" src=\"https://www.youtube.com/embed/" + Uri.encode(imageDetails.getImage(), "/?=&") + "" + "\" frameborder=\"0\"" + "></body></html>";
                slidePreseImageViewAdvePageImageViewWebview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(
                            WebView view, String url) {
                        // Returning false makes the WebView load navigated links itself rather
                        // than handing them to another app.
                        return false;
                    }
                });
                WebSettings webSettings = slidePreseImageViewAdvePageImageViewWebview.getSettings();
                // JavaScript is turned on for the page that loadData fills with the embedded
                // player.
                webSettings.setJavaScriptEnabled(true);
                slidePreseImageViewAdvePageImageViewWebview.loadData(playVideo, "text/html", "utf-8");

            }
            else {
                slidePreseImageViewAdvePageImageView.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePageImageViewWebview.setVisibility(View.GONE);

                // An empty name, a single space or "null" all fall back to the bundled no-image
                // drawable instead of a server URL.
                if(imageDetails.getImage().isEmpty()||imageDetails.getImage().equalsIgnoreCase(" ")||imageDetails.getImage().equalsIgnoreCase("null")) {
                    Picasso.with(context)
                            .load(R.drawable.no_image_available)
                            .placeholder(R.drawable.no_immage)
                            .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).resize(size, size)
                            .centerInside()
                            .into(slidePreseImageViewAdvePageImageView);
                }
                else {
                    Picasso.with(context)
                            .load("http://media.example/uploads/" + imageDetails.getImage())
                            .placeholder(R.drawable.no_immage)
                            .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).resize(size, size)
                            .centerInside()
                            .into(slidePreseImageViewAdvePageImageView);
                }
            }
            // Unlike the first page, these pages show the share button and its row.
            hideForFirsItemm.setVisibility(View.VISIBLE);
            imageViewCommonShare.setVisibility(View.VISIBLE);
            // Same "view more" rule as the first page: it hides only when both fields are empty or
            // both are "null".
            if(imageDetails.getPdfLink().isEmpty()&&imageDetails.getDesc().isEmpty()){
                textViewViewMoreForScrolling.setVisibility(View.GONE);
                textViewViewMoreForScrolling.setBackgroundColor(Color.TRANSPARENT);
            }else if(imageDetails.getDesc().equalsIgnoreCase("null")&&imageDetails.getPdfLink().equalsIgnoreCase("null")){
                textViewViewMoreForScrolling.setVisibility(View.GONE);
                textViewViewMoreForScrolling.setBackgroundColor(Color.TRANSPARENT);
            }else {
                textViewViewMoreForScrolling.setVisibility(View.VISIBLE);
                textViewViewMoreForScrolling.setBackgroundColor(Color.parseColor("#80000000"));
            }
            if(imageDetails.getTitle().isEmpty()||imageDetails.getTitle().equalsIgnoreCase("null")){
                slidePreseImageViewAdvePageTitle.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePageTitle.setText("");
                whenNoTitleAvailJustHide1.setVisibility(View.GONE);
                slidePreseImageViewAdvePageTitle.setBackgroundColor(Color.TRANSPARENT);
            }else {
                slidePreseImageViewAdvePageTitle.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePageTitle.setText(imageDetails.getTitle());
                whenNoTitleAvailJustHide1.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePageTitle.setBackgroundColor(Color.parseColor("#80000000"));
            }
            if(imageDetails.getDesc().isEmpty()||imageDetails.getDesc().equalsIgnoreCase("null")){
                slidePreseImageViewAdveDescrition.setVisibility(View.VISIBLE);
                slidePreseImageViewAdveDescrition.setText("");
                whenNoTitleAvailJustHide2.setVisibility(View.GONE);
            }else {
                slidePreseImageViewAdveDescrition.setVisibility(View.VISIBLE);
                slidePreseImageViewAdveDescrition.setText(imageDetails.getDesc());
                whenNoTitleAvailJustHide2.setVisibility(View.VISIBLE);
            }
            if(imageDetails.getPdfLink().isEmpty()||imageDetails.getPdfLink().equalsIgnoreCase("null")){
                slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                slidePreseImageViewAdvePdfLink.setText("");
                whenNoTitleAvailJustHide3.setVisibility(View.GONE);
            }else {
                slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                // Here the link row shows a fixed label instead of the attachment name, and the
                // click listener further down opens the file.
                slidePreseImageViewAdvePdfLink.setText("Download (Click here)");
                whenNoTitleAvailJustHide3.setVisibility(View.VISIBLE);
                // By this point the link has already passed isEmpty(), so it is non-null here.
                if (imageDetails.getPdfLink() != null) {
                   String filename= imageDetails.getPdfLink();
                    // The extension is the text after the last dot. Example: "report.v2.pdf"
                    // splits into ["report", "v2", "pdf"], giving "pdf". A name with no dot yields
                    // the whole name.
                    String[] filenameArray = filename.split("\\.");
                    String extension = filenameArray[filenameArray.length-1];
                    if (extension.contains("pdf")) {
                        sliderImageOppositeToPdf.setVisibility(View.GONE);
                    }else{
                        sliderImageOppositeToPdf.setVisibility(View.GONE);
                        // A non-PDF attachment is fetched from the attachment folder as an image
                        // into the preview view. The view's visibility is set to GONE just above.
                        Picasso.with(context)
                                .load("http://media.example/PdfUploadFolder/" + imageDetails.getPdfLink())
                                .placeholder(R.drawable.no_image_available)
                                .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).resize(size, size)
                                .centerInside()
                                .into(sliderImageOppositeToPdf);
                    }
                }
            }
            // This check also treats a single space as no link. Only a usable link gets a click
            // listener.
            if(imageDetails.getPdfLink().isEmpty()||imageDetails.getPdfLink().equalsIgnoreCase(" ")||imageDetails.getPdfLink().equalsIgnoreCase("null")){
                slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
            }else {
                slidePreseImageViewAdvePdfLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click both offers the file to a viewer app and queues a separate
                        // download of the same URL, so repeated clicks queue repeated downloads.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://media.example/PdfUploadFolder/" + imageDetails.getPdfLink())));

                        Uri uri = Uri.parse("http://media.example/PdfUploadFolder/"+imageDetails.getPdfLink());
                        Toast.makeText(context, "Downloading started..", Toast.LENGTH_SHORT).show();
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        // The system notification stays visible while downloading and remains
                        // after completion.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        Long reference = downloadManager.enqueue(request);
                        slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);


                    }
                });
            }

        }
        // The listener is attached on every page, including the first, where the button is hidden.
        imageViewCommonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so that text from an earlier share, on this page or another, is
                // not carried over.
                textToshare = "";
                if (imageDetails.getType().contains("video")) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    if (imageDetails.getType().isEmpty() || imageDetails.getType().equalsIgnoreCase("null")) {
                        textToshare = "" + textToshare;
                    } else {
                        textToshare = textToshare + "https://youtu.be/" + imageDetails.getImage() + "\n";
                    }
                    if (imageDetails.getTitle().isEmpty() || imageDetails.getTitle().equalsIgnoreCase("null")) {
                        textToshare = "" + textToshare;
                    } else {
                        textToshare = textToshare + imageDetails.getTitle() + "\n";
                    }
                    if (imageDetails.getDesc().isEmpty() || imageDetails.getDesc().equalsIgnoreCase("null")) {
                        textToshare = ""+ textToshare;
                    } else {
                        textToshare = textToshare + imageDetails.getDesc() + "\n";
                    }
                    if (imageDetails.getPdfLink().isEmpty() || imageDetails.getPdfLink().equalsIgnoreCase("null")) {
                        textToshare = "" + textToshare;
                    } else {
                        // An attachment name containing a space is left out of the shared text
                        // rather than added as a URL.
                        if(imageDetails.getPdfLink().contains(" ")) {
                            textToshare = "" + textToshare;
                        }else {
                            textToshare = textToshare + "http://media.example/PdfUploadFolder/" + imageDetails.getPdfLink();
                        }
                    }


                    if (textToshare != null) {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, textToshare);
                    }

                    try {
                        context.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // The share copy is loaded without the resize and transform used for display,
                    // so the shared file is the downloaded image at its loaded size.
                    Picasso.with(context).
                            load("http://media.example/uploads/" + imageDetails.getImage()).
                            into(shareTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                                    Intent shareIntent;
                                    shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");
                                    // Lets the receiving app read the stream Uri attached below.
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                    if (bitmap != null) {
                                        // getLocalBitmapUri returns null when writing the file
                                        // fails, in which case the extra is null and only the text
                                        // is usable.
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                                    }
                                    // Built inside the callback, after the load finishes.
                                    // textToshare was reset when the button was clicked, so the
                                    // image text starts empty.
                                    if (imageDetails.getTitle().isEmpty() || imageDetails.getTitle().equalsIgnoreCase("null")) {
                                        textToshare = "" + textToshare;
                                    } else {
                                        textToshare = textToshare + imageDetails.getTitle() + "\n";
                                    }
                                    if (imageDetails.getDesc().isEmpty() || imageDetails.getDesc().equalsIgnoreCase("null")) {
                                        textToshare = "" + textToshare;
                                    } else {
                                        textToshare = textToshare + imageDetails.getDesc() + "\n";
                                    }
                                    if (imageDetails.getPdfLink().isEmpty() || imageDetails.getPdfLink().equalsIgnoreCase("null")) {
                                        textToshare = "" + textToshare;
                                    }
                                    else {
                                        if(imageDetails.getPdfLink().contains(" ")) {
                                            textToshare = "" + textToshare;
                                        }else {
                                            textToshare = textToshare + "http://media.example/PdfUploadFolder/" + imageDetails.getPdfLink();
                                        }
                                    }

                                    if (textToshare != null) {
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, textToshare);
                                    }

                                    try {
                                        context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                                    } catch (ActivityNotFoundException ex) {
                                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });


                }
            }
        });

        // The page is added to the container, and the same view is returned as the key object that
        // isViewFromObject and destroyItem receive.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view itself, so removing it from the container disposes of
        // the page. The cast again requires a RelativeLayout root.
        container.removeView((RelativeLayout) object);
    }
    /**
     * Writes the bitmap to a new PNG in the app's external pictures directory and returns a file
     * Uri for it, or null if writing fails.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // The millisecond timestamp gives each share call its own file name, so an earlier
            // share's file is not overwritten.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 is ignored by the encoder.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // Set only after the stream is closed, so the method never returns a Uri for a partly
            // written file.
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            // An IOException is only logged, and the method falls through to return null.
            e.printStackTrace();
        }
        return bmpUri;
    }
}
