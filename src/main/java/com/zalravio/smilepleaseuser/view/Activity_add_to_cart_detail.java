/*
 * Cart screen for the logged-in user. It shows the user's name and company, lists the cart rows
 * with a price total, and lets the user mail the cart as an inquiry or delete the whole cart.
 * Every request goes through BaseAPIService with one shared ResponseListener, and the ACTION value
 * set just before each call picks the parser for the reply. Loading is chained: onCreate asks for
 * user details, and only a 200 reply to that requests the cart. A successful delete-all reopens
 * this screen; the OK button on the sent-mail dialog goes to Home.
 */
package com.zalravio.smilepleaseuser.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.adaptor.Add_to_cart_detailAdapter;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.model.AddtocartList;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.Constants;
import com.zalravio.smilepleaseuser.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class Activity_add_to_cart_detail extends AppCompatActivity {
    Add_to_cart_detailAdapter adapter;
    ListView advaddtocartlistview;
    ImageView finishAdvDetails;
    ArrayList<AddtocartList> list;
    TextView advsendmail,nullcart,deleteall;
    String user_id, advreg_id;
    // Tells the shared responseListener which request it is answering
    private static int ACTION;
    /**
     * Request codes stored in ACTION; they only need to differ from each other.
     */
    private final int ADV_CART_DETAIKL = 1;
    private final int SEND_EMAIL_FOR_INQUIARY = 2;
    private final int DELETE_ALL_CART = 3;
    private final int USER_DETAIL = 5;
    TextView tv_cart_counte,usernameview,usercompanynameview;
    RelativeLayout cart_display;
    /**
     * Number of rows in the last cart reply, shown in the cart badge.
     */
    int count;
    /**
     * Source of the registration id that every request body here sends.
     */
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    /**
     * Running sum of total_price over parsed cart rows. AdvertiseListResponse only adds to it, and
     * each new instance starts at 0, including the one opened when delete-all reloads the screen.
     */
    float total = 0;
    TextView advtotalRS;
    ResponseListener responseListener;
    LinearLayout layout_bottom;

    /**
     * The listener is built with the activity, so it exists before onCreate issues any request.
     * onSuccess dispatches on ACTION, and a value with no case is ignored.
     */
    public Activity_add_to_cart_detail() {
        this.responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("onSuccess: ", result);
                switch (ACTION) {

                    case ADV_CART_DETAIKL:
                        Log.e("ssss: ", result);
                        AdvertiseListResponse(result);
                        break;
                    case SEND_EMAIL_FOR_INQUIARY:
                        Log.e("cart mail: ",result );
                        parsingEmailResponse(result);
                        break;

                    case DELETE_ALL_CART:
                        Log.e("cart mail: ",result );
                        // Opens a new instance of this screen and closes the current one, so the
                        // list, badge and total are rebuilt from a fresh load.
                        startActivity(new Intent(Activity_add_to_cart_detail.this, Activity_add_to_cart_detail.class));
                        finish();

                        break;

                    case USER_DETAIL:
                        Log.e("cart mail: ",result );
                        // userdetail continues the start-up chain by requesting the cart on a 200
                        // reply.
                        userdetail(result);
                        break;

                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // One generic alert for every request type, since ACTION is not consulted on
                // failure.
                Utils.displayAlertDialog(Activity_add_to_cart_detail.this, getString(R.string.app_name), getString(R.string.unable_to_process_request),
                        getString(R.string.ok), false, "", null);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_cart_detail);
        // setStatusBarColor exists only from API 21 (Lollipop), hence the version check; older
        // devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ee524f"));

        }
        // Every request body here uses this id, so it must be read before getuserdetail runs
        // below.
        user_id = sharedPref.getRegId(getApplicationContext());
        cart_display = findViewById(R.id.cart_counter_disp);
        cart_display.setVisibility(View.VISIBLE);
        View cart = findViewById(R.id.cart);
        tv_cart_counte = cart.findViewById(R.id.tv_cart_counte);

        advaddtocartlistview = findViewById(R.id.advaddtocartlistview);
        advtotalRS = findViewById(R.id.advtotalRS);
        usernameview = findViewById(R.id.usernameview);
        nullcart = findViewById(R.id.nullcart);
        deleteall = findViewById(R.id.deleteall);
        usercompanynameview = findViewById(R.id.usercompanynameview);
        advsendmail = findViewById(R.id.advsendmail);
        layout_bottom = findViewById(R.id.layout_bottom);
        finishAdvDetails = findViewById(R.id.finishAdvDetails2);
        list = new ArrayList<>();
        finishAdvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        // Starts the load chain: user details first, cart rows only after a 200 reply.
        getuserdetail();

        deleteall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_add_to_cart_detail.this);

                builder.setTitle("Confirmation Message");
                builder.setMessage("Are you sure you want to Delete all Cart?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            // Set before the request so the reply is handled as a delete-all,
                            // which reloads the screen.
                            ACTION = DELETE_ALL_CART;
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("advreg_id",user_id);
                            new BaseAPIService(Activity_add_to_cart_detail.this, "", Constants.DELETE_ALL_CART, jsonObject.toString(), responseListener, true);

                        } catch (Exception e) {
                            Utils.displayAlertDialog(Activity_add_to_cart_detail.this, getString(R.string.app_name), getString(R.string.unable_to_process_request),
                                    getString(R.string.ok), false, "", null);
                        }
                        // Reached even when building the request threw, so the confirmation dialog
                        // closes in both cases.
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        advsendmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInqEmail();
            }
        });




    }

    /**
     * Posts {"reg_id": user_id}; this key differs from the "advreg_id" key that the cart, mail and
     * delete calls use.
     */
    private void getuserdetail() {

        try {
            ACTION = USER_DETAIL;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reg_id",user_id);
            new BaseAPIService(this, "", Constants.DISPLAY_USER_DETAIL, jsonObject.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request),
                    getString(R.string.ok), false, "", null);
        }

    }

    /**
     * Called only from userdetail after a 200 reply; it posts {"advreg_id": user_id} and
     * overwrites ACTION with the cart code.
     */
    private void getCartDetails() {
        try {
            ACTION = ADV_CART_DETAIKL;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advreg_id",user_id);
            new BaseAPIService(this, "", Constants.DISPLAY_ADD_CART, jsonObject.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request),
                    getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Reads code and msg from the "data" object. Code 200 opens the success dialog. Codes 201, 202
     * and 500, and any other code, show the server's msg in an error alert. A body that is not
     * valid JSON reaches the catch and shows a fixed message instead.
     */
    private void parsingEmailResponse(String response) {
        try {
            Log.e("parsingEmailResponse:",response );
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    showdialog(message);
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);

                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);

                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (JSONException e) {
            Utils.displayAlertDialog(this, "Error", "Sorry Your Mail Can not Send.",
                    getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Custom dialog that shows the server message. Its OK control opens Home with NEW_TASK and
     * CLEAR_TOP and then finishes this screen, so after a sent inquiry the user leaves the cart.
     */
    private void showdialog(String msg) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater commentFrom = getLayoutInflater();
        final View dialogView = commentFrom.inflate(R.layout.cart_message, null);
        dialogBuilder.setView(dialogView);

        final TextView editText = (TextView) dialogView.findViewById(R.id.messageInqSuccess);
        editText.setText(msg);


        final TextView okInqDialog = (TextView) dialogView.findViewById(R.id.okInqDialog);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        okInqDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToadve = new Intent(Activity_add_to_cart_detail.this, Home.class);
                goToadve.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(goToadve);
                finish();
            }
        });

    }

    /**
     * On 200, each element of data.user becomes one AddtocartList appended to list, and its
     * total_price is added to total. The adapter is then built over the list, together with the
     * total view. On 201 the total and bottom bar are hidden and the empty-cart text is shown.
     * Other codes change nothing on screen.
     */
    private void AdvertiseListResponse(String response) {
        Log.e("1252", response);
        try {

            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    // getJSONArray throws JSONException when "user" is absent, which sends control
                    // to the catch and its error alert.
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("user");
                    Log.e("11111222 ", jsonArray.toString());
                    // For example, a reply with three rows sets count to 3, and the badge shows
                    // "3".
                    count = jsonArray.length();
                    if(count==0) {
                        tv_cart_counte.setText("0");
                    } else{
                        tv_cart_counte.setText(String.valueOf(count));
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AddtocartList list1 = new AddtocartList();

                        // getString throws on any missing key, so one incomplete row ends the
                        // loop. Rows before it stay in list, but the adapter is never set.
                        String index = jsonObject.getString("adv_index");
                        list1.setIndex(index);
                        list1.setId(jsonObject.getString("adv_id"));
                        list1.setCategory_id(jsonObject.getString("advcategory_id"));
                        list1.setImg_id(jsonObject.getString("Image id"));
                        // Serial numbers are 1-based: i = 0 gives "1", i = 1 gives "2".
                        list1.setSr("" + (i + 1));
                        list1.setQty(jsonObject.getString("adv_qty"));
                        list1.setNote(jsonObject.getString("adv_note"));
                        list1.setProduct(jsonObject.getString("adv_title"));
                        list1.setAdvCart_id(jsonObject.getString("cart_id"));
                        list1.setAdvRegiId(jsonObject.getString("advreg_id"));
                        list1.setAdvCart_id(jsonObject.getString("cart_id"));
                        list1.setProductimg(jsonObject.getString("image"));
                        list1.setCategory(jsonObject.getString("category name"));
                        list1.setUnit(jsonObject.getString("unit"));
                        list1.setStatus(jsonObject.getString("status"));
                        // For example, rows with total_price "120.5" and "79.5" add up to 200.0,
                        // which is then shown as "200.0".
                        total += Float.parseFloat(jsonObject.getString("total_price"));
                        Log.e("11111 ", jsonObject.toString());
                        list.add(list1);
                        Log.e("totalvalue: ", String.valueOf(total));
                    }

                    // The adapter receives the total view as well as the rows.
                    adapter = new Add_to_cart_detailAdapter(this, list, advtotalRS);
                    advaddtocartlistview.setAdapter(adapter);
                    advtotalRS.setText("" + total);
                    break;
                case 201:
                    advtotalRS.setVisibility(View.INVISIBLE);
                    layout_bottom.setVisibility(View.INVISIBLE);
                    nullcart.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (JSONException e1) {
            Utils.displayAlertDialog(this, "Error", "Sorry,Could not show you cart detail now", getString(R.string.ok), false, "", null);
        }
    }

    /**
     * On 200, sets the name and company from each element of data.user, so the last element wins
     * if there are several, then requests the cart. On 201 it shows the empty-cart state and never
     * requests the cart. A parse error shows the same cart-detail alert as AdvertiseListResponse.
     */
    private void userdetail(String response) {
        Log.e("1252", response);
        try {

            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("user");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            usernameview.setText(jsonObject.getString("User name"));

                            // org.json's getString returns the text "null" for a JSON null, so
                            // both that text and an empty string leave the company field blank.
                            if(!jsonObject.getString("Company name").equals("null")&& !jsonObject.getString("Company name").isEmpty()){
                                usercompanynameview.setText(jsonObject.getString("Company name"));
                            }
                            else{
                                usercompanynameview.setText("");
                            }
                        }

                    // The only call that loads the cart, so the cart is requested only after user
                    // details succeed.
                    getCartDetails();

                    break;
                case 201:
                    advtotalRS.setVisibility(View.INVISIBLE);
                    layout_bottom.setVisibility(View.INVISIBLE);
                    nullcart.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (JSONException e1) {
            Utils.displayAlertDialog(this, "Error", "Sorry,Could not show you cart detail now", getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Posts {"advreg_id": user_id} to the cart email script; parsingEmailResponse handles the
     * reply.
     */
    private void sendInqEmail() {

        try {
            ACTION = SEND_EMAIL_FOR_INQUIARY;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advreg_id",user_id);
            new BaseAPIService(this, "", Constants.GET_EMAIL_SUCCESS_MESSAGE_FOR_CART, jsonObject.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request),
                    getString(R.string.ok), false, "", null);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
