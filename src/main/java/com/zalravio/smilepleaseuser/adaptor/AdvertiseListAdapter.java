/*
 * Adapter for advertisement categories. Each row shows the category image, fetched with Picasso
 * from a server folder, with its title capitalized, its id in a TextView and a lock or unlock
 * icon. Tapping a locked category's image shows a message. Tapping an unlocked one saves the
 * category id and name in the shared session preferences, opens the advertisement list in a new
 * task that clears the old one, and finishes the current Activity. The id and name are read back
 * from the row's own TextViews, so a tap uses whatever this row last bound.
 */
package com.zalravio.smilepleaseuser.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.model.AdvCetegory;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.BitmapTransform;
import com.zalravio.smilepleaseuser.utils.Utils;
import com.zalravio.smilepleaseuser.view.AdvertiseList;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdvertiseListAdapter extends BaseAdapter {

    Context context;
    List<AdvCetegory> adv_cetegory;
    private static final int MAX_WIDTH =1024;
    private static final int MAX_HEIGHT =768;
    /**
     * Side of a square with about the same pixel area as MAX_WIDTH by MAX_HEIGHT: sqrt(786432) ≈
     * 886.8, rounded up to 887.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    private SessionManagerSharedPref sharedPref;
    public AdvertiseListAdapter(Context context, List<AdvCetegory> adv_cetegory){
        this.context=context;
        this.adv_cetegory =adv_cetegory;
        sharedPref=SessionManagerSharedPref.getInstance();
    }

    @Override
    public int getCount() {
        return adv_cetegory.size();
    }

    @Override
    public Object getItem(int position) {
        return adv_cetegory.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the index of the first equal element, so repeated objects share the lowest index
        // as their id.
        return adv_cetegory.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdvCetegory adv_cetegory=(AdvCetegory) getItem(position);

        final ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Views are looked up once per inflated row and cached in the tag for recycled rows.
        if (convertView == null) {
            convertView = mInflater
                    .inflate(R.layout.adv_cetegory_list_row, null);
            holder = new ViewHolder();
            holder.category_status=(ImageView)convertView.findViewById(R.id.category_status);
            holder.adv_category_img=(ImageView)convertView.findViewById(R.id.grid_image);
            holder.adv_cetegory_title=(TextView)convertView.findViewById(R.id.cetegoryTitle);
            holder.adv_category_id=(TextView)convertView.findViewById(R.id.cetegoryID);
            convertView.setTag(holder);
        } else {
            holder =(ViewHolder) convertView.getTag();
        }
        // The image is resized to 887 by 887 and fitted with centerInside. Picasso replaces any
        // earlier request aimed at the same recycled ImageView.
        Picasso.with(context).load("http://media-host.example/uploads/"+adv_cetegory.getImage_path()).transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).resize(size, size).centerInside().into(holder.adv_category_img);
        Typeface ty=Typeface.createFromAsset(context.getAssets(),"fonts/cafe_francoise.otf");
        holder.adv_cetegory_title.setText(Utils.firstLatterCapital(adv_cetegory.getCetegory_title()));
        holder.adv_category_id.setText(adv_cetegory.getCate_id());
        // Status is compared with "lock" ignoring case; any other value, "unlock" included, takes
        // the unlocked branch.
        if (adv_cetegory.getCategory_status().equalsIgnoreCase("lock")) {
            holder.category_status.setImageResource(R.drawable.ic_lock_black_24dp);
            // A listener is set in both branches on every bind, so a recycled row never keeps the
            // other state's tap action.
            holder.adv_category_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.displayAlertDialog(context, context.getString(R.string.lock_category_msg), "", context.getString(R.string.ok), false, "", null);
                }
            });
        } else {
            holder.category_status.setImageResource(R.drawable.unlock);
            holder.adv_category_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id and name come from the TextViews filled above in this bind; the name
                    // saved is the capitalized form.
                    sharedPref.setCategoryId(context, holder.adv_category_id.getText().toString());
                    sharedPref.setCategoryName(context, holder.adv_cetegory_title.getText().toString());
                    Intent i = new Intent(context, AdvertiseList.class);
                    // CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK. The
                    // context must be an Activity for the finish call below.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i);
                    ((Activity) context).finish();
                }
            });
        }
        return convertView;
    }
    /**
     * Holds one row's views so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        ImageView adv_category_img,category_status;
        TextView adv_cetegory_title,adv_category_id;
    }

}
