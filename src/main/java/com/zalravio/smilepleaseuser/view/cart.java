/*
 * Shows the signed-in user's cart screen. On creation it first asks the server for the user's name
 * and company, and only after a 200 reply does it fetch the cart rows, turn them into list items,
 * fill the RecyclerView and sum their prices. All four server requests share one listener, and it
 * picks the parser from the static ACTION field, which each request method sets just before it
 * starts the call. The header buttons send an inquiry email for the cart or, after a confirmation
 * dialog, delete every cart row. Back navigation and the email success dialog open other screens
 * and finish this one.
 */
package com.zalravio.smilepleaseuser.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.adaptor.CartAdapter1;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.model.AddtocartList;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class cart extends AppCompatActivity {
    /**
     * Value of ACTION while the name and company request is pending; the four request codes (1, 2,
     * 3, 5) only need to differ from one another so the listener's switch can tell them apart.
     */
    private final int USER_DETAIL = 5;
    CartAdapter1 adapter;
    ImageView finishAdvDetails;
    TextView advsendmail;
    TextView usercompanynameview;
    /**
     * Number of rows in the latest successful cart reply, shown in the header counter.
     */
    int count;
    /**
     * Backing list for the adapter, created once in onCreate and only ever appended to by
     * AdvertiseListResponse.
     */
    List<AddtocartList> list;
    TextView advtotalRS;
    TextView deleteall;
    String advreg_id;
    TextView usernameview;
    private final int DELETE_ALL_CART = 3;
    TextView tv_cart_counte;
    RelativeLayout cart_display;
    /**
     * Registration id read from shared preferences in onCreate and sent with every request, under
     * the key reg_id or advreg_id.
     */
    String user_id;
    LinearLayout layout_bottom;
    TextView nullcart;
    private final int ADV_CART_DETAIKL = 1;
    private final int SEND_EMAIL_FOR_INQUIARY = 2;
    /**
     * Static, so one value is shared by every instance of this screen in the process; it records
     * which request was started most recently.
     */
    private static int ACTION;
    private RecyclerView recyclerView;
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    float total;
    /**
     * Single callback passed to every BaseAPIService call made here, so replies are told apart
     * only through ACTION.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String output) {
            Log.e("onSuccess: ", output);
            {
                // ACTION is read when the reply arrives, not when the request started, so the
                // reply goes to the parser for the request started last; a value outside these
                // cases is only logged.
                switch (ACTION) {

                    case ADV_CART_DETAIKL:

                        Log.e("ssss: ", output);
                        AdvertiseListResponse(output);
                        break;


                    case SEND_EMAIL_FOR_INQUIARY:
                        Log.e("cart mail: ", output);
                        parsingEmailResponse(output);
                        break;

                    case DELETE_ALL_CART:
                        Log.e("cart mail: ", output);
                        // The body of the delete reply is never parsed: any successful reply opens
                        // the add-to-cart detail screen, and this activity stays on the back
                        // stack.
                        startActivity(new Intent(cart.this, Activity_add_to_cart_detail.class));
                        break;

                    case USER_DETAIL:
                        Log.e("cart mail: ", output);
                        userdetail(output);
                        break;


                }
            }

        }

        @Override
        public void onFailure(RetrofitError output) {
            // Retrofit failures show one generic alert whatever the request was, and ACTION keeps
            // its value.
            Utils.displayAlertDialog(cart.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // A status bar colour can only be set from API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ee524f"));

        }
        user_id = sharedPref.getRegId(getApplicationContext());

        cart_display = (RelativeLayout) findViewById(R.id.cart_counter_disp);
        View cartHeaderView = findViewById(R.id.cart);
        recyclerView = (RecyclerView) findViewById(R.id.cartAdapterRecyclerView);
        // The counter lives inside the included header view, so it is looked up there rather than
        // on the activity.
        tv_cart_counte = (TextView) cartHeaderView.findViewById(R.id.tv_cart_counte);

        advtotalRS = (TextView) findViewById(R.id.advtotalRS);
        usernameview = (TextView) findViewById(R.id.usernameview);
        nullcart = (TextView) findViewById(R.id.nullcart);
        deleteall = (TextView) findViewById(R.id.deleteall);
        usercompanynameview = (TextView) findViewById(R.id.usercompanynameview);

        advsendmail = (TextView) findViewById(R.id.advsendmail);

        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);

        finishAdvDetails = (ImageView) findViewById(R.id.finishAdvDetails2);

        list = new ArrayList<>();

        finishAdvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Starts the request chain; the cart itself is requested only from the user-detail success
        // branch.
        getuserdetail();
        deleteall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(cart.this);
                builder.setTitle("Confirmation Message");
                builder.setMessage("Are you sure you want to Delete all Cart?");

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // ACTION is set before the request starts so the listener sends the
                            // reply to the delete branch.
                            ACTION = DELETE_ALL_CART;
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("advreg_id", user_id);
                            // A request is started by building a BaseAPIService from the endpoint
                            // name and the JSON body, and the object is not kept; the reply comes
                            // back through responseListener.
                            new BaseAPIService(cart.this, "", "delete_mail_records.php", jsonObject.toString(), responseListener, true);
                        } catch (Exception e) {
                            Utils.displayAlertDialog(cart.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                        }
                        // The dialog closes whether or not the request could be started.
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
        });

        advsendmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInqEmail();
            }
        });

    }

    private void getuserdetail() {

        try {
            ACTION = USER_DETAIL;
            JSONObject jsonObject = new JSONObject();
            // This endpoint takes the id under reg_id, while the other three requests send the
            // same value as advreg_id.
            jsonObject.put("reg_id", user_id);
            new BaseAPIService(this, "", "regusername_compname.php", jsonObject.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    private void getCartDetails() {

        try {
            // Called only after the user details arrive, so this overwrites ACTION = USER_DETAIL
            // once that reply has been handled.
            ACTION = ADV_CART_DETAIKL;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advreg_id", user_id);
            new BaseAPIService(this, "", "view_cart_adv_detail.php", jsonObject.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Reads data.code and data.msg from the email reply. Only 200 opens the success dialog, and
     * every other code shows the server's message under an "Error" title. A missing code reads as
     * 0 through optInt and falls to the default branch. For example
     * {"data":{"code":202,"msg":"x"}} shows an Error alert with the text x.
     */
    private void parsingEmailResponse(String output) {
        try {
            Log.e("parsingEmailResponse:", output);
            JSONObject jObject = new JSONObject(output);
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
            // Reached when the reply is not valid JSON, so the server message is not available and
            // a fixed text is shown.
            Utils.displayAlertDialog(this, "Error", "Sorry Your Mail Can not Send.", getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Success dialog built from a custom layout. Its OK label is a plain TextView, so the click is
     * wired by hand after the dialog is created.
     */
    private void showdialog(String msg) {


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.success_dialog, null);
        dialogBuilder.setView(dialogView);


        TextView editText = (TextView) dialogView.findViewById(R.id.messageInqSuccess);
        editText.setText(msg);
        TextView okInqDialog = (TextView) dialogView.findViewById(R.id.okInqDialog);


        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        okInqDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent goToadve = new Intent(cart.this, Home.class);
                // CLEAR_TOP removes the activities above an existing Home instance, so the user
                // lands on Home instead of returning here.
                goToadve.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(goToadve);
                finish();
            }
        });

    }

    /**
     * Parses the cart reply. On 200 it fills the counter, appends one item per row, attaches a new
     * adapter and shows the total. On 201 it switches to the empty-cart view, and any other code
     * changes nothing.
     */
    private void AdvertiseListResponse(String output) {
        Log.e("1252", output);
        try {
            JSONObject jObject = new JSONObject(output);
            int code = jObject.optJSONObject("data").optInt("code");
            jObject.optJSONObject("data").optString("msg");
            switch (code) {

                case 200:
                    // getJSONArray throws if "user" is missing or is not an array, which lands in
                    // the catch below and shows the error alert.
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("user");

                    Log.e("11111222 ", jsonArray.toString());
                    count = jsonArray.length();
                    if (count == 0) {
                        tv_cart_counte.setText("0");
                    } else {
                        tv_cart_counte.setText(String.valueOf(count));

                    }


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        AddtocartList list1 = new AddtocartList();
                        // Each getString throws if its key is absent. One incomplete row therefore
                        // stops the loop, so the rows before it stay in the list but no adapter is
                        // attached and the total is not shown.
                        String index = jsonObject.getString("adv_index");
                        list1.setIndex(index);
                        list1.setId(jsonObject.getString("adv_id"));
                        list1.setCategory_id(jsonObject.getString("advcategory_id"));
                        list1.setImg_id(jsonObject.getString("Image id"));
                        // Serial number is the 1-based position in the reply order: the row at i =
                        // 0 gets "1".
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
                        // The total builds on the field's current value and is never reset, so a
                        // second 200 response adds onto the old sum. A total_price may have a
                        // decimal part, such as "12.5".
                        total = total + Float.parseFloat(jsonObject.getString("total_price"));


                        Log.e("11111 ", jsonObject.toString());

                        list.add(list1);
                        Log.e("totalvalue: ", String.valueOf(total));

                    }
                    // A fresh adapter is built on each success, but it wraps the same list
                    // instance that earlier replies filled.
                    adapter = new CartAdapter1(cart.this, list);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                    // Float string concatenation: rows priced "12.5" and "30" give 42.5 and
                    // display "42.5", while a whole sum such as 30 displays as "30.0".
                    advtotalRS.setText("" + total);

                    break;

                // An empty cart hides the total and the bottom action bar and shows the empty-cart
                // text; the header counter is left unchanged.
                case 201:
                    advtotalRS.setVisibility(View.INVISIBLE);
                    layout_bottom.setVisibility(View.INVISIBLE);
                    nullcart.setVisibility(View.VISIBLE);
                    break;


            }


        } catch (JSONException e) {
            Utils.displayAlertDialog(this, "Error", "Sorry,Could not show you cart detail now", getString(R.string.ok), false, "", null);
        }

    }

    /**
     * Fills the name and company labels; with several rows, the last row's values stay on screen.
     * A 200 reply then starts the cart request, and a 201 reply shows the empty-cart view without
     * ever requesting the cart.
     */
    private void userdetail(String output) {
        Log.e("1252", output);
        try {
            JSONObject jObject = new JSONObject(output);
            int code = jObject.optJSONObject("data").optInt("code");
            jObject.optJSONObject("data").optString("msg");
            switch (code) {

                case 200:
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("user");


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);


                        usernameview.setText(jsonObject.getString("User name"));
                        // The company label is cleared when the value is empty or the literal text
                        // "null".
                        if (!"null".equals(jsonObject.getString("Company name")) && !"".equals(jsonObject.getString("Company name"))) {
                            usercompanynameview.setText(jsonObject.getString("Company name"));
                        } else {
                            usercompanynameview.setText("");
                        }

                    }
                    // Chained here rather than in onCreate so that it runs only after this reply
                    // has been parsed and ACTION is free for the next request.
                    getCartDetails();
                    break;

                case 201:
                    advtotalRS.setVisibility(View.INVISIBLE);
                    layout_bottom.setVisibility(View.INVISIBLE);
                    nullcart.setVisibility(View.VISIBLE);
                    break;


            }


        } catch (JSONException e) {
            Utils.displayAlertDialog(this, "Error", "Sorry,Could not show you cart detail now", getString(R.string.ok), false, "", null);
        }

    }

    /**
     * Asks the server to email the cart for this user; the reply is handled by
     * parsingEmailResponse.
     */
    private void sendInqEmail() {

        try {


            ACTION = SEND_EMAIL_FOR_INQUIARY;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advreg_id", user_id);
            new BaseAPIService(cart.this, "", "cartEmail.php", jsonObject.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Also triggered by the back icon in the header. After the default handling it opens the
     * advertise list and finishes this screen, so leaving the cart always goes to that list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent goAdvertiseList = new Intent(this, AdvertiseList.class);

        startActivity(goAdvertiseList);
        finish();

    }

}
