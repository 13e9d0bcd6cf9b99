/*
 * Binds each advertisement in a list to an editable row that shows an image pager, a thumbnail
 * strip, title, price, category, an optional PDF label and an optional embedded video link, and
 * gives each row edit and delete buttons. Edit saves the advertisement's ids, image id and
 * category name in the shared session preferences, starts the update screen and finishes the
 * current Activity. Delete first asks for confirmation, then records the row position in
 * userAdvPosition and passes the id to BaseAPIService with responseListener. When the reply
 * arrives there, userDeleteResponse parses it and, on code 200, removes the stored position from
 * the list and refreshes the rows.
 */
package com.zalravio.smilepleaseuser.adaptor;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.RecyclerItemClickListener;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.model.Advertise;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.Utils;
import com.zalravio.smilepleaseuser.view.UserAdvDataUpdate;

import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class AdvertiseEditAdapter extends BaseAdapter {

    private static final int MAX_WIDTH =1024;
    private static final int MAX_HEIGHT =768;
    /**
     * Side of a square with about the same pixel area as MAX_WIDTH by MAX_HEIGHT: sqrt(1024 * 768)
     * = sqrt(786432) ≈ 886.8, rounded up to 887.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    Context context;
    private SessionManagerSharedPref sharedPref;
    List<Advertise> adv_list;
    /**
     * Row index of the advertisement whose delete is pending. requestForAdvertiseDelete sets it
     * and userDeleteResponse reads it on code 200; only one value is held, so a second delete
     * started before the first reply replaces it.
     */
    private int userAdvPosition=0;

    /**
     * The list is kept by reference, so the removal on a successful delete also changes the
     * caller's list.
     */
    public AdvertiseEditAdapter(Context context, List<Advertise> adv_list){
        this.context=context;
        this.adv_list =adv_list;
        sharedPref=SessionManagerSharedPref.getInstance();
    }

    @Override
    public int getCount() {
        return adv_list.size();
    }

    @Override
    public Object getItem(int position) {
        return adv_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the index of the first element equal to the item at this position, so with the
        // same object at positions 0 and 2, position 2 gets id 0.
        return adv_list.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Advertise adv=(Advertise)getItem(position);
        final ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A holder is built only when a row is first inflated and is kept in the view's tag;
        // recycled rows reuse its views, its layout manager and its stored touch listener.
        if (convertView == null) {
            convertView = mInflater
                    .inflate(R.layout.advertise_profile_list_row, null);
            holder = new ViewHolder();
            holder.adv_video=(WebView)convertView.findViewById(R.id.advAll_link_video);
            holder.adv_update=(ImageView)convertView.findViewById(R.id.updateAdvUserprofile);
            holder.adv_delete=(ImageView)convertView.findViewById(R.id.deleteAdvUserprofile);
            holder.advtitleTXT=(TextView) convertView.findViewById(R.id.advTitleProfile);
            holder.adv_img_id=(TextView)convertView.findViewById(R.id.advImgIdProfile);
            holder.advRSTXT=(TextView)convertView.findViewById(R.id.advRSProfile);
            holder.pdftext=(TextView)convertView.findViewById(R.id.pdftext);
            holder.advLinkTXT=(TextView)convertView.findViewById(R.id.advLinkProfile);
            holder.adv_cat_name=(TextView) convertView.findViewById(R.id.categoryDisplay);
            holder.adv_linkLYT=(LinearLayout)convertView.findViewById(R.id.advLinkProfileLYT);
            holder.adv_video_lyt=(LinearLayout)convertView.findViewById(R.id.advAll_adv_videoLYT);
            holder.thumbnail_LYT=(LinearLayout)convertView.findViewById(R.id.thumbnailProfile);
            holder.advPriceLYT=(LinearLayout)convertView.findViewById(R.id.advTitlePriceEditLYT);
            holder.viewPager = (ViewPager)convertView.findViewById(R.id.advProfileViewPager) ;
            holder.recyclerView = (RecyclerView)convertView.findViewById(R.id.advProfileRecyclerView);
            // use a horizontal linear layout manager
            holder.recyclerView.setHasFixedSize(true);
            holder.mLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(holder.mLayoutManager);
            convertView.setTag(holder);
        } else {
            holder =(ViewHolder) convertView.getTag();
        }
        // Fresh pager and strip adapters are built on every bind, because a recycled row may have
        // shown another advertisement's images. Both get the same image list, so index n means the
        // same image in each.
        AdvertiseEditImageSliderAdapter adv_slider=new AdvertiseEditImageSliderAdapter(context,adv.getImagepathList());
        holder.viewPager.setAdapter(adv_slider);
        AdvertiseListHorizontalListViewAdapter adv_hl_adapter = new AdvertiseListHorizontalListViewAdapter(context,adv.getImagepathList());
        holder.recyclerView.setAdapter(adv_hl_adapter);
        if(adv.getImagepathList().size()<2){
            holder.recyclerView.setVisibility(View.GONE);
        }else {
            holder.recyclerView.setVisibility(View.GONE);
        }
        // The touch listener of an earlier bind is removed, so one tap fires one listener.
        holder.recyclerView.removeOnItemTouchListener(holder.pagerTapListener);
        holder.recyclerView.addOnItemTouchListener(holder.pagerTapListener =
                new RecyclerItemClickListener(context, holder.recyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        // A tap on thumbnail n moves the pager to page n.
                        holder.viewPager.setCurrentItem(position);

                    }

                    @Override public void onLongItemClick(View view, int position) {
                    }
                })
        );
        holder.adv_img_id.setText(adv.getAdvimg_id());
        holder.pdftext.setText(sharedPref.getPdfText(context));

        // An empty PDF value or the literal text "null" (any case) hides the PDF label; anything
        // else shows it.
        if(adv.getAdvpdf().toString().isEmpty() || adv.getAdvpdf().toString().equalsIgnoreCase("null")) {
            holder.pdftext.setVisibility(View.GONE);
        }
        else{
            holder.pdftext.setVisibility(View.VISIBLE);
        }
        if(adv.getImagepathList().size()==0){
            holder.thumbnail_LYT.setVisibility(View.VISIBLE);
        }else {
            holder.thumbnail_LYT.setVisibility(View.VISIBLE);
        }
        // INVISIBLE, not GONE, so an empty title still keeps its space in the row.
        if (adv.getAdvTitle().toString().isEmpty() || adv.getAdvTitle().toString().equalsIgnoreCase("null")) {
            holder.advtitleTXT.setVisibility(View.INVISIBLE);
        } else {
            holder.advtitleTXT.setVisibility(View.VISIBLE);
            holder.advtitleTXT.setText(Utils.firstLatterCapital(adv.getAdvTitle()));
        }
        // The price area is hidden when the price is "0" and the title is empty, or when the title
        // is exactly "null" (case-sensitive here). Example: price "0" with title "" is hidden,
        // price "0" with title "Shoes" is shown.
        if((adv.getRs().toString().equals("0") && (adv.getAdvTitle().isEmpty())) || adv.getAdvTitle().toString().equals("null")) {
            holder.advPriceLYT.setVisibility(View.GONE);
        }else{
            holder.advPriceLYT.setVisibility(View.VISIBLE);
        }
        Log.e("adv.getUserRightPri",""+adv.getUserRightPrice().toString());
        // The price text is hidden when the price is "0" or the user right price is "1" (any
        // case); otherwise it shows the price.
        if (adv.getRs().toString().equals("0") || adv.getUserRightPrice().toString().equalsIgnoreCase("1")){
            holder.advRSTXT.setVisibility(View.GONE);
        }else{
            holder.advRSTXT.setVisibility(View.VISIBLE);
            holder.advRSTXT.setText(String.valueOf(adv.getRs()));
        }
        // Any exception thrown while binding the link and video is caught and ignored, so the
        // category, click listeners and return below still run.
        try{
        if (!adv.getAdvLink().toString().isEmpty() && !adv.getAdvLink().toString().equalsIgnoreCase("null")) {

            // The video is embedded only when a link is present and the image path is empty or
            // "null"; an advertisement with an image path never shows its link as a video.
            if (!adv.getImagePath().toString().isEmpty() && !adv.getImagePath().toString().equalsIgnoreCase("null")) {
                holder.adv_video_lyt.setVisibility(View.GONE);
            }else{
                holder.adv_video_lyt.setVisibility(View.VISIBLE);
                holder.advLinkTXT.setText(adv.getAdvLink());

                // The WebView is set up on each bind. A plain WebViewClient keeps page navigation
                // inside the view. JavaScript is on, and media may start without a user gesture.
                // The page loaded is the link text set just above, so the label and the page
                // match.
                holder.adv_video.setWebViewClient(new WebViewClient());
                holder.adv_video.getSettings().setJavaScriptEnabled(true);
                holder.adv_video.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                holder.adv_video.getSettings().setPluginState(WebSettings.PluginState.ON);
                holder.adv_video.getSettings().setMediaPlaybackRequiresUserGesture(false);
                holder.adv_video.setWebChromeClient(new WebChromeClient());
                holder.adv_video.loadUrl(holder.advLinkTXT.getText().toString());
            }
        }
        else {
            holder.adv_video_lyt.setVisibility(View.GONE);
        }
        }catch (Exception e){

        }

        holder.adv_cat_name.setText(Utils.firstLatterCapital(adv.getCat_name()));
        // Click listeners are replaced on every bind and capture this bind's advertisement, holder
        // and position, so a recycled row never acts on its earlier advertisement.
        holder.pdftext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!adv.getAdvpdf().isEmpty()){
                    Log.e("onClick: ",adv.getAdvpdf().toString() );
                    // Opens the PDF with ACTION_VIEW at a URL made by appending the stored file
                    // name to a fixed server folder.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://media-host.example/PdfUploadFolder/"+ adv.getAdvpdf())));
                    Uri uri = Uri.parse("http://media-host.example/PdfUploadFolder/"+ adv.getAdvpdf());
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
            }
        });
        holder.advLinkTXT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Opens whatever link text the row currently shows. If no app can handle the
                    // URI, the ActivityNotFoundException is shown in an error dialog.
                    Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(holder.advLinkTXT.getText().toString()));
                    context.startActivity(linkIntent);
                } catch (ActivityNotFoundException ex) {
                    Utils.displayAlertDialog(context, "Error", "" + ex, context.getString(R.string.ok), false, "", null);
                }
            }
        });

        holder.adv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two stored entries, named for title and description, are cleared before the new
                // advertisement's details are saved.
                sharedPref.removeMicrokeyDataForTitle(context);
                sharedPref.removeMicrokeyDataForDiscription(context);
                Intent i = new Intent(context, UserAdvDataUpdate.class);
                // The ids come from the list at the position captured on bind, while the image id
                // and category are read from the row's TextViews set earlier in the same bind.
                sharedPref.setAdvEditDetailsForId(context,adv_list.get(position).getAdvId());
                sharedPref.setAdvEditDetailsForadvCatId(context,adv_list.get(position).getAdvCat_id());
                sharedPref.setAdvEditDetailsForadvRegiId(context,adv_list.get(position).getAdvRegiId());
                sharedPref.setEditAdvImageId(context,holder.adv_img_id.getText().toString());
                sharedPref.setEditCatName(context,holder.adv_cat_name.getText().toString());
                // The cast needs the adapter's context to be an Activity; the update screen has
                // already been started before the current screen finishes.
                context.startActivity(i);
                ((Activity) context).finish();
            }
        });
        holder.adv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id passed on is the displayed image id text, set from getAdvimg_id, and it
                // is what the request sends under the key advId.
                saveDialogDelete(position,holder.adv_img_id.getText().toString());
            }
        });
        return convertView;
    }
    /**
     * Caches one row's views so getView skips the findViewById lookups on recycled rows.
     * pagerTapListener is kept so the next bind can remove it.
     */
    private class ViewHolder {
        WebView adv_video;
        LinearLayout thumbnail_LYT,adv_linkLYT,adv_video_lyt,advPriceLYT;
        TextView advtitleTXT,adv_cat_name,advLinkTXT,advRSTXT,pdftext,adv_img_id;
        ImageView adv_update,adv_delete;
        ViewPager viewPager;
        private RecyclerView recyclerView;
        private RecyclerItemClickListener pagerTapListener;
        RecyclerView.LayoutManager mLayoutManager;


    }
    /**
     * Nothing is sent until YES is pressed; NO only closes the dialog.
     */
    public void saveDialogDelete(final int pos,final String adv_id ) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Set the Alert Dialog title and message
                builder.setTitle("Confirmation Message");
                builder.setMessage("Are you sure you want to Delete?");
                builder.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestForAdvertiseDelete(pos,adv_id);
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

    }

    /**
     * One listener serves every delete request from this adapter. A failure shows the error's text
     * in a dialog and leaves the list unchanged.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(final  String response) {
            userDeleteResponse(response);
        }

        @Override
        public void onFailure(final  RetrofitError response) {
            Utils.displayAlertDialog(context, "Error", "" + response, "OK", false, "", null);
        }
    };
    /**
     * Expects a JSON object whose "data" object holds "code" and "msg". A missing code reads as 0
     * and goes to the default branch. A missing "data" or unparsable text throws, and the catch
     * shows the generic "unable to process" dialog.
     */
    private void userDeleteResponse(String response) {

try {
        JSONObject jObject = new JSONObject(response);
        int code = jObject.optJSONObject("data").optInt("code");
        String message = jObject.optJSONObject("data").optString("msg");
        switch (code) {
            case 200:
                // The row removed is the one stored when the request was built. If that index is
                // no longer in the list, the exception falls to the catch below.
                adv_list.remove(userAdvPosition);
                notifyDataSetChanged();
                break;
            case 201:
                Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
                break;
            case 500:
                Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
                break;
            default:
                Utils.displayAlertDialog(context, "Error", message, context.getString(R.string.ok), false, "", null);
                break;
        }
}catch(Exception e){
    Utils.displayAlertDialog(context,context.getString(R.string.app_name),context.getString(R.string.unable_to_process_request),context.getString(R.string.ok),false,"",null);
}
    }

    /**
     * The position is stored before the request is built, so the shared listener knows which row
     * to remove. For id "17" the body is {"advId":"17"}, and a JSON error is shown in a dialog.
     */
    private void requestForAdvertiseDelete(int position,String  id) {
        try {
            userAdvPosition = position;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advId", id);
            BaseAPIService apiService = new BaseAPIService(context, "", "deleteadvertise.php", jsonObject.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), ""+e, context.getString(R.string.ok), false, "", null);
        }
    }

}
