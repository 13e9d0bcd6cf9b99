/*
 * Supplies the pages of a swipeable advertisement image slider. Each page is inflated from a
 * layout and gets its picture through Picasso, scaled into a fixed square. Its share button sends
 * the displayed bitmap through a chooser, and tapping the picture opens the advertisement details
 * screen. The identifiers passed to the constructor are shared by every page and are only read
 * back when that tap happens.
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
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.BitmapTransform;
import com.zalravio.smilepleaseuser.utils.SaveImage;
import com.zalravio.smilepleaseuser.view.AdvertiseDetails;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class AdvertiseListImageSliderAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;
    List<String> images_list;
    String regi_id,category_id,id,index,imageId,advName,advUserId;

    SessionManagerSharedPref sharedPref;

    /**
     * Caps handed to BitmapTransform, and also the basis for the square target size below.
     */
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    /**
     * ceil(sqrt(1024 * 768)) = ceil(sqrt(786432)) = ceil(886.8...) = 887. Every image is therefore
     * resized into an 887 by 887 box, and centerInside keeps its aspect ratio within it.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));

    /**
     * Only stores values and fetches the inflater once. The identifiers are not used until a
     * page's image is tapped.
     */
    public AdvertiseListImageSliderAdapter(Context context,String advUserId,String imageId,String advName,List<String> image_list,String regi_id,String category_id,String id,
                                           String index) {
        this.context = context;
        this.images_list = image_list;
        this.imageId = imageId;
        this.advName = advName;
        this.advUserId = advUserId;
        this.regi_id = regi_id;
        this.category_id = category_id;
        this.id = id;
        this.index = index;

        sharedPref = SessionManagerSharedPref.getInstance();

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One page per list entry, so a "noImage" entry still counts as a page.
        return images_list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root view itself as the page key, so a plain
        // identity check is enough. The cast requires the layout's root to be a LinearLayout.
        return view==((LinearLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = layoutInflater.inflate(R.layout.advertise_list_images,container,false);
        final ImageView imageView = (ImageView)itemView.findViewById(R.id.advListImage);
        ImageButton imageButton = (ImageButton)itemView.findViewById(R.id.addImagesShare);

        // If any entry equals "noImage", every page shows the bundled drawable instead of loading
        // its own entry by position.
        if (images_list.contains("noImage")) {

            try {
                Picasso.with(context)
                        .load(R.drawable.no_immage)
                        .placeholder(R.drawable.no_image_available)
                        .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                        .resize(size, size)
                        .centerInside()
                        .into(imageView);
            }catch (NullPointerException e){

            }
        }else {

            // Otherwise the entry at this position is treated as a file name under the remote
            // uploads path. The placeholder stays visible until the download finishes.
            try {
                Picasso.with(context)
                        .load("http://images.example/uploads/" + images_list.get(position))
                        .placeholder(R.drawable.no_image_available)
                        .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                        .resize(size, size)
                        .centerInside()
                        .into(imageView);
            }catch (NullPointerException e){

            }
        }

        // The page must be attached to the container before it is returned as the key.
        container.addView(itemView);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveImage save = new SaveImage();
                // The URI is derived from whatever the ImageView currently holds. If it comes back
                // null, a toast is shown instead of the chooser.
                Uri bmpUri = save.getLocalBitmapUri(imageView);

                if (bmpUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/*");
                    context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                }
                else {
                    Toast.makeText(context,"Can't Share",Toast.LENGTH_SHORT).show();
                }

                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                Picasso.with(FacebookSdk.getApplicationContext())
                        .load(images_list.get(position))
                        .into(target);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registration id the tap does nothing. When one is present, the same
                // ids go both into the intent extras and into the shared preferences before the
                // details screen starts.
                if (regi_id != null) {
                    Intent i = new Intent(context, AdvertiseDetails.class);
                    i.putExtra("id",id);
                    i.putExtra("category_id",category_id);
                    i.putExtra("reg_id",regi_id);
                    i.putExtra("index",index);
                    sharedPref.setAdvRegistrationIdSpecific(context,regi_id);
                    sharedPref.setAdvIdSpecific(context,id);
                    sharedPref.setAdvCateIdSpecific(context,category_id);

                    sharedPref.setAdvName(context,advName);
                    sharedPref.setAdvImageId(context,imageId);
                    sharedPref.setAdvUserId(context,advUserId);
                    context.startActivity(i);
                }
            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the exact view that instantiateItem returned for this position.
        container.removeView((LinearLayout)object);
    }
}
