/*
 * Shows the caller's list of photo paths as tiles followed by one extra "add" tile. The item count
 * is the list size plus one. The view type, chosen by whether the position equals the list size,
 * picks the layout and tells onBindViewHolder whether there is a photo to load.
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

import java.io.File;
import java.util.ArrayList;

/**
 * Tiles of the chosen photo files, then one "add" tile (view type 1) that reopens the picker.
 * The adapter keeps the caller's list, so a change to it shows after notifyDataSetChanged.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_ADD = 1;
    private final Context context;
    private final ArrayList<String> photoPaths;

    public PhotoAdapter(Context context, ArrayList<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
    }

    @Override
    public int getItemViewType(int position) {
        // With three paths the count is 4: positions 0 to 2 are photos and position 3, equal to
        // size, is the add tile. An empty list gives a single add tile.
        return position == photoPaths.size() ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ADD ? R.layout.item_add : R.layout.item_photo;
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // The add tile is left as its layout inflated it; only photo positions index into
        // photoPaths, which has no entry at position size.
        if (getItemViewType(position) == TYPE_PHOTO) {
            Picasso.with(context).load(new File(photoPaths.get(position)))
                    .placeholder(R.drawable.no_image_available).resize(170, 170).centerCrop().into(holder.photo);
        }
    }

    @Override
    public int getItemCount() {
        return photoPaths.size() + 1;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
        }
    }
}
