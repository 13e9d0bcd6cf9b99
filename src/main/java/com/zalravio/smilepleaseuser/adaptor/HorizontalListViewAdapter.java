/*
 * Shows a horizontal strip of media items in a RecyclerView and highlights the one that is
 * selected. Each position reads three parallel lists: alImage holds the file name or video id,
 * type_list holds the kind, and isSelected holds the highlight flag. Binding draws a thick red
 * border for selected rows and a thin grey one for the rest. Video rows play an embedded YouTube
 * iframe in a WebView, and other rows load an uploaded image with Picasso. setSelected keeps the
 * selected index in the "person" preferences, so it can clear the previous highlight before it
 * sets the new one.
 */
package com.zalravio.smilepleaseuser.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.interfaceclass.ItemClickListener;
import com.zalravio.smilepleaseuser.utils.BitmapTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HorizontalListViewAdapter extends RecyclerView.Adapter<HorizontalListViewAdapter.ViewHolder> {

    GradientDrawable invalid;
    GradientDrawable valid;
    Context context;
    ArrayList<String> alImage;
    ArrayList<String> type_list;
    ArrayList<Boolean> isSelected;
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    /**
     * This is the square side whose pixel count about equals MAX_WIDTH×MAX_HEIGHT: 1024×768 =
     * 786432, its square root is ≈886.8, and the ceiling is 887.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    public HorizontalListViewAdapter(Context context, ArrayList<String>  alImage, ArrayList<String> type_list,ArrayList<Boolean> isSelected) {
        this.context = context;
        this.alImage = alImage;
        this.type_list = type_list;
        this.isSelected = isSelected;
        // The last selected index is kept here under "position", so it outlives this adapter
        // instance.
        mPref = context.getSharedPreferences("person", context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
        View v;
        v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.horizontal_grid_item, viewGroup, false);

        final ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        Activity a = (Activity) context;
        a.runOnUiThread(new Runnable() {
            public void run() {
                // isSelected is read by adapter position, so it must have at least getItemCount()
                // entries.
                if(isSelected.get(i)) {

                    invalid =new GradientDrawable();
                    invalid.setColor(Color.WHITE);
                    invalid.setCornerRadius(0);
                    invalid.setStroke(7, Color.parseColor("#ff0000"));

                    viewHolder.top_layout.setBackgroundColor(Color.parseColor("#ff0000"));
                    // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
                    // deprecated setBackgroundDrawable.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.top_layout.setBackgroundDrawable(invalid);
                        viewHolder.top_layout.invalidate();
                    }
                    else {
                        viewHolder.top_layout.setBackground(invalid);
                        viewHolder.top_layout.invalidate();

                    }
                } else {

                    // Each bind builds a fresh drawable instead of reusing one, so rows do not
                    // share a single mutable background.
                    valid = new GradientDrawable();
                    valid.setColor(Color.WHITE);
                    valid.setCornerRadius(0);
                    valid.setStroke(1, Color.parseColor("#CDCDCD"));
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        viewHolder.top_layout.setBackgroundDrawable(valid);
                        viewHolder.top_layout.invalidate();
                    }
                    else {
                        viewHolder.top_layout.setBackground(valid);
                        viewHolder.top_layout.invalidate();

                    }
                }
            }
        });







        // This is a substring test, so any type string that contains "video" (for example
        // "video/mp4") takes the WebView path.
        if (type_list.get(i).contains("video")) {
            viewHolder.imgThumbnail.setVisibility(View.GONE);
            viewHolder.img_thumbnailWebview.setVisibility(View.VISIBLE);
            // The id is HTML-escaped so that quotes or ampersands in it cannot break out of the
            // src attribute.
            String playVideo = "<html><body>"
                    + "<iframe class=\"youtube-player\" type=\"text/html\" "
                    + "width=\"" + 100 + "\" height=\"" + 100 + "\" "
                    + "src=\"http://www.youtube.com/embed/" + TextUtils.htmlEncode(alImage.get(i)) +"\" frameborder=\"0\">"
                    + "</body></html>";

            viewHolder.img_thumbnailWebview.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; // let the WebView load the URL itself
                }
            });
            // The embedded YouTube player needs JavaScript to run inside the WebView.
            viewHolder.img_thumbnailWebview.getSettings().setJavaScriptEnabled(true);
            viewHolder.img_thumbnailWebview.loadData(playVideo, "text/html", "utf-8");

        } else {
            // Both visibilities are set in each branch because a recycled holder may last have
            // shown the other kind of item.
            viewHolder.imgThumbnail.setVisibility(View.VISIBLE);
            viewHolder.img_thumbnailWebview.setVisibility(View.GONE);

            // The placeholder shows until the download finishes. centerInside with resize scales
            // the image to fit an 887×887 box and keeps its aspect ratio.
            Picasso.with(context)
                    .load("http://media.example/uploads/" + alImage.get(i))
                    .placeholder(R.drawable.no_image_available)
                    .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                    .resize(size, size)
                    .centerInside()
                    .into(viewHolder.imgThumbnail);

        }


    }

    /**
     * pos must be a valid index into isSelected. If it is out of range, the exception is caught
     * and printed, and no refresh happens. Example: stored 2, size 5, pos 4 gives index 2 false,
     * stores 4, then index 4 true.
     */
    public void setSelected(int pos){

        try {

            // With one item or none, no previous index is cleared or stored, and only pos is
            // flagged.
            if(isSelected.size() > 1)
            {
                // A position stored for an earlier, longer list is past this one's end.
                if (mPref.getInt("position",0) < isSelected.size()) {
                    // The default 0 means the first call, before anything is stored, clears index
                    // 0.
                    isSelected.set(mPref.getInt("position",0),false);
                }
                mEditor.putInt("position", pos);
                // commit writes synchronously, so the next call reads the new position.
                mEditor.commit();
            }
            isSelected.set(pos, true);
        // A full refresh rebinds every row, so both the old and the new borders repaint.
        notifyDataSetChanged();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from alImage alone, so type_list and isSelected must be at least as
        // long.
        return alImage.size();
    }

    /**
     * Looks up the row's views once per inflated layout and registers itself as the row's click
     * and long-click listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ImageView imgThumbnail;
        public TextView like_display;
        public WebView img_thumbnailWebview;
        private LinearLayout top_layout;
        private ItemClickListener clickListener;

        public ViewHolder(View v) {
            super(v);
            imgThumbnail = (ImageView) v.findViewById(R.id.img_thumbnail);
            img_thumbnailWebview=(WebView)v.findViewById(R.id.img_thumbnailWebview);
            top_layout=(LinearLayout)v.findViewById(R.id.top_layout);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
