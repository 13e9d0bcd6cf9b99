/*
 * Pages through a copy of the given photo paths, one ImageView per page, starting at the requested
 * index. Delete removes the page in view from the copy and rebuilds the pager. Done, Back, or
 * deleting the last photo all return the remaining paths with RESULT_OK.
 */
package com.zalravio.smilepleaseuser.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zalravio.smilepleaseuser.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the chosen photos one a page from the current one; Delete drops the page shown, Done (or
 * Back) returns the photos that are left.
 */
public class PhotoPreviewActivity extends AppCompatActivity {

    private ArrayList<String> photos;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        ArrayList<String> given = getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        // A copy: the caller clears its own list before taking the result in.
        photos = given == null ? new ArrayList<String>() : new ArrayList<>(given);
        pager = findViewById(R.id.photoPreviewPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                Picasso.with(container.getContext()).load(new File(photos.get(position)))
                        .placeholder(R.drawable.no_image_available).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page; without it
                // the ViewPager would keep the pages it already holds, including a deleted photo.
                return POSITION_NONE;
            }
        });
        // Defaults to the first page when no current item was given.
        pager.setCurrentItem(getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0));

        findViewById(R.id.photoPreviewDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap arriving when nothing is left to remove.
                if (photos.isEmpty()) return;
                // With [a, b, c] and page 1 in view, b is removed and page 1 now shows c.
                photos.remove(pager.getCurrentItem());
                pager.getAdapter().notifyDataSetChanged();
                // Deleting the last photo finishes at once with an empty list rather than leaving
                // an empty pager.
                if (photos.isEmpty()) returnPhotos();
            }
        });
        findViewById(R.id.photoPreviewDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPhotos();
            }
        });
    }

    private void returnPhotos() {
        Intent result = new Intent();
        result.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back returns the list like Done, so deletions made here are kept rather than cancelled.
        returnPhotos();
    }
}
