/*
 * Loads the signed-in user's profile from the server into an editable form, lets the user change
 * it, and posts the changes back. onCreate calls init and then requests the profile. Its response
 * fills the fields, blanks literal "null" text, and only then requests the city list, so the
 * stored city id is known when the spinner text is chosen. Save checks the name and sends the
 * update; success stores the new name and opens the next screen. All three requests share one
 * listener, which dispatches on the static ACTION set just before each call.
 */
package com.zalravio.smilepleaseuser.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.Utils;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class ProfileUpdateForInquiryPage3 extends AppCompatActivity {

    // Which request is pending, so the shared listener knows how to handle the response
    private static int ACTION;
    /**
     * Eleven form fields. Each othor_* field holds a second value for the field before it and sits
     * inside one of the layouts declared next.
     */
    private EditText user_name, contact, othor_contact,telephone,othorTelephone, email, othor_email, website,othor_website,address,comp_name;
    /**
     * Wrappers around the four "other" fields. The touch handlers in onCreate show or hide these
     * wrappers, not the EditTexts inside them.
     */
    private TextInputLayout othorContactLYT,othorEmailLYT,othorWebsiteLYT,othorTelephoneLYT;
    /**
     * Filled by valuesEditText once the profile has loaded, so that server values of "null" can be
     * blanked in one pass.
     */
    private ArrayList<EditText> editTexts;
    private Button save;
    private BetterSpinner citySpin;
    SessionManagerSharedPref sharedPref;
    /**
     * Spinner entries in the order the server sends them, with the "----" entry always added
     * first.
     */
    private List<String> cityList ;
    /**
     * City id of the loaded profile. It stays "" until the profile response arrives and is read
     * only when the city list response sets the spinner text.
     */
    private String cityID ="";
    /**
     * spinnerMap_City maps name to id and builds the update request. spinnerMap_getCity_name maps
     * id to name and shows the profile's city. For example, ("Pune" -> "7") in the first map pairs
     * with ("7" -> "Pune") in the second.
     */
    private HashMap<String, String> spinnerMap_City,
            spinnerMap_getCity_name;

    /**
     * Values stored in ACTION. They must stay distinct because responseListener switches on them.
     */
    private final int  CITY_LIST_REQUEST = 1;
    private final int PROFILE_UPDATE_REQUEST = 2;
    private final int PROFILE_DISPLAY_REQUEST = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update_for_inquiry_page3);
        // The home button enabled here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("User Profile");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);

        // Must run before the request and the listeners below, because both use sharedPref and the
        // views that init looks up.
        init();
        // Starts the request chain. The city list is fetched only after this response succeeds.
        requestForDisplayUserProfile(sharedPref.getRegId(this));

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is the only required field, and whitespace alone passes this check.
                // Every other field may be empty.
                if (user_name.getText().toString().isEmpty()){
                    Utils.displayAlertDialog(ProfileUpdateForInquiryPage3.this, getString(R.string.error), "Please Enter User Name", getString(R.string.ok), false, "", null);
                }else {
                    requestForProfileUpdate();
                }

            }
        });

        // Tapping the right-hand drawable of a field shows or hides its "other" field
        contact.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A tap counts as a tap on the icon when the raw x is at or beyond the
                        // right edge minus the icon width. For example, a right edge of 600 and a
                        // 48-pixel icon accept x >= 552. Once the icon is removed,
                        // getCompoundDrawables()[2] is null; the exception is caught, and the
                        // handler falls through to return false.
                        if(event.getRawX() >= (contact.getRight() - contact.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            othorContactLYT.setVisibility(View.VISIBLE);
                            // Removing the plus icon stops this field from opening its pair again
                            // until the pair is closed.
                            contact.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return true;
                        }
                    }
                }catch (NullPointerException e){
                }
                // Returning false leaves the touch to the EditText's normal handling, such as
                // focus and cursor placement.
                return false;
            }
        });

        othor_contact.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Tapping the other field's right icon hides its wrapper, empties it, and puts
                    // the plus icon back on the primary field so the pair can be reopened.
                    if(event.getRawX() >= (othor_contact.getRight() - othor_contact.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        othorContactLYT.setVisibility(View.GONE);
                        // Clearing matters because requestForProfileUpdate reads this text whether
                        // or not the wrapper is visible, so a hidden field is sent as "".
                        othor_contact.setText("");
                        contact.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_plus, 0);
                        return true;
                    }
                }
                return false;
            }
        });

        telephone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Same show-on-tap pattern as contact, applied to telephone and its
                        // other-telephone wrapper.
                        if(event.getRawX() >= (telephone.getRight() - telephone.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            othorTelephoneLYT.setVisibility(View.VISIBLE);
                            telephone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return true;
                        }
                    }
                }catch (NullPointerException e){

                }
                return false;
            }
        });

        othorTelephone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same hide-and-clear pattern as othor_contact, restoring the plus icon on
                    // telephone.
                    if(event.getRawX() >= (othorTelephone.getRight() - othorTelephone.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        othorTelephoneLYT.setVisibility(View.GONE);
                        othorTelephone.setText("");
                        telephone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_plus, 0);
                        return true;
                    }
                }
                return false;
            }
        });

        email.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Same show-on-tap pattern as contact, applied to the email pair.
                        if(event.getRawX() >= (email.getRight() - email.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            othorEmailLYT.setVisibility(View.VISIBLE);
                            email.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return true;
                        }
                    }
                }catch (NullPointerException e){

                }
                return false;
            }
        });

        othor_email.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same hide-and-clear pattern, restoring the plus icon on email.
                    if(event.getRawX() >= (othor_email.getRight() - othor_email.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        othorEmailLYT.setVisibility(View.GONE);
                        othor_email.setText("");
                        email.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_plus, 0);
                        return true;
                    }
                }
                return false;
            }
        });

        website.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Same show-on-tap pattern as contact, applied to the website pair.
                        if(event.getRawX() >= (website.getRight() - website.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            othorWebsiteLYT.setVisibility(View.VISIBLE);
                            website.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return true;
                        }
                    }
                }catch (NullPointerException e){

                }
                return false;
            }
        });

        othor_website.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same hide-and-clear pattern, restoring the plus icon on website.
                    if(event.getRawX() >= (othor_website.getRight() - othor_website.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        othorWebsiteLYT.setVisibility(View.GONE);
                        othor_website.setText("");
                        website.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_plus, 0);
                        return true;
                    }
                }
                return false;
            }
        });
    }
    private void requestForCityList() {
        try{
            // ACTION must be set before the request is built, because the shared listener reads it
            // when the response arrives. The request body is an empty JSON object.
            ACTION=CITY_LIST_REQUEST;
            JSONObject jsonObject= new JSONObject();

            // Passes the endpoint name, the JSON body and the shared listener. The result comes
            // back through responseListener.onSuccess or onFailure.
            new BaseAPIService(this, "", "getcity.php", jsonObject.toString(), this.responseListener, true);
        }
        catch (Exception e)
        {
            // Any exception while building the request shows a generic alert, and ACTION keeps the
            // value set above.
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
    private void requestForDisplayUserProfile(String regId) {
        try {
            ACTION = PROFILE_DISPLAY_REQUEST;
            JSONObject jsonObject = new JSONObject();

            // The id comes from the session preferences that onCreate reads.
            jsonObject.put("regId", regId);

            new BaseAPIService(this, "","getuserprofile.php" , jsonObject.toString(), this.responseListener, true);

        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
    private void requestForProfileUpdate(){
        try {
            ACTION = PROFILE_UPDATE_REQUEST;
            JSONObject jsonObject  =new JSONObject();
            // The regId is read from the preferences again here, using the application context.
            jsonObject.put("regId",sharedPref.getRegId(getApplicationContext()));
            jsonObject.put("name",user_name.getText().toString());
            // Each optional field is sent as "" when empty, so every key is always present in the
            // body.
            if (address.getText().toString().isEmpty()){
                jsonObject.put("address","");
            }else {
                jsonObject.put("address",address.getText().toString());
            }
            // An empty spinner sends "0". Otherwise the shown name is looked up in
            // spinnerMap_City. Choosing "----" also yields "0" through the entry that
            // getCityResponse adds.
            if (citySpin.getText().toString().isEmpty()) {
                jsonObject.put("cityId", "0");
            }else {
                jsonObject.put("cityId", spinnerMap_City.get(citySpin.getText().toString()));
            }
            if (comp_name.getText().toString().isEmpty()) {
                jsonObject.put("companyName", "");
            }else {
                jsonObject.put("companyName", comp_name.getText().toString());
            }
            if (contact.getText().toString().isEmpty()) {
                jsonObject.put("contactNo", "");
            }else {
                jsonObject.put("contactNo", contact.getText().toString());
            }
            if (othor_contact.getText().toString().isEmpty()) {
                jsonObject.put("otherContactNo", "");
            }else {
                jsonObject.put("otherContactNo", othor_contact.getText().toString());
            }
            if (telephone.getText().toString().isEmpty()) {
                jsonObject.put("telephone", "");
            }else {
                jsonObject.put("telephone", telephone.getText().toString());
            }
            if (othorTelephone.getText().toString().isEmpty()) {
                jsonObject.put("otherTelephone", "");
            }else {
                jsonObject.put("otherTelephone", othorTelephone.getText().toString());
            }
            if (email.getText().toString().isEmpty()) {
                jsonObject.put("email", "");
            }else {
                jsonObject.put("email", email.getText().toString());
            }
            if (othor_email.getText().toString().isEmpty()) {
                jsonObject.put("otherEmail", "");
            }else {
                jsonObject.put("otherEmail", othor_email.getText().toString());
            }
            if (website.getText().toString().isEmpty()) {
                jsonObject.put("website","");
            }else {
                jsonObject.put("website",website.getText().toString());
            }
            if (othor_website.getText().toString().isEmpty()) {
                jsonObject.put("otherWebsite", "");
            }else {
                jsonObject.put("otherWebsite", othor_website.getText().toString());
            }

            Log.e("citySpin","citySpin___"+citySpin);
            new BaseAPIService(this,"","updateuser.php",jsonObject.toString(),this.responseListener,true);
        }
        catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }
    private void getCityResponse(String response)
    {
        try
        {
            JSONObject jObject=new JSONObject(response);
            // code and msg are read from the "data" object. optInt gives 0 when the code is
            // missing, which lands in the default branch. A missing "data" throws on dereference,
            // and the catch below handles it.
            int code=jObject.optJSONObject("data").optInt("code");
            String message=jObject.optJSONObject("data").optString("msg");

            switch (code)
            {
                case 200:
                    JSONArray jsonArray=jObject.optJSONObject("data").getJSONArray("city");
                    // The "----" <-> "0" entry is added before the server's cities. That makes it
                    // the first spinner item, and a profile with city id "0" shows it.
                    spinnerMap_City.put("----", "0");
                    spinnerMap_getCity_name.put("0","----");
                    cityList.add("----");
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject=jsonArray.getJSONObject(i);

                        // If two cities share a name, the later id overwrites the earlier one in
                        // the name-to-id map.
                        spinnerMap_City.put(jsonObject.getString("city_name"), jsonObject.getString("city_id"));
                        spinnerMap_getCity_name.put(jsonObject.getString("city_id"),jsonObject.getString("city_name"));
                        cityList.add(jsonObject.getString("city_name"));
                    }
                    // Runs only after both maps are filled, so the profile's cityID can be turned
                    // into its name.
                    citySpin.setText(spinnerMap_getCity_name.get(cityID));
                    ArrayAdapter<String> spin_adapter = new ArrayAdapter<String>(
                            this, android.R.layout.simple_spinner_item,
                            cityList);
                    citySpin.setAdapter(spin_adapter);
                    break;
                // Every code other than 200 shows the server's message. No data is changed.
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
        }
        catch (Exception e)
        {
            // Parse errors, such as a missing "city" array or a missing key, show the exception
            // message.
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }
    private void profileDisplayResponse(String response) {
        try {

            JSONObject jObject = new JSONObject(response);

            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:

                    // If the array has several entries, the fields keep the values of the last
                    // one.
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("userprofile");
                    for (int i=0;i<jsonArray.length();i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        user_name.setText(jsonObject.getString("name"));
                        address.setText(jsonObject.getString("address"));
                        // The city id is stored rather than shown. The spinner text is set only
                        // when the city list response arrives.
                        cityID=jsonObject.getString("cityid");
                        comp_name.setText(jsonObject.getString("company_name"));
                        contact.setText(jsonObject.getString("contact_no"));
                        othor_contact.setText(jsonObject.getString("other_contact_no"));
                        telephone.setText(jsonObject.getString("telephone"));
                        othorTelephone.setText(jsonObject.getString("other_telephone"));
                        email.setText(jsonObject.getString("email"));
                        othor_email.setText(jsonObject.getString("other_email"));
                        website.setText(jsonObject.getString("website"));
                        othor_website.setText(jsonObject.getString("other_website"));
                    }
                    // Blanks any "null" text just written, then fetches cities. Both steps run
                    // only on a 200 code, so on any other code the spinner stays empty.
                    valuesEditText();
                    requestForCityList();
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

        } catch (Exception e) {
            // A missing key throws here before the city request, so the city list is never fetched
            // for that response.
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }
    private void profileUpdateResponse(String response){

        try {
            Log.e("profileUpdateResponse","respo__"+response);
            JSONObject jsonObject = new JSONObject(response);

            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");

            switch (code){
                case 200:
                    // Replaces the stored name with the field text, so later screens reading it
                    // show the updated name.
                    sharedPref.removeRegName(getApplicationContext());
                    sharedPref.setRegName(getApplicationContext(),user_name.getText().toString());

                    Toast.makeText(this,"Profile Updated",Toast.LENGTH_LONG).show();

                    // Opens the next screen and finishes this one, so back navigation does not
                    // return to the form.
                    Intent intent = new Intent(this,EnquiaryPartThreeActivity.class);
                    startActivity(intent);
                    finish();

                    break;

                case 201:

                    Utils.displayAlertDialog(this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);

                    break;
                case 202:

                    Utils.displayAlertDialog(this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);

                    break;
                case 500:

                    Utils.displayAlertDialog(this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                default:

                    Utils.displayAlertDialog(this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);

                    break;
            }

        }catch (Exception e){
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);

        }
    }
    @Override
    public void onBackPressed() {
        // Defers entirely to the default behaviour, which finishes this activity.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow shown in the action bar arrives with this id and behaves like the back
            // key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            // Dispatch uses the value ACTION holds when the response arrives. A value matching
            // none of the cases is ignored.
            switch (ACTION)
            {
                case CITY_LIST_REQUEST:
                    getCityResponse(response);
                    break;
                case PROFILE_DISPLAY_REQUEST:
                    profileDisplayResponse(response);
                    break;
                case PROFILE_UPDATE_REQUEST:
                    profileUpdateResponse(response);
                    break;

            }
        }

        @Override
        public void onFailure(RetrofitError response) {
            // Any transport failure, whichever of the three requests it belongs to, shows the same
            // generic alert.
            Utils.displayAlertDialog(ProfileUpdateForInquiryPage3.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    private void valuesEditText() {
        // Appends the eleven editable fields to the shared list and then checks them all for the
        // text "null".
        editTexts.add(user_name);editTexts.add(address);editTexts.add(comp_name);editTexts.add(othor_contact);editTexts.add(contact);editTexts.add(email);editTexts.add(othor_email);editTexts.add(telephone);editTexts.add(othorTelephone);editTexts.add(website);editTexts.add(othor_website);
        checkFieldIsNull(editTexts);
    }

    // Clears fields whose text is the literal "null" sent by the server
    private boolean checkFieldIsNull(ArrayList<EditText> edtxt) {
        // Returns true when no field was cleared. The match ignores case, so "null" and "NULL"
        // both become "" and make the result false.
        boolean flag = true;

        for(EditText txt :edtxt){
            if(txt.getText().toString().equalsIgnoreCase("null")){
                txt.setText("");
                flag =false;
            }
        }
        return  flag;
    }

    private void hideComponet(){
        // Hides the four "other" EditTexts themselves, not the wrappers that the touch handlers
        // toggle.
        othor_contact.setVisibility(View.GONE);
        othorTelephone.setVisibility(View.GONE);
        othor_email.setVisibility(View.GONE);
        othor_website.setVisibility(View.GONE);
    }

    private void showComponet(){
        // Makes the four primary contact fields visible.
        contact.setVisibility(View.VISIBLE);
        telephone.setVisibility(View.VISIBLE);
        email.setVisibility(View.VISIBLE);
        website.setVisibility(View.VISIBLE);
    }
    private void init() {
        // The maps and lists are created here, before any response handler writes to them.
        spinnerMap_City = new HashMap<String, String>();
        spinnerMap_getCity_name = new HashMap<String, String>();

        // Session preferences come from a shared instance, not from a new object.
        sharedPref = SessionManagerSharedPref.getInstance();

        user_name = (EditText) findViewById(R.id.updateName);
        comp_name = (EditText) findViewById(R.id.updateCompneyName);
        contact = (EditText) findViewById(R.id.updateContactNo);
        othor_contact = (EditText) findViewById(R.id.updateOthorContactNo);
        telephone = (EditText) findViewById(R.id.updateTelephone);
        othorTelephone = (EditText) findViewById(R.id.updateOthorTelephone);
        email = (EditText) findViewById(R.id.updateEmail);
        othor_email = (EditText) findViewById(R.id.updateOthorEmail);
        website = (EditText) findViewById(R.id.updateWebsite);
        othor_website = (EditText) findViewById(R.id.updateOthorWebsite);
        address = (EditText)findViewById(R.id.updateAddress);
        save = (Button)findViewById(R.id.profileUpdate);
        // Wrappers that hold the four "other" fields, toggled by the touch handlers in onCreate.
        othorContactLYT = (TextInputLayout)findViewById(R.id.update_input_othor_contact);
        othorEmailLYT = (TextInputLayout)findViewById(R.id.update_input_othor_email);
        othorWebsiteLYT = (TextInputLayout)findViewById(R.id.update_input_othor_website);
        othorTelephoneLYT = (TextInputLayout)findViewById(R.id.update_input_othor_telephone);

        // The city field is a BetterSpinner. Its adapter and text are set only in getCityResponse.
        citySpin = (BetterSpinner)findViewById(R.id.citySpin);

        cityList = new ArrayList<>();
        editTexts = new ArrayList<>();
    }
}
