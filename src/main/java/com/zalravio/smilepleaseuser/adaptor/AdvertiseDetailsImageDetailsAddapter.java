/*
 * Binds a list of ImageDetails to RecyclerView rows, each showing an image, a "n of total"
 * counter, a title, a description and an optional PDF link. The row holding the same object as the
 * list's first entry uses a reduced layout with no share button. Every other row can download its
 * PDF through DownloadManager and share its image. To share, the adapter loads the image through a
 * Picasso Target kept in shareTarget, writes it to a PNG with getLocalBitmapUri, and sends that
 * file through a chooser. Text fields that are empty or the literal "null" are blanked and their
 * containers hidden.
 */
package com.zalravio.smilepleaseuser.adaptor;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class AdvertiseDetailsImageDetailsAddapter extends RecyclerView.Adapter<AdvertiseDetailsImageDetailsAddapter.ViewHolder> {
    Context context;
    ArrayList<ImageDetails> alImage;
    DownloadManager downloadManager;
    /** Picasso holds a target weakly; this keeps the share's target alive until its image loads. */
    Target shareTarget;
    private final static int MAX_WIDTH = 1024;
    private final static int MAX_HEIGHT = 768;
    /**
     * Side of a square box with the area of 1024x768, which works out to 887 pixels after ceil;
     * row images are scaled to fit inside it.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));


    public AdvertiseDetailsImageDetailsAddapter(Context con, ArrayList<ImageDetails> alImgs) {
        this.context = con;
        this.alImage = alImgs;
        // Obtained once here and reused by every PDF download click in the rows.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

    }

    @Override
    public AdvertiseDetailsImageDetailsAddapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.advertise_details_image_details_single_raw, viewGroup, false);
        // Each row is at least a quarter of the parent's measured height, for example 300 for a
        // 1200-pixel parent; a parent that has not been measured yet gives 0.
        int height = viewGroup.getMeasuredHeight() / 4;
        v.setMinimumHeight(height);
        AdvertiseDetailsImageDetailsAddapter.ViewHolder viewHolder = new AdvertiseDetailsImageDetailsAddapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {

        final ImageDetails imageDetails = alImage.get(i);

        // Tapping the image in any row opens the large-image screen, passing the row's title and
        // stored image name.
        viewHolder.slidePreseImageViewAdvePageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent goForView = new Intent(context, ViewBigImageForSlides.class);
                goForView.putExtra("titleForBigView", imageDetails.getTitle());
                goForView.putExtra("imagePathForBigView", imageDetails.getImage());
                context.startActivity(goForView);


            }
        });
        // Whenever a row is bound the list is non-empty, so the counter shows, for example "3 of
        // 5" for the third of five items.
        if (alImage.size() == 0) {
            viewHolder.slidePreseImageViewAdvePageNumber.setVisibility(View.GONE);

        } else {
            viewHolder.slidePreseImageViewAdvePageNumber.setVisibility(View.VISIBLE);

            viewHolder.slidePreseImageViewAdvePageNumber.setText((i + 1) + " of " + alImage.size());
        }


        // This is a reference comparison, so any position holding the very same ImageDetails
        // object as position 0 also takes this first-item branch.
        if (alImage.get(0) == alImage.get(i)) {
            viewHolder.slidePreseImageViewAdvePageImageView.setVisibility(View.VISIBLE);

            // Unlike the other rows, this one loads the remote image without checking the stored
            // name for empty or "null".
            Picasso.with(context).load("http://files.example/uploads/" + imageDetails.getImage())
                    .placeholder(R.drawable.no_immage)
                    .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                    .resize(size, size).centerInside()
                    .into(viewHolder.slidePreseImageViewAdvePageImageView);

            // getTitle, getDesc and getPdfLink must not return null, since isEmpty is called on
            // them directly.
            if (imageDetails.getTitle().isEmpty() || imageDetails.getTitle().equalsIgnoreCase("null")) {
                viewHolder.slidePreseImageViewAdvePageTitle.setVisibility(View.VISIBLE);
                //For Blanking
                viewHolder.slidePreseImageViewAdvePageTitle.setText("");

                viewHolder.whenNoTitleAvailJustHide1.setVisibility(View.GONE);
            } else {
                viewHolder.slidePreseImageViewAdvePageTitle.setVisibility(View.VISIBLE);
                viewHolder.slidePreseImageViewAdvePageTitle.setText(imageDetails.getTitle());
                viewHolder.whenNoTitleAvailJustHide1.setVisibility(View.VISIBLE);

            }
            if (imageDetails.getDesc().isEmpty() || imageDetails.getDesc().equalsIgnoreCase("null")) {
                viewHolder.slidePreseImageViewAdveDescrition.setVisibility(View.VISIBLE);
                //For Blanking
                viewHolder.slidePreseImageViewAdveDescrition.setText("");

                viewHolder.whenNoTitleAvailJustHide2.setVisibility(View.GONE);
            } else {
                viewHolder.slidePreseImageViewAdveDescrition.setVisibility(View.VISIBLE);
                viewHolder.slidePreseImageViewAdveDescrition.setText(imageDetails.getDesc());
                viewHolder.whenNoTitleAvailJustHide2.setVisibility(View.VISIBLE);

            }

            if (imageDetails.getPdfLink().isEmpty() || imageDetails.getPdfLink().equalsIgnoreCase("null")) {
                viewHolder.slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                //For Blanking
                viewHolder.slidePreseImageViewAdvePdfLink.setText("");

                viewHolder.whenNoTitleAvailJustHide3.setVisibility(View.GONE);
            } else {
                viewHolder.slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                viewHolder.slidePreseImageViewAdvePdfLink.setText(imageDetails.getPdfLink());
                viewHolder.whenNoTitleAvailJustHide3.setVisibility(View.VISIBLE);

            }
            // The first-item row hides the share icon and the extra section, but a share click
            // listener is still attached to it below.
            viewHolder.imageViewCommonShare.setVisibility(View.GONE);
            viewHolder.hideForFirsItemm.setVisibility(View.GONE);
        }//First Code Ends Here
        else {
            // Rows are recycled, so every visibility that the first-item branch may have hidden is
            // shown again here.
            viewHolder.slidePreseImageViewAdvePageImageView.setVisibility(View.VISIBLE);
            viewHolder.hideForFirsItemm.setVisibility(View.VISIBLE);
            viewHolder.imageViewCommonShare.setVisibility(View.VISIBLE);

            if (imageDetails.getTitle().isEmpty() || imageDetails.getTitle().equalsIgnoreCase("null")) {
                viewHolder.slidePreseImageViewAdvePageTitle.setVisibility(View.VISIBLE);
                //For Blanking
                viewHolder.slidePreseImageViewAdvePageTitle.setText("");

                viewHolder.whenNoTitleAvailJustHide1.setVisibility(View.GONE);
            } else {
                viewHolder.slidePreseImageViewAdvePageTitle.setVisibility(View.VISIBLE);
                viewHolder.slidePreseImageViewAdvePageTitle.setText(imageDetails.getTitle());
                viewHolder.whenNoTitleAvailJustHide1.setVisibility(View.VISIBLE);

            }
            if (imageDetails.getDesc().isEmpty() || imageDetails.getDesc().equalsIgnoreCase("null")) {
                viewHolder.slidePreseImageViewAdveDescrition.setVisibility(View.VISIBLE);
                //For Blanking
                viewHolder.slidePreseImageViewAdveDescrition.setText("");

                viewHolder.whenNoTitleAvailJustHide2.setVisibility(View.GONE);
            } else {
                viewHolder.slidePreseImageViewAdveDescrition.setVisibility(View.VISIBLE);
                viewHolder.slidePreseImageViewAdveDescrition.setText(imageDetails.getDesc());
                viewHolder.whenNoTitleAvailJustHide2.setVisibility(View.VISIBLE);

            }

            if (imageDetails.getPdfLink().isEmpty() || imageDetails.getPdfLink().equalsIgnoreCase("null")) {
                viewHolder.slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                //For Blanking
                viewHolder.slidePreseImageViewAdvePdfLink.setText("");

                viewHolder.whenNoTitleAvailJustHide3.setVisibility(View.GONE);
            } else {
                viewHolder.slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                viewHolder.slidePreseImageViewAdvePdfLink.setText(imageDetails.getPdfLink());
                viewHolder.whenNoTitleAvailJustHide3.setVisibility(View.VISIBLE);

            }

            // This check also rejects a single space, which the display check above lets through
            // as link text.
            if (!imageDetails.getPdfLink().isEmpty() && !imageDetails.getPdfLink().equalsIgnoreCase(" ") && !imageDetails.getPdfLink().equalsIgnoreCase("null")) {
                viewHolder.slidePreseImageViewAdvePdfLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The PDF name is appended to the PDF upload folder path, and
                        // DownloadManager fetches it in the background.
                        Uri uri = Uri.parse("http://files.example/PdfUploadFolder/" + imageDetails.getPdfLink());
                        Toast.makeText(context, "Downloading started..", Toast.LENGTH_SHORT).show();
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        // The system notification stays visible after the download completes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        Long reference = downloadManager.enqueue(request);
                        viewHolder.slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);

                    }
                });
            } else {
                viewHolder.slidePreseImageViewAdvePdfLink.setVisibility(View.VISIBLE);
                // A recycled row must not keep the download of the item it showed before.
                viewHolder.slidePreseImageViewAdvePdfLink.setOnClickListener(null);
            }


            // Rows whose image name is empty, a single space or "null" show the bundled no-image
            // drawable instead.
            if (!imageDetails.getImage().isEmpty() && !imageDetails.getImage().equalsIgnoreCase(" ") && !imageDetails.getImage().equalsIgnoreCase("null")) {
                Picasso.with(context).load("http://files.example/uploads/" + imageDetails.getImage())
                        .placeholder(R.drawable.no_immage)
                        .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                        .resize(size, size).centerInside()
                        .into(viewHolder.slidePreseImageViewAdvePageImageView);
            } else {
                Picasso.with(context).load(R.drawable.no_image_available)
                        .placeholder(R.drawable.no_immage)
                        .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                        .resize(size, size).centerInside()
                        .into(viewHolder.slidePreseImageViewAdvePageImageView);
            }

        }//2nd else Ends Here

        // Each tap starts a fresh full-size load of the row's image, without the resize used for
        // display.
        viewHolder.imageViewCommonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigning to the field keeps the Target strongly reachable until onBitmapLoaded
                // fires; a second tap replaces the reference held for the first.
                Picasso.with(context).load("http://files.example/uploads/" + imageDetails.getImage()).into(shareTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("image/*");
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The stream extra is null if writing the PNG failed.
                        i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                        i.putExtra(android.content.Intent.EXTRA_TEXT, imageDetails.getTitle() + "\n" + imageDetails.getDesc());
                        try {
                            context.startActivity(Intent.createChooser(i, "Share Image"));
                        } catch (ActivityNotFoundException ex) {
                            // The toast shown when no app can take the share has empty text.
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
        });
    }

    //Getting Image Uri from Bitmap
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // Each share writes a new file named share_image_ plus the current milliseconds into
            // the app's external pictures directory; nothing here deletes these files.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so Bitmap.compress ignores the 90 quality value.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The result is a file: Uri pointing straight at the written file.
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when creating or writing the file throws an IOException.
        return bmpUri;
    }


    @Override
    public int getItemCount() {
        // Row count follows the list directly, so changes to alImage appear only after the adapter
        // is notified.
        return alImage.size();
    }

    /**
     * Looks up each row's views once so that binding can reuse them on recycled rows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView slidePreseImageViewAdvePageNumber;
        ImageView slidePreseImageViewAdvePageImageView;
        TextView slidePreseImageViewAdvePageTitle;
        TextView slidePreseImageViewAdveDescrition;
        TextView slidePreseImageViewAdvePdfLink;
        LinearLayout linearlayoutForDefaultImageView, whenNoTitleAvailJustHide1, whenNoTitleAvailJustHide2, whenNoTitleAvailJustHide3, hideForFirsItemm;
        ImageView imageViewCommonShare;


        public ViewHolder(View itemView) {
            super(itemView);


            slidePreseImageViewAdvePageNumber = (TextView) itemView.findViewById(R.id.slidePreseImageViewAdvePageNumber);
            slidePreseImageViewAdvePageImageView = (ImageView) itemView.findViewById(R.id.slidePreseImageViewAdvePageImageView);
            slidePreseImageViewAdvePageTitle = (TextView) itemView.findViewById(R.id.slidePreseImageViewAdvePageTitle);
            slidePreseImageViewAdveDescrition = (TextView) itemView.findViewById(R.id.slidePreseImageViewAdveDescrition);
            slidePreseImageViewAdvePdfLink = (TextView) itemView.findViewById(R.id.slidePreseImageViewAdvePdfLink);

            linearlayoutForDefaultImageView = (LinearLayout) itemView.findViewById(R.id.linearlayoutForDefaultImageView);

            whenNoTitleAvailJustHide1 = (LinearLayout) itemView.findViewById(R.id.whenNoTitleAvailJustHide1);
            whenNoTitleAvailJustHide2 = (LinearLayout) itemView.findViewById(R.id.whenNoTitleAvailJustHide2);
            whenNoTitleAvailJustHide3 = (LinearLayout) itemView.findViewById(R.id.whenNoTitleAvailJustHide3);
            hideForFirsItemm = (LinearLayout) itemView.findViewById(R.id.hideForFirsItemm);

            imageViewCommonShare = (ImageView) itemView.findViewById(R.id.imageViewCommonShare);

        }
    }
}
