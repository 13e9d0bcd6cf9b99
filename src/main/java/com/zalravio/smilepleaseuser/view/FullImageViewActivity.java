/*
 * Shows one advertisement image full screen in a zoomable view and lets a long press save what is
 * on screen to the device gallery. onCreate takes the image file name from the intent, or from the
 * saved-state bundle on recreation, and has Picasso load it into the TouchImageView. A long press
 * passes that same view to saveImageToGallery, which captures the view's rendered pixels and does
 * not download the file again.
 */
package com.zalravio.smilepleaseuser.view;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.BitmapTransform;
import com.zalravio.smilepleaseuser.utils.TouchImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FullImageViewActivity extends AppCompatActivity {

    String pathName;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    private String adv_img_id;
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    /**
     * Side of the square resize target, taken as the square root of the pixel area and rounded up:
     * 1024 × 768 = 786432, whose root is about 886.8, so size is 887. With centerInside, the image
     * fits inside 887 × 887 and keeps its aspect ratio.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_view);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(sharedPref.getAdvName(getApplicationContext()) + " Advertise");
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);

        adv_img_id = getIntent().getStringExtra("adv_id");
        // On first launch the name comes from the intent extras under "imageurl". If there are no
        // extras at all, pathName stays null.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                pathName = null;
            } else {
                pathName = extras.getString("imageurl");
            }
        } else {
            pathName = (String) savedInstanceState
                    .getSerializable("imageurl");
        }

        // touch is final so the long-click listener below can capture it. Picasso loads into it,
        // skipping the memory cache so each opening decodes the image again.
        final TouchImageView touch = (TouchImageView) findViewById(R.id.IMAGEID);
        ImageView imageView = (ImageView) findViewById(R.id.IMAGEID_ONE);

        /* Image parsing without memory cache */

        Picasso.with(getApplicationContext())
                .load("http://uploads.example/uploads/" + pathName)
                .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                .skipMemoryCache()
                .resize(size, size)
                .centerInside()
                .into(touch);

        touch.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImageToGallery(touch);
                // Returning false leaves the long press unconsumed, so lifting the finger still
                // runs the view's normal click handling.
                return false;
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void saveImageToGallery(ImageView mImageView) {
        // Enabling the cache first makes getDrawingCache build a bitmap of the view as it is drawn
        // now, at its on-screen size.
        mImageView.setDrawingCacheEnabled(true);
        Bitmap b = mImageView.getDrawingCache();


        // The pattern has millisecond precision, so two saves in the same second still get
        // different titles.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());

        // The timestamp plus ".jpg" becomes the gallery title, with an empty description.
        // insertImage returns null when nothing was stored, e.g. for a null drawing cache.
        String saved = MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), b, timeStamp + ".jpg", "");

        Toast.makeText(this, saved == null ? "Image could not be saved" : "Image Saved", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads the image name back from here when the screen is recreated.
        outState.putSerializable("imageurl", pathName);
    }
}
