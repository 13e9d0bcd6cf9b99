/*
 * Feeds a ViewPager image slider from a list of uploaded file names. instantiateItem inflates a
 * page, loads its image with Picasso, adds the page to the container and returns it as the page
 * key. isViewFromObject and destroyItem both cast that key back to LinearLayout, so the
 * item_images root must be one. Each page's share button sends the displayed bitmap through a
 * chooser, and tapping the image opens FullImageViewActivity with the list entry.
 */
package com.zalravio.smilepleaseuser.adaptor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.utils.BitmapTransform;
import com.zalravio.smilepleaseuser.utils.SaveImage;
import com.zalravio.smilepleaseuser.view.FullImageViewActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class ImageSliderAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;
    List<String> images_list;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    /**
     * 1024×768 = 786432, whose square root ceiling gives 887 px per side.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));

    public ImageSliderAdapter(Context context, List<String> images_list) {
        this.context = context;
        this.images_list=images_list;
        layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images_list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // object is the view that instantiateItem returned, so identity comparison matches a page
        // to its key.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = layoutInflater.inflate(R.layout.item_images, container, false);


        final ImageView imageView = (ImageView) itemView.findViewById(R.id.advImage);
        ImageButton addImagesSharebtn = (ImageButton) itemView.findViewById(R.id.addImagesShareDT);

        // The whole list is searched, not this position, so one "noImage" entry makes every page
        // show the local fallback drawable.
        if(images_list.contains("noImage"))
        {
            Picasso.with(context)
                    .load(R.drawable.no_immage)
                    .placeholder(R.drawable.no_immage)
                    .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                    .resize(size, size)
                    .centerInside()
                    .into(imageView);
        }else
        {
            // Entries are bare file names appended to the uploads base URL.
            Picasso.with(context)
                    .load("http://media.example/uploads/"+images_list.get(position))
                    .placeholder(R.drawable.no_image_available)
                    .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                    .resize(size, size)
                    .centerInside()
                    .into(imageView);
        }


        // The page must be attached to the container before it is returned, as PagerAdapter
        // expects.
        container.addView(itemView);

        addImagesSharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveImage save = new SaveImage();
                // SaveImage builds the URI from the image view, and a null result leads to the
                // "Can't Share" toast.
                Uri bmpUri = save.getLocalBitmapUri(imageView);
                if (bmpUri != null) {
                    // Construct a ShareIntent with link to image
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    // The generic image type lets any app that accepts images appear in the
                    // chooser.
                    shareIntent.setType("image/*");
                    // Launch sharing dialog for image
                    context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } else {
                    // ...sharing failed, handle error
                    Toast.makeText(context,"Can't Share",Toast.LENGTH_SHORT).show();
                }

                Picasso.with(FacebookSdk.getApplicationContext())
                        .load(images_list.get(position))
                        .into(new Target(){
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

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

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw list entry is passed under "imageurl", not the full upload URL.
                Intent i = new Intent(context, FullImageViewActivity.class);
                i.putExtra("imageurl", images_list.get(position));
                context.startActivity(i);
            }
        });


        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This cast mirrors isViewFromObject: the key is the LinearLayout page root added in
        // instantiateItem.
        container.removeView((LinearLayout) object);
    }
}
