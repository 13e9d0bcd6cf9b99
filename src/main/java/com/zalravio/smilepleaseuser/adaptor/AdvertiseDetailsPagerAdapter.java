/*
 * Builds the pages of a ViewPager from a list of DataObject. Each page is inflated on demand,
 * filled with the item's drawable and name, added to the container and returned as its own key. So
 * isViewFromObject is an identity check, and destroyItem removes that same view.
 */
package com.zalravio.smilepleaseuser.adaptor;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.model.DataObject;

import java.util.List;

/**
 * One page per item of AdvertiseDetailsViewPager, showing its picture and name.
 */
public class AdvertiseDetailsPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<DataObject> data;

    public AdvertiseDetailsPagerAdapter(Context context, List<DataObject> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false so the layout params come from the container without adding the
        // page; the explicit addView below then adds it exactly once.
        View page = LayoutInflater.from(context).inflate(R.layout.advertise_details_pager_item, container, false);
        ((ImageView) page.findViewById(R.id.pagerItemImage)).setImageResource(data.get(position).getDrawable());
        ((TextView) page.findViewById(R.id.pagerItemName)).setText(data.get(position).getName());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
