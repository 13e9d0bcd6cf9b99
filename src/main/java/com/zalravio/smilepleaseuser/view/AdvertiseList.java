/*
 * Lists the advertisements of the category saved in shared preferences, with a search box, a cart
 * counter and menu links to other screens. onCreate starts a chain of server requests in which
 * each reply handler sends the next: cart text and visibility, then the user's status, then the
 * advertise list, then the cart count. The chain stops at the first step whose request fails,
 * whose reply does not parse, or whose reply does not allow the next request. Every request stores
 * its code in the static ACTION and hands it to a new ActionResponseListener, which keeps its own
 * copy to route the reply to the matching parser. The handlers fill adv_list and update the list
 * and cart views that onCreate and init look up.
 */
package com.zalravio.smilepleaseuser.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.adaptor.AdvertiseAdapter;
import com.zalravio.smilepleaseuser.adaptor.HorizontalListViewAdapter;
import com.zalravio.smilepleaseuser.adaptor.ImageSliderAdapter;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.model.Advertise;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class AdvertiseList extends AppCompatActivity {

    /**
     * Created empty in init, filled by AdvertiseListResponse and passed to the AdvertiseAdapter.
     */
    private List<Advertise> adv_list;
    private ListView advListview;
    private EditText advertise_search;
    private TextView adv_empty;
    private String cate_id;
    private HorizontalListViewAdapter horizontalListViewAdapter;
    private ImageSliderAdapter imageSliderAdapter;
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    /**
     * Request codes: each request records one and its listener switches on it to pick the parser,
     * so the values must stay distinct.
     */
    private final int CART_TEXT = 5;
    private final int ADV_LIST = 1;
    private final int ADV_CART_COUNTER = 4;
    private final int USER_RIGHTS_REQUEST = 2;
    private final int USER_STATUS_REQUEST = 3;
    /**
     * The code of the request being sent; each request hands it to its own listener, which reads
     * it when the response comes.
     */
    private static int ACTION = 0;
    ImageView finishAdvDetails;
    RelativeLayout cart_display;
    TextView tvAdvertiseDetailsTitle;
    public static int adminContact;
    public static  String admin_contact_details,admin_name;
    public static int advPriceCK, userContact, regId;
    /**
     * Cart text and status from the last cart-text reply, also saved to shared preferences.
     */
    String s,text;
    /**
     * Cart counter label, set by AddtocartResponse and also handed to the AdvertiseAdapter.
     */
    TextView tv_cart_counte;
    int count;
    /**
     * Registration id read in onCreate; sent as advreg_id whenever the cart count is requested.
     */
    String filename,user_id;

    /**
     * Hears the reply to one request; which parser runs depends on the code of the request that
     * it answers, even when another request was sent meanwhile.
     */
    private class ActionResponseListener implements ResponseListener {
        /**
         * Captured at construction, so a later request changing ACTION cannot redirect this reply.
         */
        private final int action;

        ActionResponseListener(int action) {
            this.action = action;
        }

        @Override
        public void onSuccess(String response) {
            // Codes without a case here get no handling, so their replies are dropped.
            switch (action) {
                case USER_STATUS_REQUEST:
                    Log.e("USER_STATUS_REQUEST: ",response);
                    userStatusResponse(response);
                    break;

                case ADV_LIST:
                    Log.e("ADV_LIST: ",response);
                    AdvertiseListResponse(response);
                    break;

                case ADV_CART_COUNTER:
                    AddtocartResponse(response);
                    break;


                case CART_TEXT:
                    Log.e("TEXT",response);
                    setcarttext(response);

                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError response) {
            // Every failed request shows the same alert, and since each next request is sent only
            // from a success handler, the chain ends here.
            Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise_list);


        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar
        // colour.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            Window window =getWindow();
            // The window paints the status bar with the given colour only when it draws the system
            // bar backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ee524f"));
        }

        finishAdvDetails= (ImageView) findViewById(R.id.finishAdvDetails1);
        tvAdvertiseDetailsTitle= (TextView) findViewById(R.id.tvAdvertiseDetailsTitle1);
        // The same shared-preference store later supplies the category id sent with the list
        // request.
        tvAdvertiseDetailsTitle.setText(sharedPref.getCategoryName(getApplicationContext()));

        getOverflowMenu();
        init();

        Log.e("20 05 2017: ",sharedPref.getRegId(this));

        // Begins the request chain: cart text, then user status, then the advertise list, then the
        // cart count. Each step is sent from the handler of the one before.
        getcarttext();
        finishAdvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed here is the override below, which already finishes this screen and
                // starts Home.
                onBackPressed();
                finish();
            }
        });

        cart_display= (RelativeLayout) findViewById(R.id.cart_counter_disp);
        // The counter label is looked up inside the view with id cart1, so only that view's
        // tv_cart_counte is used.
        tv_cart_counte= (TextView) findViewById(R.id.cart1).findViewById(R.id.tv_cart_counte);


        user_id=sharedPref.getRegId(this);
        // Opens the cart details screen and finishes this one, so it is not left beneath the cart.
        cart_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(AdvertiseList.this,Activity_add_to_cart_detail.class);
              startActivity(i);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back leads to Home instead of the screen below: the default handling closes this
        // activity, and Home is then started explicitly.
        super.onBackPressed();
        finish();
        startActivity(new Intent(this,Home.class));
    }





    public void getcarttext() {
        try {

            // ACTION must be set before the listener is built, since the listener copies it at
            // construction.
            ACTION = CART_TEXT;
            JSONObject jsonObject = new JSONObject();

            // First link of the chain: an empty JSON body is posted to the cart-text endpoint and
            // setcarttext handles the reply.
            new BaseAPIService(AdvertiseList.this, "", "admin_cart_select.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);
        } catch (Exception e) {
            Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }


    private void getCartDetails(String user_id) {
        try {
            // Last link of the chain, also sent from onRestart; AddtocartResponse sets the counter
            // from the number of entries returned.
            ACTION = ADV_CART_COUNTER;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advreg_id", user_id);
            new BaseAPIService(AdvertiseList.this, "", "view_cart_adv_detail.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);
        } catch (Exception e) {
            Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.advertise, menu);
        MenuItem myAdvMenuItem = menu.findItem(R.id.allAdvMenu);
        // The all-advertisements item is shown only when the stored right is 0; any other value
        // hides it.
        int myaddvertise = sharedPref.getAdvRight(this);
        if (myaddvertise == 0) {
            myAdvMenuItem.setVisible(true);
        } else {
            myAdvMenuItem.setVisible(false);
        }

        return true;
    }

    // Forces the overflow menu to show even on devices with a hardware menu key
    private void getOverflowMenu() {

        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Reflection clears the framework's private permanent-menu-key flag; if the field
            // cannot be found or set, the exception is only printed and the platform's choice
            // stands.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Each menu target except home finishes this screen after starting the next; home goes
            // through onBackPressed to Home.
            case R.id.allAdvMenu:
                Intent alladvIntent = new Intent(AdvertiseList.this, MyAllAdvertise.class);
                startActivity(alladvIntent);
                finish();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.userListMenu:
                Intent showuserIntent = new Intent(AdvertiseList.this, ShowUserList.class);
                startActivity(showuserIntent);
                finish();
                return true;



            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onRestart() {
        // When this screen comes back after being stopped, only the cart counter is refreshed; the
        // list and the rest of the chain are not requested again.
        super.onRestart();
        getCartDetails(user_id);
    }

    private void requestForAdvertiseList(String CatId) {
        try {
            // Third link, sent by userStatusResponse only when the user's status is 0;
            // AdvertiseListResponse builds the list from the reply.
            ACTION = ADV_LIST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("catId", CatId);
            Log.e("Cat ID : ", "" + jsonObject.toString());
            new BaseAPIService(AdvertiseList.this, "", "getalladvertiseuser.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);
        } catch (Exception e) {
            Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }


    private void requestForUserStatus(String regId) {
        try {
            // Second link, sent by setcarttext with the stored registration id; the reply goes to
            // userStatusResponse.
            ACTION = USER_STATUS_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", regId);
            Log.e("regId: ", jsonObject.toString());
            new BaseAPIService(AdvertiseList.this, "", "getuserstatus.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }


    private void setcarttext(String response) {
        int code;
        String msg;
        Log.e("178787", response);
        try {
            JSONObject jObject = new JSONObject(response);
            // Code and message both come from the reply's data object; the code picks the branch
            // below.
            code = jObject.optJSONObject("data").optInt("code");
            msg = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("cart");
                    // only the first cart entry is used
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        text = jsonObject.getString("cart_text");
                        sharedPref.setCartText(this, text);
                        s = jsonObject.getString("status");
                        sharedPref.setCartVisibleStatus(this, s);

                        // A status of Invisible in any letter case hides the cart counter but
                        // keeps its space in the layout; any other status shows it. An empty cart
                        // array leaves the view as it was.
                        if (s.toString().equalsIgnoreCase("Invisible")) {
                            cart_display.setVisibility(View.INVISIBLE);
                        } else {
                            cart_display.setVisibility(View.VISIBLE);
                        }


                    }
                    break;
                case 201:

                    break;
                case 202:

                    break;
                case 500:

                    break;
            }
            // The chain goes on whatever code came back; a JSONException, caught below, skips this
            // call and ends the chain.
            requestForUserStatus(sharedPref.getRegId(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    private void AdvertiseListResponse(String response) {
        int code;
        String message;
        Log.e("1252", response);
        try {
            JSONObject jObject = new JSONObject(response);
            code = jObject.optJSONObject("data").optInt("code");
            message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // Each entry becomes an Advertise appended to adv_list; getString throws if a
                    // listed key is missing, and the outer catch then shows the message without
                    // setting an adapter.
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("advertise");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        Advertise adv = new Advertise();
                        adv.setAdvRegId(jsonObject.getString("reg_id"));
                        adv.setAdvId(jsonObject.getString("id"));
                        adv.setAdvCat_id(jsonObject.getString("category_id"));
                        adv.setIndex(jsonObject.getString("index"));
                        adv.setAdvTitle(jsonObject.getString("adv_title"));
                        adv.setAdvLink(jsonObject.getString("link"));
                        // The product id repeats category_id, as the image id below repeats id.
                        adv.setProductIdOfUser(jsonObject.getString("category_id"));
                        adv.setRs(jsonObject.getString("price"));
                        adv.setUserRightPrice(jsonObject.getString("user_right_price"));
                        adv.setAdvimg_id(jsonObject.getString("id"));
                        adv.setAdvpdf(jsonObject.getString("advertise_pdf"));
                        Log.e("11111 ", jsonObject.toString());


                        // Overwritten for every entry, so the stored category id ends as the last
                        // entry's.
                        sharedPref.setAdvCategory_id(getApplicationContext(), jsonObject.getString("category_id"));

                        final ArrayList<String> image_list = new ArrayList<String>();
                        adv.setImagePath("");
                        try {
                            String str = jsonObject.getString("images");
                            JSONArray image_array = null;
                            // images is read as a string first: an empty array reads as "[]" and a
                            // JSON null as "null", and those or an empty string give the single
                            // placeholder entry noImage.
                            if (!str.contains("[]") && (!str.equalsIgnoreCase("null")) && (!str.isEmpty())) {
                                image_array = jsonObject.getJSONArray("images");
                                // For images [{"image":"a.jpg"},{"image":"b.jpg"}] the list
                                // becomes a.jpg, b.jpg and the image path ends as b.jpg, the last
                                // one.
                                for (int j = 0; j < image_array.length(); j++) {
                                    JSONObject image_json_Object = image_array.getJSONObject(j);
                                    adv.setImagePath(image_json_Object.getString("image"));
                                    image_list.add(image_json_Object.getString("image"));
                                    adv.setImagePath(image_json_Object.getString("image"));
                                }
                            } else {
                                image_list.add("noImage");
                            }
                        } catch (Exception e) {
                            // A bad images value only raises an alert; the advertisement is still
                            // added with whatever images were collected before the error.
                            Utils.displayAlertDialog(this, getString(R.string.error), e.getMessage(), getString(R.string.ok), false, "", null);
                        }
                        adv.setImagepathList(image_list);
                        adv_list.add(adv);

                    }
                    // The adapter also gets the cart counter label; setEmptyView shows adv_empty
                    // whenever the adapter has no rows.
                    final AdvertiseAdapter advertiseAdapter = new AdvertiseAdapter(this, adv_list,tv_cart_counte);
                    advListview.setAdapter(advertiseAdapter);
                    advListview.setEmptyView(adv_empty);


                    // Each edit lowercases the whole search text with the device locale and passes
                    // it to the adapter's filter.
                    advertise_search.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String text = advertise_search.getText().toString()
                                    .toLowerCase(Locale.getDefault());
                            advertiseAdapter.filter(text);
                        }
                    });

                    // Fourth link of the chain, reached only with code 200.
                    getCartDetails(user_id);

                    break;
                // 201, 500 and unknown codes show the server's msg and 202 shows nothing; none of
                // them requests the cart count.
                case 201:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.error), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }


    private void AddtocartResponse(String response) {
        int code;
        String message;
        Log.e("1252", response);
        try {
            JSONObject jObject = new JSONObject(response);
            code = jObject.optJSONObject("data").optInt("code");
            message = jObject.optJSONObject("data").optString("msg");
            switch (code) {

                case 200:
                    // The counter shows the number of entries in data.user, "0" for an empty
                    // array; other codes leave the label unchanged.
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("user");
                    Log.e("1111909090 ", jsonArray.toString());
                    count = jsonArray.length();
                    if (count == 0) {
                        tv_cart_counte.setText("0");
                    } else {
                        tv_cart_counte.setText(String.valueOf(count));
                    }

                    break;

                case 201:
                    break;
                case 202:
                    break;
                case 500:
                    break;

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void userStatusResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            // Starts at 0, so an empty userstatus array counts as status 0 and the list is still
            // requested.
            int userStatus = 0;
            switch (code) {
                case 200:
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("userstatus");

                    // Each entry overwrites userStatus, so only the last entry's user_status
                    // decides.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectone = jsonArray.getJSONObject(i);
                        userStatus = jsonObjectone.getInt("user_status");
                    }
                    // Status 1 shows the blocked message and ends the chain; status 0 goes on to
                    // the list; any other value does neither.
                    if (userStatus == 1) {
                        Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.block_msg), getString(R.string.ok), false, "", null);
                    } else if (userStatus == 0) {
                        requestForAdvertiseList(sharedPref.getCategoryId(getApplicationContext()));
                    }
                    break;

                case 201:
                    Utils.displayAlertDialog(this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);

                    break;
                case 202:
                    // Code 202 clears the stored registration id and sends the user to
                    // PostAdvThrougReg, finishing this screen.
                    sharedPref.removeRegId(this);
                    Intent homeInten = new Intent(this, PostAdvThrougReg.class);
                    startActivity(homeInten);
                    finish();
                    break;
                case 500:
                    Utils.displayAlertDialog(this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);

                    break;
                default:
                    Utils.displayAlertDialog(this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);

                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.error), e.getMessage(), getString(R.string.ok), false, "", null);

        }
    }

    private void init() {
        // onCreate calls this before starting the chain, so adv_list and these views exist before
        // AdvertiseListResponse uses them.
        adv_list = new ArrayList<>();
        advListview = (ListView) findViewById(R.id.advtListView);
        adv_empty = (TextView) findViewById(R.id.advListEmpty);
        advertise_search = (EditText) findViewById(R.id.searchAdv);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
