/*
 * Binds each Advertise in a list to a row that shows its title, price, an image slider with a
 * thumbnail strip, an optional video and an optional PDF link, and runs a chain of cart requests
 * from the row's cart button. A tap calls checkItemCount; its reply goes through
 * ActionResponseListener to addcartcount, which either reports the product is already in the cart
 * or opens a dialog whose Save calls requestForAddCartDetail. That reply reaches addcartresponce,
 * which calls getCartDetails, and the last reply sets the caller's counter TextView through
 * AdvertiseListResponse. The tap stores the advert's ids in fields that the later replies read, so
 * the dialog opens for the row tapped most recently. filter narrows the shown list against a copy
 * taken when the adapter is built.
 */
package com.zalravio.smilepleaseuser.adaptor;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.RecyclerItemClickListener;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.model.Advertise;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.Utils;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class AdvertiseAdapter extends BaseAdapter {

    /**
     * Request codes handed to ActionResponseListener so onSuccess can route each reply to its
     * parser; ADV_CART_STATUS, CART_INSERTED and ADV_CART_COUNTER are the three it switches on.
     */
    private final int ADV_CART_STATUS = 3;
    private final int CART_INSERTED = 1;
    private final int PDF_TEXT = 7;
    private final int CART_TEXT = 5;
    private final int ADV_CART_COUNTER = 2;
    Context context;
    /**
     * The caller's own list object; filter clears and refills it in place, so the caller's list
     * changes along with what the adapter shows.
     */
    List<Advertise> adv_list;
    /**
     * Unchanging snapshot of the list as it was at construction, the source filter rebuilds from;
     * items added to adv_list later are not in it.
     */
    private ArrayList<Advertise> arraylist;
    private LayoutInflater inflater;
    private LayoutInflater addinflater;
    /**
     * Counter view owned by the caller; only AdvertiseListResponse writes to it, after the last
     * request in the cart chain.
     */
    TextView tv_cart_counte;
    /**
     * user_id is refreshed on every getView call, and adv_id is set by the cart tap; both are read
     * later by reply handlers, so they reflect the most recent bind or tap rather than a
     * particular row.
     */
    String user_id, value, adv_id, status1;
    Spinner status;
    DownloadManager downloadManager;
    /**
     * Dialog widgets are reassigned each time openDialogAddToCart inflates a new dialog, and
     * requestForAddCartDetail reads its quantity, note and unit from them, so it only works after
     * a dialog has been opened.
     */
    private Button NotificationBtnSave, NotificationBtnCancel;
    private EditText NotificationAdvertisequantity, NotificationAdvertisenote;
    private String advname = "";
    AlertDialog dialog;
    /**
     * Ids of the last tapped advert, held between the cart-count request and its reply so
     * addcartcount can pass them to the dialog.
     */
    String adv_index, advcategory_id, pdfname;
    BetterSpinner NotificationAdvertiseunit;
    /**
     * countvalue holds the last "result" parsed by addcartcount; count holds the cart entry count
     * from AdvertiseListResponse.
     */
    int size, count, countvalue;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    /**
     * Static, so it is shared by every instance; each request method sets it and then passes its
     * current value to a new listener, which keeps its own copy.
     */
    private static int ACTION;
    SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();

    public AdvertiseAdapter(Context context, List<Advertise> adv_list, TextView counte) {
        this.context = context;
        this.adv_list = adv_list;
        arraylist = new ArrayList<Advertise>();
        arraylist.addAll(adv_list);
        tv_cart_counte = counte;
        // Side of a square with the same pixel count as MAX_WIDTH by MAX_HEIGHT: 1024 × 768 =
        // 786432, whose square root is about 886.8, so size is 887.
        size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
        // Two inflaters come from the same system service; this one builds the cart dialog and
        // addinflater builds the cart_display view in getView.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        addinflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        // indexOf returns the first index holding an item equal to this one, so the id matches
        // position unless an equal item appears earlier in the list.
        return adv_list.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        final Advertise adv = (Advertise) getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated and its views looked up only once; recycled rows reuse the
        // ViewHolder stored as the view's tag, so every visibility below must be set on both
        // branches of each check or a recycled row keeps the old state.
        if (view == null) {
            view = mInflater.inflate(R.layout.advertise_list_row, null);

            holder = new ViewHolder();
            holder.adv_video = (WebView) view.findViewById(R.id.adv_listlink_video);
            holder.advtitleTXT = (TextView) view.findViewById(R.id.advTitle);
            holder.userAdvOwnImagePdfLink = (TextView) view.findViewById(R.id.userAdvOwnImagePdfLink);
            holder.advUserRegId = (TextView) view.findViewById(R.id.advRegId);
            holder.adv_img_id = (TextView) view.findViewById(R.id.advImgId);
            holder.advRSTXT = (TextView) view.findViewById(R.id.advRS);
            holder.advLinkTXT = (TextView) view.findViewById(R.id.advLink);
            holder.adv_cart_to_add = (TextView) view.findViewById(R.id.adv_cart_to_add);
            holder.adv_linkLYT = (LinearLayout) view.findViewById(R.id.advLinkLytOne);
            holder.adv_videoLYT = (LinearLayout) view.findViewById(R.id.adv_list_videoLYT);
            holder.thumbnail_LYT = (LinearLayout) view.findViewById(R.id.thumbnail);
            holder.recycleLYT = (LinearLayout) view.findViewById(R.id.recycleLYT);
            holder.advTitlePriceLYT1 = (LinearLayout) view.findViewById(R.id.advTitlePriceLYT1);
            holder.contanier1 = (CardView) view.findViewById(R.id.contanier1);
            holder.contanier2 = (CardView) view.findViewById(R.id.contanier2);
            holder.viewPager = (ViewPager) view.findViewById(R.id.advListViewPager);
            holder.recyclerView = (RecyclerView) view.findViewById(R.id.advListRecyclerView);
            holder.recyclerView.setHasFixedSize(true);
            // Thumbnails scroll horizontally; the layout manager is created once per inflated row
            // and kept in the holder.
            holder.mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(holder.mLayoutManager);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The image and registration ids are put into the row's text views and read back below as
        // arguments for the slider adapter.
        holder.adv_img_id.setText(adv.getAdvimg_id());
        holder.advUserRegId.setText(adv.getAdvRegId());
        String id = holder.advUserRegId.getText().toString();

        // A fresh cart_display view is inflated on every bind and only its counter layout is kept
        // in the holder; it is not attached to the row.
        View dialogview = addinflater.inflate(R.layout.cart_display, null);
        holder.cart_display = (RelativeLayout) dialogview.findViewById(R.id.cart_counter_disp);

        // Overwrites the shared user_id on every bind; the cart tap and addcartresponce use
        // whatever value this last set.
        user_id = sharedPref.getRegId(FacebookSdk.getApplicationContext());

        holder.adv_cart_to_add.setText(sharedPref.getCartText(context));

        holder.userAdvOwnImagePdfLink.setText(sharedPref.getPdfText(context));
        Log.e("getView: ",""+holder.userAdvOwnImagePdfLink.getText().toString());
        String v = sharedPref.getCartVisibleStatus(context);
        // Only the stored text "Visible", in any letter case, shows the cart card and button; any
        // other value hides both.
        if (v.toString().equalsIgnoreCase("Visible")) {
            holder.contanier1.setVisibility(View.VISIBLE);
            holder.adv_cart_to_add.setVisibility(View.VISIBLE);
            holder.adv_cart_to_add.setGravity(Gravity.CENTER);
        } else {
            holder.contanier1.setVisibility(View.GONE);
            holder.adv_cart_to_add.setVisibility(View.GONE);
        }

        holder.adv_cart_to_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The advert is looked up again at tap time by position, and its ids are stored in
                // fields because the reply to checkItemCount needs them after this handler
                // returns.
                Advertise purchaseList = (Advertise) getItem(position);
                adv_index = purchaseList.getIndex();
                adv_id = purchaseList.getAdvId();
                advcategory_id = purchaseList.getAdvCat_id();
                checkItemCount(adv_id, adv_index, user_id, advcategory_id);
            }
        });

        // Any exception in this block is caught and dropped, so a failing field skips the
        // remaining visibility settings for that row and the recycled view keeps its earlier state
        // for them.
        try {
            // A PDF name that is empty or the literal text "null" hides the PDF card and link and
            // centres the cart button horizontally instead.
            if (adv.getAdvpdf().toString().isEmpty() || adv.getAdvpdf().toString().equalsIgnoreCase("null")){
                holder.contanier2.setVisibility(View.GONE);
                holder.userAdvOwnImagePdfLink.setVisibility(View.GONE);
                holder.adv_cart_to_add.setGravity(Gravity.CENTER_HORIZONTAL);
            }else {
                holder.contanier2.setVisibility(View.VISIBLE);
                holder.userAdvOwnImagePdfLink.setVisibility(View.VISIBLE);
                holder.userAdvOwnImagePdfLink.setGravity(Gravity.CENTER);
            }
            // Both branches show the thumbnail and strip layouts; the strip's RecyclerView itself
            // is hidden further down when there are fewer than two images.
            if (adv.getImagepathList().size() == 0) {
                holder.thumbnail_LYT.setVisibility(View.VISIBLE);
                holder.recycleLYT.setVisibility(View.VISIBLE);
            } else {
                holder.thumbnail_LYT.setVisibility(View.VISIBLE);
                holder.recycleLYT.setVisibility(View.VISIBLE);
            }

            // INVISIBLE, not GONE, so a missing title still keeps its space in the layout.
            if (!adv.getAdvTitle().toString().isEmpty() && !adv.getAdvTitle().toString().equalsIgnoreCase("null")) {
                holder.advtitleTXT.setVisibility(View.VISIBLE);
                holder.advtitleTXT.setText(Utils.firstLatterCapital(adv.getAdvTitle()));
            } else {
                holder.advtitleTXT.setVisibility(View.INVISIBLE);
            }

            // The row hides only when there is no price and no title ("" or "null").
            if (adv.getRs().toString().equals("0") && (adv.getAdvTitle().toString().isEmpty() || adv.getAdvTitle().toString().equalsIgnoreCase("null"))) {
                holder.advTitlePriceLYT1.setVisibility(View.GONE);
                holder.advRSTXT.setVisibility(View.GONE);
            } else {
                holder.advTitlePriceLYT1.setVisibility(View.VISIBLE);
            }

            // A price of "0", or a user-right-price flag of "1", hides the price; for example a
            // price of "250" with the flag "0" shows the rupee string, a space and 250.
            if (adv.getUserRightPrice().toString().equals("1") || adv.getRs().toString().equals("0")) {
                holder.advRSTXT.setVisibility(View.GONE);
            } else {
                holder.advRSTXT.setVisibility(View.VISIBLE);
                holder.advRSTXT.setText(context.getResources().getString(R.string.ruppes) + " " + adv.getRs());
            }


            // Adv Video URL
            if (adv.getAdvLink().toString().isEmpty() || adv.getAdvLink().toString().equalsIgnoreCase("null")) {
                holder.adv_videoLYT.setVisibility(View.GONE);
            } else if (!adv.getImagePath().toString().isEmpty() && !adv.getImagePath().toString().equalsIgnoreCase("null")) {
                holder.adv_videoLYT.setVisibility(View.GONE);
            } else {
                holder.adv_videoLYT.setVisibility(View.VISIBLE);
                holder.advLinkTXT.setText(adv.getAdvLink());
                holder.adv_video.setWebViewClient(new WebViewClient());
                holder.adv_video.getSettings().setJavaScriptEnabled(true);
                holder.adv_video.getSettings().setAllowFileAccess(false);
                holder.adv_video
                        .getSettings()
                        .setJavaScriptCanOpenWindowsAutomatically(true);
                holder.adv_video.getSettings().setPluginState(WebSettings.PluginState.ON);
                holder.adv_video.getSettings().setMediaPlaybackRequiresUserGesture(false);
                holder.adv_video.setWebChromeClient(new WebChromeClient());
                String videoLink = holder.advLinkTXT.getText().toString();
                String videoScheme = Uri.parse(videoLink).getScheme();
                // Only http and https links are loaded; a link with no scheme, such as one
                // starting with a bare host name, parses to a null scheme and is not loaded.
                if ("http".equalsIgnoreCase(videoScheme) || "https".equalsIgnoreCase(videoScheme)) {
                    holder.adv_video.loadUrl(videoLink);
                }
            }

        } catch (Exception e) {
        }

        // advname is the title shown in the row, already capitalised, or "Advertise" when the
        // title is empty or "null"; it is handed to the slider adapter below.
        if (adv.getAdvTitle().isEmpty() || adv.getAdvTitle().toString().equals("null")) {
            advname = "Advertise";
        } else {
            advname = holder.advtitleTXT.getText().toString();
        }
        // A new slider adapter and thumbnail adapter are built on every bind, both from the same
        // image path list, so thumbnail n and pager page n show the same image.
        AdvertiseListImageSliderAdapter adv_slider = new AdvertiseListImageSliderAdapter(context, holder.advUserRegId.getText().toString(), holder.adv_img_id.getText().toString(), advname, adv.getImagepathList(), adv.getAdvRegId(), adv.getProductIdOfUser(), adv.getAdvimg_id(), adv.getIndex());
        holder.viewPager.setAdapter(adv_slider);
        AdvertiseListHorizontalListViewAdapter adv_hl_adapter = new AdvertiseListHorizontalListViewAdapter(context, adv.getImagepathList());
        holder.recyclerView.setAdapter(adv_hl_adapter);
        // With fewer than two images the strip is hidden; for example a single image appears only
        // in the slider.
        if (adv.getImagepathList().size() < 2) {
            holder.recyclerView.setVisibility(View.GONE);
        } else {
            holder.recyclerView.setVisibility(View.VISIBLE);
        }
        holder.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, holder.recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the thumbnail at index n moves the slider to page n, relying on both
                // adapters sharing one list.
                holder.viewPager.setCurrentItem(position);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        holder.userAdvOwnImagePdfLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty PDF name does nothing; otherwise the file URL is built from a fixed
                // folder plus the name and opened with an ACTION_VIEW intent.
                if (!adv.getAdvpdf().isEmpty()) {
                    Log.e("onClick: ",""+adv.getAdvpdf().toString());
                    context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://docs.example/PdfUploadFolder/" + adv.getAdvpdf())));
                    Uri uri = Uri.parse("http://docs.example/PdfUploadFolder/" + adv.getAdvpdf());
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
            }
        });
        return view;
    }


    /**
     * Handles the cart-count reply. Only code 200 is acted on; any other code ends silently, and a
     * JSONException is only printed.
     */
    public void addcartcount(String response) {
        try {

            JSONObject jObject = new JSONObject(response);
            Log.e("responce ", response);
            JSONObject data_obj = jObject.optJSONObject("data");
            int code = data_obj.optInt("code");
            String msg = data_obj.optString("msg");
            switch (code) {
                case 200:
                    notifyDataSetChanged();
                    JSONArray ja_data = jObject.optJSONObject("data").getJSONArray("user");
                    // An empty "user" array means not in the cart, whatever an earlier check said.
                    countvalue = 0;
                    for (int i = 0; i < ja_data.length(); i++) {
                        JSONObject jObj = ja_data.getJSONObject(i);
                        // Only the last element's "result" survives the loop.
                        countvalue = jObj.getInt("result");
                    }

                    // A last "result" of 1 means the product is already in the cart; any other
                    // value, including an empty array, opens the add dialog with the ids stored by
                    // the most recent cart tap.
                    if (countvalue == 1) {
                        Toast.makeText(context, "This Product is already in your Cart", Toast.LENGTH_SHORT).show();
                    } else {
                        openDialogAddToCart(adv_id, adv_index, user_id, advcategory_id);
                    }
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Hears the reply to one request and parses it by that request's code. */
    private class ActionResponseListener implements ResponseListener {
        private final int action;

        ActionResponseListener(int action) {
            this.action = action;
        }

        @Override
        public void onSuccess(String response) {
            Log.e("onSuccess: ", response);
            // Each request has its own listener, so a reply is routed by the request it answers,
            // even with two requests in flight.
            switch (action) {
                case CART_INSERTED:
                    Log.e("ssss: ", response);
                    addcartcount(response);
                    break;
                case ADV_CART_COUNTER:
                    Log.e("ADV_CART_COUNT: ", response);
                    AdvertiseListResponse(response);
                    break;
                case ADV_CART_STATUS:
                    Log.e("ADV_CART_STATUS: ", response);
                    addcartresponce(response);
                    break;

            }
        }

        @Override
        public void onFailure(RetrofitError response) {
            Utils.displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    context.getString(R.string.unable_to_process_request),
                    context.getString(R.string.ok), false, "", null);
        }

    }

    /**
     * Handles the reply to the cart insert: on code 200 it confirms with a toast and then asks for
     * the cart contents so the counter can refresh.
     */
    public void addcartresponce(String response) {

        try {

            JSONObject jObject = new JSONObject(response);

            JSONObject data_obj = jObject.optJSONObject("data");
            int code = data_obj.optInt("code");
            String msg = data_obj.optString("msg");
            switch (code) {
                case 200:
                    Toast.makeText(context, "Your product is added to the cart", Toast.LENGTH_SHORT).show();
                    // Uses the user_id field, which the last getView call set from shared
                    // preferences.
                    getCartDetails(user_id);
                    break;

            }

        } catch (JSONException e) {
            // A reply that fails to parse shows the parser's message in an alert.
            Utils.displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    e.getMessage(),
                    context.getString(R.string.ok), false, "", null);

        }
    }

    /**
     * Matching is a lower-case substring test in the default locale, first on the title and then
     * on the price, so an item is added at most once; for example "25" keeps an advert priced
     * "250" whatever its title, and an empty query restores the full snapshot.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        adv_list.clear();
        if (charText.length() == 0) {
            adv_list.addAll(arraylist);
        } else {
            for (Advertise ad : arraylist) {
                if (ad.getAdvTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    adv_list.add(ad);
                } else if (ad.getRs().toLowerCase(Locale.getDefault()).contains(charText)) {
                    adv_list.add(ad);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views, found once when the row is inflated and stored as its tag.
     */
    private class ViewHolder {
        LinearLayout adv_linkLYT, adv_videoLYT, thumbnail_LYT, recycleLYT;
        LinearLayout priceLYT, advTitlePriceLYT1;
        TextView advtitleTXT, advUserRegId, advRSTXT, advLinkTXT, adv_user_id, adv_img_id, adv_price_type;
        TextView userAdvOwnImagePdfLink;
        WebView adv_video;
        TextView adv_cart_to_add;
        RelativeLayout cart_display;
        CardView contanier1, contanier2;
        ViewPager viewPager;
        RecyclerView recyclerView;
        RecyclerView.LayoutManager mLayoutManager;
    }

    /**
     * Pauses the given WebView only when both arguments are non-null; the holder is checked for
     * null and not used otherwise.
     */
    public void stopwebView(ViewHolder holder, WebView wv) {
        if (holder != null) {
            if (wv != null)
                wv.onPause();
        }
    }

    /**
     * Resumes the given WebView under the same rule as stopwebView: both arguments must be
     * non-null.
     */
    public void resumeWebView(ViewHolder holder, WebView wv) {
        if (holder != null) {
            if (wv != null)
                wv.onResume();
        }
    }

    /**
     * Sends the cart insert built from the open dialog; its reply is routed to addcartresponce.
     */
    private void requestForAddCartDetail(String status1, String unit, String qty, String note, String adv_id, String adv_index, String advreg_id, String advcategory_id) {
        try {
            ACTION = ADV_CART_STATUS;
            JSONObject jsonObject = new JSONObject();

            // A null adv_id is sent as an empty string rather than left out of the request body.
            if (adv_id != null && adv_id != "") {
                jsonObject.put("adv_id", adv_id);
            } else {
                jsonObject.put("adv_id", "");
            }
            jsonObject.put("adv_index", adv_index);
            jsonObject.put("advreg_id", advreg_id);
            jsonObject.put("advcategory_id", advcategory_id);
            // Quantity, note and unit are read from the dialog fields here, untrimmed.
            jsonObject.put("adv_qty", NotificationAdvertisequantity.getText().toString());
            jsonObject.put("adv_note", NotificationAdvertisenote.getText().toString());
            jsonObject.put("unit", NotificationAdvertiseunit.getText().toString());
            jsonObject.put("status", status1);

            Log.e("all", jsonObject.toString());
            // The final true is passed through to BaseAPIService unchanged; replies arrive in
            // its own ActionResponseListener.
            new BaseAPIService(context, "", "insert_cart_adv_detail.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);

        } catch (Exception e) {
            Utils.displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    context.getString(R.string.unable_to_process_request),
                    context.getString(R.string.ok), false, "", null);

        }

    }

    /**
     * First step of the cart flow: asks cart_count.php about this advert for this user; the reply
     * is routed to addcartcount.
     */
    public void checkItemCount(String id, String index, String reg_id, String cat_id) {
        try {
            ACTION = CART_INSERTED;
            JSONObject jsonObject = new JSONObject();

            if (id != null && id != "") {
                jsonObject.put("adv_id", id);
            } else {
                jsonObject.put("adv_id", "");
            }

            jsonObject.put("adv_index", index);
            jsonObject.put("advreg_id", reg_id);
            jsonObject.put("advcategory_id", cat_id);

            Log.e("all", jsonObject.toString());
            new BaseAPIService(context, "", "cart_count.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);

        } catch (Exception e) {
            Utils.displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    context.getString(R.string.unable_to_process_request),
                    context.getString(R.string.ok), false, "", null);

        }

    }

    /**
     * The ids are copied into final locals so the Save handler keeps the values from when this
     * dialog opened, even if a later tap changes the fields.
     */
    public void openDialogAddToCart(String id, final String index, String reg_id, String cat_id) {
        Log.e("id: ", "" + id);
        Log.e("id: ", "" + index);
        Log.e("id: ", "" + reg_id);
        Log.e("id: ", "" + cat_id);

        final String adv_id = id;
        final String adv_index = index;
        final String advreg_id = reg_id;
        final String advcategory_id = cat_id;

        View v = inflater.inflate(R.layout.alert_dialog_add_to_cart, null);
        NotificationAdvertisequantity = (EditText) v.findViewById(R.id.InquiryQuantityAdvertiseDetails);
        NotificationAdvertisenote = (EditText) v.findViewById(R.id.NotificationAdvertisenote);
        NotificationAdvertiseunit = (BetterSpinner) v.findViewById(R.id.qtyunit);

        NotificationBtnSave = (Button) v.findViewById(R.id.NotificationBtnSave);
        NotificationBtnCancel = (Button) v.findViewById(R.id.NotificationBtnCancel);

        status = (Spinner) v.findViewById(R.id.status);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(v);
        // The dialog cannot be dismissed by back or an outside touch, so only Save after valid
        // input, or Cancel, closes it.
        dialog.setCancelable(false);
        dialog.show();

        // Four fixed order statuses; the selected one reaches the request through the status1
        // field.
        final String[] statusvalue = {"Final Order", "Quotation", "Discussion and order", "Please keep goods ready, i will collect"};

        final String[] selectUnits = context.getResources().getStringArray(R.array.selectUnits);
        ArrayAdapter<String> spin_adapter = new ArrayAdapter<String>(context, R.layout.spinner_item_custom, selectUnits);
        NotificationAdvertiseunit.setAdapter(spin_adapter);

        final ArrayAdapter<String> status_adapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, statusvalue);

        status.setAdapter(status_adapter);
        status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // status1 is overwritten each time the spinner reports a selection, and Save reads
                // it.
                status1 = (String) status.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        NotificationBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty quantity, a quantity of
                // exactly "0" (which also clears the field), no unit, then empty status; only the
                // exact text "0" is rejected, so "00" passes.
                if (NotificationAdvertisequantity.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please Enter Quantity", Toast.LENGTH_SHORT).show();
                } else if (NotificationAdvertisequantity.getText().toString().equalsIgnoreCase("0")) {
                    Toast.makeText(context, "Quantity zero is not allowed", Toast.LENGTH_SHORT).show();
                    NotificationAdvertisequantity.setText("");
                } else if (NotificationAdvertiseunit.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Select Any one unit", Toast.LENGTH_SHORT).show();
                } else if (status1.toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Select Any one Status", Toast.LENGTH_SHORT).show();
                } else {
                    // Trimmed copies are passed along here, and the dialog closes only after the
                    // request has been started.
                    String qtyname = NotificationAdvertisequantity.getText().toString().trim();
                    String notedetail = NotificationAdvertisenote.getText().toString().trim();
                    String unit = NotificationAdvertiseunit.getText().toString().trim();
                    requestForAddCartDetail(status1, unit, qtyname, notedetail, adv_id, adv_index, advreg_id, advcategory_id);
                    dialog.dismiss();
                }

            }
        });
        NotificationBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Last step of the chain: asks view_cart_adv_detail.php for the user's cart; the reply is
     * routed to AdvertiseListResponse.
     */
    private void getCartDetails(String regi_id) {
        try {
            ACTION = ADV_CART_COUNTER;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advreg_id", regi_id);

            new BaseAPIService(context, "", "view_cart_adv_detail.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);

        } catch (Exception e) {
            Utils.displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    context.getString(R.string.unable_to_process_request),
                    context.getString(R.string.ok), false, "", null);

        }

    }

    /**
     * Sets the counter to the number of entries in the reply's "user" array; for example three
     * entries show "3", and an empty array shows "0". Codes other than 200 leave the counter
     * unchanged.
     */
    private void AdvertiseListResponse(String response) {
        Log.e("1252", response);

        try {

            JSONObject jObject = new JSONObject(response);
            JSONObject data_obj = jObject.optJSONObject("data");
            int code = data_obj.optInt("code");
            String msg = data_obj.optString("msg");

            switch (code) {
                case 200:
                    JSONArray ja_data = jObject.optJSONObject("data").getJSONArray("user");
                    Log.e("1111909090 ", ja_data.toString());
                    count = ja_data.length();
                    if (count == 0) {
                        tv_cart_counte.setText("0");
                    } else {
                        tv_cart_counte.setText(String.valueOf(count));

                    }
                    break;

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
