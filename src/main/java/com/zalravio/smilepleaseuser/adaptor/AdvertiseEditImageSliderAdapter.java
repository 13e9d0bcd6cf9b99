/*
 * Pager adapter that shows one page per image name in a list. It loads each image with Picasso
 * from a server uploads folder, showing a placeholder until the image arrives. Each page is
 * inflated and added to the container in instantiateItem and removed in destroyItem, and the
 * inflated view is itself the page key. Each page has a share button that sends the image shown in
 * it through a share chooser, or shows a toast when no URI can be made from it.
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
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class AdvertiseEditImageSliderAdapter  extends PagerAdapter {

    private static final int MAX_WIDTH =1024;
    private static final int MAX_HEIGHT =768;

    /**
     * Side of a square with about the same pixel area as MAX_WIDTH by MAX_HEIGHT: sqrt(786432) ≈
     * 886.8, rounded up to 887.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    Context context;
    List<String> images_list;
    LayoutInflater layoutInflater;

    public AdvertiseEditImageSliderAdapter(Context context,List<String> images_list){
        this.context=context;
        this.images_list=images_list;
        layoutInflater=(LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images_list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so the check is by
        // identity. The cast requires the page layout's root to be a LinearLayout.
        return view==(LinearLayout)object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = layoutInflater.inflate(R.layout.advertise_list_images,container,false);
        final ImageView imageView =(ImageView) itemView.findViewById(R.id.advListImage);
        final ImageButton imageButton =(ImageButton)itemView.findViewById(R.id.addImagesShare);

         // If "noImage" appears anywhere in the list, every page shows the bundled no-image
         // drawable instead of a download. For example, ["noImage"] gives one such page.
         if (images_list.contains("noImage")) {

            try {
                Picasso.with(context).load(R.drawable.no_immage).placeholder(R.drawable.no_image_available).transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).resize(size, size).centerInside().into(imageView);
            } catch (NullPointerException e) {
                }
        } else {
                try {
                    // Page n loads the n-th file name appended to the uploads folder. The image is
                    // resized to 887 by 887, and centerInside keeps its whole picture in view.
                    Picasso.with(context).load("http://media-host.example/uploads/" + images_list.get(position)).placeholder(R.drawable.no_image_available).transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).resize(size, size).centerInside().into(imageView);
                } catch (NullPointerException e) {
                }
            }
         // The page must be in the container before it is returned as its own key.
         container.addView(itemView);

        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SaveImage save=new SaveImage();
                // Sharing uses the bitmap currently in this page's ImageView, which SaveImage
                // turns into a URI. A null URI shows a toast instead of the chooser.
                Uri bmpUri =save.getLocalBitmapUri(imageView);
                if (bmpUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/*");
                    context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                }else{
                    Toast.makeText(context,"Can't Share",Toast.LENGTH_SHORT).show();
                }


                Target loadtarget = new Target() {

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {}

                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {}
                };


                String res = "http://mail-host.example/pmapp/uploads/" + images_list.get(position);


                Picasso.with(FacebookSdk.getApplicationContext()).load(res).into(loadtarget);
            }




        });


        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view added in instantiateItem, so removing it detaches this page; the
        // cast matches the root type checked in isViewFromObject.
        container.removeView((LinearLayout)object);
    }




}
