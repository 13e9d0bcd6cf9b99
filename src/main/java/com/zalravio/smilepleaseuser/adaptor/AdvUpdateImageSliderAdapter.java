/*
 * Shows one advertisement image in a single-page pager, with buttons to replace it or delete it
 * from the server. instantiateItem builds the page, copying the image id and advert id into text
 * views that the two button listeners read later. The remove path runs in this order: confirmation
 * dialog, then requestForRemoveAdvertiseImage, then BaseAPIService, then responseListener, then
 * advertiseImageRemoveResponse. The static ACTION field tells the listener which reply it is
 * handling. Both the replace and the successful-delete paths cast the context to Activity and
 * finish it, so the adapter must be built with an Activity.
 */
package com.zalravio.smilepleaseuser.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.utils.BitmapTransform;
import com.zalravio.smilepleaseuser.utils.Utils;
import com.zalravio.smilepleaseuser.view.UpdatePhotoActivity;
import com.zalravio.smilepleaseuser.view.UserAdvDataUpdate;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class AdvUpdateImageSliderAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> images_list;
    ArrayList<String> images_id_list;
    LayoutInflater layoutInflater;
    private ImageView imageView;
    /**
     * Bounds handed to BitmapTransform for every image this adapter loads.
     */
    private final static int MAX_WIDTH = 1024;
    private final static int MAX_HEIGHT = 768;
    String imageAdvId;
    /**
     * Square side with the same pixel area as 1024x768: sqrt(786432) is about 886.8, which ceil
     * raises to 887, so images are resized into an 887x887 box.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));


    /**
     * The image names come last, as img, even though images_list is the first list field; the
     * context must be an Activity because both button handlers finish it.
     */
    public AdvUpdateImageSliderAdapter(Context context, ArrayList<String> images_id_list, String imageAdvId,ArrayList<String> img) {
        this.context = context;
        this.images_list = img;
        this.images_id_list = images_id_list;
        this.imageAdvId = imageAdvId;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // With one page, position is always 0, so only the first entry of each list is used;
        // images_id_list must hold at least one entry or get(position) throws.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the inflated page root to be a LinearLayout, since instantiateItem
        // returns that root as the page object.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = layoutInflater.inflate(R.layout.adv_update_images, container, false);


        // Reassigned on each instantiateItem, so the field always points at the most recently
        // built page.
        imageView = (ImageView) itemView.findViewById(R.id.imageUpdate);
        ImageButton cemera_btn = (ImageButton) itemView.findViewById(R.id.cemeraFabUpdate);
        ImageButton remove_photo_btn = (ImageButton) itemView.findViewById(R.id.removeFab);
        final TextView imageIdTXT = (TextView) itemView.findViewById(R.id.imageIdFab);
        final TextView imageAdvIdTXT = (TextView) itemView.findViewById(R.id.imageAdvIdFab);
        // These text views carry the ids to the click listeners below, which read them back when a
        // button is tapped.
        imageIdTXT.setText(images_id_list.get(position));
        imageAdvIdTXT.setText(imageAdvId);



        // Tests the whole list, not the entry at position, so a single "noImage" entry makes the
        // page show the bundled drawable.
        if(images_list.contains("noImage")){
            try {
                Picasso.with(context).load(R.drawable.no_immage)
                        .placeholder(R.drawable.no_image_available)
                        .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                        .resize(size, size).centerInside()
                        .into(imageView);
            } catch (NullPointerException e) {

            }
        }else {
            try {
                // The stored image name at position is appended to the upload base path to form
                // the remote address.
                Picasso.with(context).load("http://files.example/uploads/" + images_list.get(position))
                        .placeholder(R.drawable.no_image_available)
                        .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                        .resize(size, size).centerInside()
                        .into(imageView);
            } catch (NullPointerException e) {

            }
        }

        // The page has to be attached to the container before it is returned, as PagerAdapter
        // requires.
        container.addView(itemView);

        cemera_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the photo-update screen for this image id and then finishes the hosting
                // Activity, so the user does not return to this screen.
                Intent i = new Intent(context, UpdatePhotoActivity.class);
                i.putExtra("imgId", "" + imageIdTXT.getText().toString());
                context.startActivity(i);
                ((Activity) context).finish();
            }
        });

        remove_photo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion only starts after the user confirms in advertiseImageRmoveDialog.
                advertiseImageRmoveDialog(imageIdTXT.getText().toString(), imageAdvIdTXT.getText().toString());
            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }


    /**
     * Sends a JSON body with imgId and advId to deleteimage.php; any exception thrown while
     * building the body or starting the call shows a generic failure dialog.
     */
    private void requestForRemoveAdvertiseImage(String imgId, String advId) {
        try {
            // ACTION has to be set before the call so that responseListener.onSuccess sends the
            // reply to the right handler.
            ACTION = ADV_IMAGE_REMOVE;
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("imgId", imgId);
            jsonObject.put("advId", advId);
            new BaseAPIService(context
                    , "", "deleteimage.php"
                    , jsonObject.toString(), responseListener,true);
        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name)
                    , context.getString(R.string.unable_to_process_request)
                    , context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Reads code and msg from the reply's "data" object and shows a matching toast or dialog.
     */
    private void advertiseImageRemoveResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // If "data" is missing, optJSONObject returns null and the call throws; the outer
            // catch then shows the undefined-error dialog. If "code" is missing, optInt gives 0,
            // no case matches, and nothing is shown.
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // On code 200 the user is told of success, the advert-update screen is
                    // restarted, and the current Activity is finished.
                    Toast.makeText(context, "Advertise Image Removed", Toast.LENGTH_LONG).show();
                    Intent bavkIntent = new Intent(context, UserAdvDataUpdate.class);
                    context.startActivity(bavkIntent);
                    ((Activity) context).finish();



                    break;
                case 201:
                    Utils.displayAlertDialog(context
                            , context.getString(R.string.error), message
                            , context.getString(R.string.ok), false, ""
                            , null);
                    break;
                case 202:
                    Utils.displayAlertDialog(context
                            , context.getString(R.string.error), message
                            , context.getString(R.string.ok), false, ""
                            , null);
                    break;

                // Code 203 shows the server message under the app name instead of the error title;
                // codes 201, 202 and 500 use the error title.
                case 203:
                    Utils.displayAlertDialog(context
                            , context.getString(R.string.app_name), message
                            , context.getString(R.string.ok), false, ""
                            , null);
                    break;
                case 500:
                    Utils.displayAlertDialog(context
                            , context.getString(R.string.error), message
                            , context.getString(R.string.ok), false, ""
                            , null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(context
                    , context.getString(R.string.error)
                    , context.getString(R.string.undefined_error)
                    , context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Response listener class
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            // Only ADV_IMAGE_REMOVE is handled; a reply that arrives under any other ACTION value
            // is ignored.
            switch (AdvUpdateImageSliderAdapter.this.ACTION) {
                case ADV_IMAGE_REMOVE:
                    advertiseImageRemoveResponse(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Transport failures show the same message as a failure to build the request.
            Utils.displayAlertDialog(context, context.getString(R.string.app_name)
                    , context.getString(R.string.unable_to_process_request)
                    , context.getString(R.string.ok), false, ""
                    , null);
        }
    };

    /**
     * Static, so it is shared by every instance of this adapter; whichever request was started
     * last decides how the next reply is routed.
     */
    private static int ACTION = 0;
    private final int ADV_IMAGE_REMOVE = 1;

    /**
     * A confirmation step; only YES triggers the server call, and both buttons dismiss the dialog.
     */
    public void advertiseImageRmoveDialog(final String imgId, final String advId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirmation Message");
        builder.setMessage("Are you sure you want to advertise image Removed?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestForRemoveAdvertiseImage(imgId, advId);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
