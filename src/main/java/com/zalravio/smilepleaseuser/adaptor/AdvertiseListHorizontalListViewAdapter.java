/*
 * Binds a horizontal RecyclerView of advert thumbnails from a list of image names. The name
 * "noImage" shows the placeholder drawable; any other name is downloaded with Picasso from the
 * server's uploads folder, fitted into a square and then capped by BitmapTransform.
 */
package com.zalravio.smilepleaseuser.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.utils.BitmapTransform;

import java.util.ArrayList;

/**
 * The strip of an advert's thumbnails under its image pager in the list rows; "noImage" shows the
 * placeholder. A tap is turned into a pager move by the row's RecyclerItemClickListener.
 */
public class AdvertiseListHorizontalListViewAdapter extends RecyclerView.Adapter<AdvertiseListHorizontalListViewAdapter.ViewHolder> {

    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    /**
     * Side of the square the thumbnail is fitted into: sqrt(1024 * 768) = sqrt(786432) ≈ 886.8,
     * rounded up to 887.
     */
    private final int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    private final Context context;
    private final ArrayList<String> alImage;

    public AdvertiseListHorizontalListViewAdapter(Context context, ArrayList<String> alImage) {
        this.context = context;
        this.alImage = alImage;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.advertise_list_horizontal_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The literal is on the left of equals, so the comparison is by content and calls no
        // method on the list entry.
        if ("noImage".equals(alImage.get(i))) {
            viewHolder.imgThumbnail.setImageResource(R.drawable.no_image_available);
        } else {
            // Picasso applies resize and centerInside before custom transformations. For a 1200 x
            // 1600 picture, centerInside gives 665 x 887, then BitmapTransform scales by
            // min(1024/665, 768/887) ≈ 0.866 to about 576 x 768.
            Picasso.with(context)
                    .load("http://media.example/uploads/" + alImage.get(i))
                    .placeholder(R.drawable.no_image_available)
                    .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                    .resize(size, size)
                    .centerInside()
                    .into(viewHolder.imgThumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return alImage.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgThumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
            imgThumbnail = itemView.findViewById(R.id.img_thumbnail);
        }
    }
}
