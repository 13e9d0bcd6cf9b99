/*
 * Shows the micro keys stored for the current registration id and lets the user add new ones.
 * onCreate loads the list from getmicrokey.php. The OK button sends non-empty text to
 * addmicrokey.php, and on success the field is cleared and the list is fetched again. Both replies
 * pass through one responseListener that picks the parser from the shared ACTION value. Each
 * successful load rebuilds the list and adapter and records each key's sequence-to-id pair in a
 * public static map.
 */
package com.zalravio.smilepleaseuser.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.adaptor.MicroKeyAdapter;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.model.MicroKeyData;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class AddMicroKey extends AppCompatActivity {

    private EditText microkeyED;
    private LinearLayout mkLYT;
    private Button okBTN;
    private RecyclerView recyclerView;
    private MicroKeyAdapter adapter;
    /**
     * Static, so one value is shared by every instance. It is set before each request, and a reply
     * is parsed according to its value when the reply arrives.
     */
    private static int ACTION = 0;
    private final int ADD_MICROKEY_REQUEST = 1;
    private final int DISPLAY_MICROKEY_REQUEST = 2;
    SessionManagerSharedPref sharedPref;
    /**
     * Replaced with a new list on every display reply, including failures; the adapter is rebuilt
     * from it only on code 200.
     */
    private List<MicroKeyData> microKeyDataList;
    /**
     * Public static, so other classes can reach it without an instance. init() gives it a new map
     * on each onCreate. getMicroKeyResponse fills it keyed by sequence, so a reload overwrites
     * matching sequences, and a repeated sequence keeps the last micro_id.
     */
    public static HashMap<String, String> getMkId_MAP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_micro_key);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.micro_key));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);

        init();

        // Runs after init() because the reply parser uses recyclerView, mkLYT and getMkId_MAP.
        requestForDisplayMicroKey(sharedPref.getRegId(getApplicationContext()));

        okBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; whitespace-only text passes and is sent.
                if (microkeyED.getText().toString().isEmpty()) {

                    Utils.displayAlertDialog(AddMicroKey.this, getString(R.string.app_name), getString(R.string.field_can_not_blank), getString(R.string.ok), false, "", null);

                } else {
                    requestForAddMicroKey(sharedPref.getRegId(getApplicationContext()), microkeyED.getText().toString());
                }
            }
        });
    }

    /**
     * Sends regId and mkName to addmicrokey.php; ACTION is set first so the reply reaches
     * addMicroKeyResponse.
     */
    private void requestForAddMicroKey(String id, String keyname) {
        try {
            ACTION = ADD_MICROKEY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", id);
            jsonObject.put("mkName", keyname);
            new BaseAPIService(AddMicroKey.this, "", "addmicrokey.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(AddMicroKey.this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sends regId to getmicrokey.php; ACTION is set first so the reply reaches
     * getMicroKeyResponse.
     */
    private void requestForDisplayMicroKey(String id) {
        try {
            ACTION = DISPLAY_MICROKEY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", id);
            new BaseAPIService(AddMicroKey.this, "", "getmicrokey.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(AddMicroKey.this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Shared by both request kinds: success replies go to a parser chosen by ACTION, and every
     * failure shows the Retrofit error text.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            switch (ACTION) {
                case ADD_MICROKEY_REQUEST:
                    addMicroKeyResponse(response);
                    break;
                case DISPLAY_MICROKEY_REQUEST:
                    getMicroKeyResponse(response);
                    break;
                default:
                    break;

            }
        }

        @Override
        public void onFailure(RetrofitError response) {
            Utils.displayAlertDialog(AddMicroKey.this, "Error", "" + response, "OK", false, "", null);
        }
    };

    /**
     * On 200 it clears the input and starts a display request. That request sets ACTION to the
     * display kind, so its reply is parsed by getMicroKeyResponse. Other codes show the server
     * message.
     */
    private void addMicroKeyResponse(String response) {
        int code = 0;
        String message = "";

        try {
            JSONObject jObject = new JSONObject(response);
            code = jObject.optJSONObject("data").optInt("code");
            message = jObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    microkeyED.setText("");
                    requestForDisplayMicroKey(sharedPref.getRegId(getApplicationContext()));
                    break;
                case 201:
                    Utils.displayAlertDialog(AddMicroKey.this, "Error", message, getString(R.string.ok), false, "", null);

                    break;
                case 202:
                    Utils.displayAlertDialog(AddMicroKey.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(AddMicroKey.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(AddMicroKey.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(AddMicroKey.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Expects data.microkey as an array of micro_id, microkey and sequence strings. Example:
     * [{"micro_id":"11","microkey":"abc","sequence":"1"}] yields one MicroKeyData and the map
     * entry "1"→"11". A missing field throws, and the catch shows the exception message.
     */
    private void getMicroKeyResponse(String response) {
        int code = 0;
        String message = "";

        try {
            JSONObject jObject = new JSONObject(response);
            code = jObject.optJSONObject("data").optInt("code");
            message = jObject.optJSONObject("data").optString("msg");
            microKeyDataList = new ArrayList<>();

            switch (code) {
                case 200:
                    // The list area is shown on success and hidden on 202, without an alert.
                    mkLYT.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("microkey");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        MicroKeyData mkdata = new MicroKeyData();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        mkdata.setMkId(jsonObject.getString("micro_id"));
                        mkdata.setMkName(jsonObject.getString("microkey"));
                        mkdata.setMkSequnce(jsonObject.getString("sequence"));
                        getMkId_MAP.put(jsonObject.getString("sequence"), jsonObject.getString("micro_id"));

                        microKeyDataList.add(mkdata);
                    }
                    // A new adapter is set on every load instead of updating the old one, so the
                    // view always shows the latest reply's list.
                    adapter = new MicroKeyAdapter(this, microKeyDataList);
                    recyclerView.setAdapter(adapter);
                    break;
                case 201:
                    Utils.displayAlertDialog(AddMicroKey.this, "Error", message, getString(R.string.ok), false, "", null);

                    break;
                case 202:
                    // no micro keys yet
                    mkLYT.setVisibility(View.GONE);
                    break;
                case 500:
                    Utils.displayAlertDialog(AddMicroKey.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(AddMicroKey.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(AddMicroKey.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The home arrow is handled through onBackPressed and reported as consumed by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {

        getMkId_MAP = new HashMap<>();
        sharedPref = SessionManagerSharedPref.getInstance();
        recyclerView = (RecyclerView) findViewById(R.id.microKeyRecycleView);
        // Tells the RecyclerView that changes in adapter content do not change its own size.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        microkeyED = (EditText) findViewById(R.id.microkeyED);
        okBTN = (Button) findViewById(R.id.microKeyOkBTN);
        mkLYT = (LinearLayout) findViewById(R.id.mkLYT);
    }
}
