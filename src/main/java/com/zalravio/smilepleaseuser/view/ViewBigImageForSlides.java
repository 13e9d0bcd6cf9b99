/*
 * Shows a slide image full screen: Picasso loads the imagePathForBigView extra from the uploads
 * URL, scaled to at most 1024 by 768 and fit inside 887 by 887, into a zoomable TouchImageView. A
 * long press saves what the view currently draws into the device gallery through MediaStore and
 * reports the result in a toast.
 */
package com.zalravio.smilepleaseuser.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.utils.BitmapTransform;
import com.zalravio.smilepleaseuser.utils.TouchImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewBigImageForSlides extends AppCompatActivity {

      String title;
    private static final int MAX_HEIGHT = 768;
    /**
     * 887, from ceil(sqrt(1024 * 768)); MAX_WIDTH is a compile-time constant, so it is already
     * 1024 here.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    private static final int MAX_WIDTH = 1024;
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_big_image_for_slides);
        Intent getImageIntent = getIntent();
        imagePath = getImageIntent.getStringExtra("imagePathForBigView");

        title = getImageIntent.getStringExtra("titleForBigView");

        final TouchImageView touch = (TouchImageView) findViewById(R.id.IMAGEID1);

        final ImageView view = (ImageView) findViewById(R.id.IMAGEID_ONE1);
        // skipMemoryCache makes Picasso neither read this image from nor store it in its memory
        // cache.
        Picasso.with(getApplicationContext()).load("http://images.example/uploads/" + imagePath).transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).skipMemoryCache().resize(size, size).centerInside()
                .into(touch);

        touch.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                saveImageToGallery(touch);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private void saveImageToGallery(ImageView imageView){

//BEGINE OF SAVE IMAGE FROM IMAGEVIEW

        imageView.setDrawingCacheEnabled(true);

        // The drawing cache renders the view at its own size, so the saved picture matches the
        // screen, not the downloaded file; the title is a millisecond timestamp plus .jpg.
        Bitmap b = imageView.getDrawingCache();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
        String saved = MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), b, timeStamp+".jpg", "");

        // insertImage returns null when nothing was stored.
        Toast.makeText(this, saved == null ? "Image could not be saved" : "Image Saved", Toast.LENGTH_LONG).show();


//END OF SAVE IMAGE FROM IMAGEVIEW
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

}
