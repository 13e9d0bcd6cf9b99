/*
 * Feeds a GridView with images that Picasso loads from local file paths; cells are recycled
 * through convertView and the item id is simply the position.
 */
package com.zalravio.smilepleaseuser.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zalravio.smilepleaseuser.R;

import java.io.File;
import java.util.ArrayList;

/**
 * A GridView of image files, by path.
 */
public class GridImageAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> paths;

    public GridImageAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing convertView is inflated; recycled cells are reused as they are.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_image_item, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.gridImage);
        // Calling into on a reused ImageView cancels any Picasso request still pending for it, so
        // a recycled cell doesn't end up showing the image of its earlier position.
        Picasso.with(context).load(new File(paths.get(position)))
                .placeholder(R.drawable.no_image_available).resize(170, 170).centerCrop().into(image);
        return convertView;
    }
}
