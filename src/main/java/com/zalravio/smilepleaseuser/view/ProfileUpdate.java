/*
 * Shows the signed-in user's profile for editing and sends the edited profile back to the server.
 * onCreate binds the views and fetches the profile for the stored reg id. When that reply arrives,
 * its fields are filled in, any literal "null" text is cleared, and only then is the city list
 * fetched; the city reply builds the name and id maps and the spinner, and selects the city whose
 * id the profile gave. Save posts every field, turning the chosen city name back into its id; on
 * success it stores the new name and opens Home. Touch listeners on four paired fields show or
 * hide each field's second entry when its right-hand icon is tapped.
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

public class ProfileUpdate extends AppCompatActivity {

    /**
     * The othor_* fields and othorTelephone hold a second value for contact, telephone, email and
     * website; their layouts are shown and hidden by the touch listeners in onCreate.
     */
    private EditText user_name, comp_name, contact, othor_contact, telephone,
            othorTelephone, email, othor_email, website, othor_website, address;
    private BetterSpinner citySpin;
    private Button save;
    /**
     * spinnerMap_City maps city name to id and is used on save to turn the spinner text into
     * cityId; spinnerMap_getCity_name maps id to name and is used to show the profile's city. Only
     * getCityResponse fills them, and a repeated key keeps the last value.
     */
    private HashMap<String, String> spinnerMap_City, spinnerMap_getCity_name;
    /**
     * Spinner entries in the order the server sent them; a name that appears twice is listed
     * twice, while spinnerMap_City keeps only the id of its last entry.
     */
    private List<String> cityList;
    SessionManagerSharedPref sharedPref;
    /**
     * The code of the request being sent, one of the three *_REQUEST codes. Each request hands it
     * to its own ActionResponseListener, which decides by it how to parse the reply.
     */
    private static int ACTION = 0;
    /**
     * These are compile-time constants, which the switch in ActionResponseListener needs for its
     * case labels.
     */
    private final int CITY_LIST_REQUEST = 1;
    private final int PROFILE_UPDATE_REQUEST = 2;
    private final int PROFILE_DISPLAY_REQUEST = 3;
    private TextInputLayout othorContactLYT, othorTelephoneLYT, othorEmailLYT, othorWebsiteLYT;
    /**
     * Filled by valuesEditText once the profile reply arrives, then scanned by checkFieldIsNull.
     */
    private ArrayList<EditText> editTexts;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);
        // The up arrow set here arrives as android.R.id.home in onOptionsItemSelected, which
        // passes it to onBackPressed.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("User Profile");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
        // init must come first: it assigns sharedPref, which the next line reads, and every view
        // that the listeners below use.
        init();
        //Request for getting User details
        requestForDisplayUserProfile(sharedPref.getRegId(ProfileUpdate.this));
        //Profile Update Info
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is the only required field; every other field may be left empty
                // and is then sent as an empty string.
                if (user_name.getText().toString().isEmpty()) {
                    Utils.displayAlertDialog(ProfileUpdate.this, getString(R.string.error), "Please Enter User Name", getString(R.string.ok), false, "", null);
                } else {
                    requestForProfileUpdate();
                }
            }
        });


        // A tap counts as a tap on the right-hand icon (index 2 of left, top, right, bottom) when
        // it is released at or beyond the field's right edge minus the icon's width. For example,
        // with right 1000 and an icon 64 wide, a release at x 936 or more reveals the second
        // contact field and removes the plus icon.
        contact.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Once the icon is removed, getCompoundDrawables()[2] is null and getBounds throws
                // a NullPointerException; the catch then returns false, so the tap reaches the
                // EditText as normal.
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getRawX() >= (contact.getRight() - contact.getCompoundDrawables()[2].getBounds().width())) {
                            othorContactLYT.setVisibility(View.VISIBLE);
                            contact.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            // Returning true consumes the release, so the icon tap is not also
                            // handled as a tap in the text.
                            return true;
                        }
                    }
                } catch (NullPointerException e) {
                    return false;
                }
                return false;
            }
        });

        // Tapping the second field's right icon hides its layout and clears its text, so a later
        // save sends "" for otherContactNo. It also puts the plus icon back on contact so the
        // field can be opened again. There is no NullPointerException guard here, so the hit test
        // needs a right drawable on this field.
        othor_contact.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (othor_contact.getRight() - othor_contact.getCompoundDrawables()[2].getBounds().width())) {
                        othorContactLYT.setVisibility(View.GONE);
                        othor_contact.setText("");
                        contact.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_plus, 0);

                        return true;
                    }
                }
                return false;
            }
        });

        // Same reveal step as for contact, applied to the telephone pair.
        telephone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getRawX() >= (telephone.getRight() - telephone.getCompoundDrawables()[2].getBounds().width())) {
                            othorTelephoneLYT.setVisibility(View.VISIBLE);
                            telephone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return true;
                        }
                    }
                } catch (NullPointerException e) {
                    return false;
                }
                return false;
            }
        });


        // Same close step as for othor_contact: hides the second telephone, clears it and puts the
        // plus icon back on telephone.
        othorTelephone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (othorTelephone.getRight() - othorTelephone.getCompoundDrawables()[2].getBounds().width())) {
                        othorTelephoneLYT.setVisibility(View.GONE);
                        othorTelephone.setText("");
                        telephone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_plus, 0);

                        return true;
                    }
                }
                return false;
            }
        });

        // Same reveal step as for contact, applied to the email pair.
        email.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getRawX() >= (email.getRight() - email.getCompoundDrawables()[2].getBounds().width())) {
                            othorEmailLYT.setVisibility(View.VISIBLE);
                            email.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return true;
                        }
                    }
                } catch (NullPointerException e) {
                    return false;
                }
                return false;
            }
        });

        // Closes the second email, clears it so it is sent empty, and puts the plus icon back on
        // email.
        othor_email.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (othor_email.getRight() - othor_email.getCompoundDrawables()[2].getBounds().width())) {
                        othorEmailLYT.setVisibility(View.GONE);
                        othor_email.setText("");
                        email.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_plus, 0);
                        return true;
                    }
                }
                return false;
            }
        });


        // Same reveal step as for contact, applied to the website pair.
        website.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getRawX() >= (website.getRight() - website.getCompoundDrawables()[2].getBounds().width())) {
                            othorWebsiteLYT.setVisibility(View.VISIBLE);
                            website.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return true;
                        }
                    }
                } catch (NullPointerException e) {
                    return false;
                }
                return false;
            }
        });

        // Closes the second website, clears it and puts the plus icon back on website.
        othor_website.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (othor_website.getRight() - othor_website.getCompoundDrawables()[2].getBounds().width())) {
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

    /**
     * Request to server for get city list
     */
    private void requestForCityList() {
        try {
            // The listener built below copies the code at construction, so a later change to
            // ACTION does not change how this reply is parsed.
            ACTION = CITY_LIST_REQUEST;
            JSONObject jsonObject = new JSONObject();
            // The request body is an empty JSON object. Nothing is called on the service after it
            // is built, so building it is what starts the request.
            BaseAPIService apiService = new BaseAPIService(ProfileUpdate.this, "", "getcity.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);
        } catch (Exception e) {
            Utils.displayAlertDialog(ProfileUpdate.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }


    }

    /**
     * Each request gets its own listener, which parses the reply by that request's code. Every
     * network failure shows the same generic alert whichever request failed.
     */
    private class ActionResponseListener implements ResponseListener {
        /**
         * Fixed when the listener is built; it picks the parser in onSuccess.
         */
        private final int action;

        ActionResponseListener(int action) {
            this.action = action;
        }

        @Override
        public void onSuccess(String response) {
            // The reply goes to the parser of the request that it answers, even when another
            // request was sent while it was in flight.
            switch (action) {
                case CITY_LIST_REQUEST:
                    getCityResponse(response);
                    break;
                case PROFILE_UPDATE_REQUEST:
                    profileUpdateResponse(response);
                    break;
                case PROFILE_DISPLAY_REQUEST:
                    profileDisplayResponse(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {

            // The error itself is not shown or logged; the user sees only the generic message.
            Utils.displayAlertDialog(ProfileUpdate.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);

        }
    }

    /**
     * Sends {"regId": text} to getuserprofile.php; the reply goes to profileDisplayResponse, which
     * then starts the city list request.
     */
    private void requestForDisplayUserProfile(String text) {
        try {
            ACTION = PROFILE_DISPLAY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", text);
            BaseAPIService baseAPIService = new BaseAPIService(ProfileUpdate.this, "", "getuserprofile.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);

        } catch (Exception e) {
            e.printStackTrace();

            Utils.displayAlertDialog(ProfileUpdate.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Builds the update body from every field and sends it to updateuser.php; the reply goes to
     * profileUpdateResponse. Any exception while building or sending shows the generic alert.
     */
    private void requestForProfileUpdate() {
        try {
            ACTION = PROFILE_UPDATE_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", sharedPref.getRegId(getApplicationContext()));
            jsonObject.put("name", user_name.getText().toString());
            // Both branches store the field's text; an empty field is sent as the empty string.
            // The same holds for each text field below.
            if (address.getText().toString().isEmpty()) {
                jsonObject.put("address", "");
            } else {
                jsonObject.put("address", address.getText().toString());
            }
            // With no city chosen, cityId is "0". Otherwise the id comes from spinnerMap_City by
            // the displayed name. If that name is not in the map, the lookup gives null and
            // JSONObject.put with a null value drops cityId from the body.
            if (citySpin.getText().toString().isEmpty()) {
                jsonObject.put("cityId", "0");
            } else {
                jsonObject.put("cityId", spinnerMap_City.get(citySpin.getText().toString()));
            }

            if (comp_name.getText().toString().isEmpty()) {
                jsonObject.put("companyName", "");
            } else {
                jsonObject.put("companyName", comp_name.getText().toString());
            }

            if (contact.getText().toString().isEmpty()) {
                jsonObject.put("contactNo", "");
            } else {
                jsonObject.put("contactNo", contact.getText().toString());
            }

            if (othor_contact.getText().toString().isEmpty()) {
                jsonObject.put("otherContactNo", "");
            } else {
                jsonObject.put("otherContactNo", othor_contact.getText().toString());
            }

            if (telephone.getText().toString().isEmpty()) {
                jsonObject.put("telephone", "");
            } else {
                jsonObject.put("telephone", telephone.getText().toString());
            }

            if (othorTelephone.getText().toString().isEmpty()) {
                jsonObject.put("otherTelephone", "");
            } else {
                jsonObject.put("otherTelephone", othorTelephone.getText().toString());
            }

            if (email.getText().toString().isEmpty()) {
                jsonObject.put("email", "");
            } else {
                jsonObject.put("email", email.getText().toString());
            }

            if (othor_email.getText().toString().isEmpty()) {
                jsonObject.put("otherEmail", "");
            } else {
                jsonObject.put("otherEmail", othor_email.getText().toString());
            }

            if (website.getText().toString().isEmpty()) {
                jsonObject.put("website", "");
            } else {
                jsonObject.put("website", website.getText().toString());
            }

            if (othor_website.getText().toString().isEmpty()) {
                jsonObject.put("otherWebsite", "");
            } else {
                jsonObject.put("otherWebsite", othor_website.getText().toString());
            }


            Log.e("citySpin", "citySpin___" + citySpin);
            BaseAPIService apiService = new BaseAPIService(ProfileUpdate.this, "", "updateuser.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);

        } catch (Exception e) {
            Utils.displayAlertDialog(ProfileUpdate.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Set from the profile reply and read when the city list arrives. Because the list is
     * requested only after the profile is parsed, it already holds the user's city id by then.
     */
    private String cityID = "";

    /**
     * Expects {"data":{"code","msg","city":[{"city_id","city_name"}]}}. If "data" is missing,
     * optJSONObject returns null and the next call throws; the catch then shows the exception
     * message. Any code other than 200 shows the server's msg.
     */
    private void getCityResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:

                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("city");
                    // Entries are appended, so a second successful reply would add every name to
                    // cityList again, while the maps are only overwritten.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        spinnerMap_City.put(jsonObject.getString("city_name"), jsonObject.getString("city_id"));
                        spinnerMap_getCity_name.put(jsonObject.getString("city_id"), jsonObject.getString("city_name"));
                        cityList.add(jsonObject.getString("city_name"));

                    }
                    // Shows the profile's city. For example, with cityID "7" and an entry {city_id
                    // "7", city_name X}, the spinner reads X. An id with no entry gives a null
                    // lookup.
                    citySpin.setText(spinnerMap_getCity_name.get(cityID));
                    ArrayAdapter<String> spin_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cityList);
                    citySpin.setAdapter(spin_adapter);
                    break;
                case 201:
                    Utils.displayAlertDialog(ProfileUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(ProfileUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(ProfileUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(ProfileUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(ProfileUpdate.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Expects {"data":{"code","msg","userprofile":[...]}}. Each entry writes every field, so with
     * several entries the last one wins. getString throws for a missing key, which ends in the
     * catch alert. A JSON null comes out as the text "null", which valuesEditText then clears.
     */
    private void profileDisplayResponse(String response) {
        Log.e("1858: ", response.toString());
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("userprofile");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        user_name.setText(jsonObject.getString("name"));
                        address.setText(jsonObject.getString("address"));
                        cityID = jsonObject.getString("cityid");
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
                    // Must run after the fields are filled, so that literal "null" values are
                    // cleared, and before the city request, so that cityID is already set when
                    // that reply arrives.
                    valuesEditText();
                    requestForCityList();

                    break;
                case 201:
                    Utils.displayAlertDialog(ProfileUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(ProfileUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(ProfileUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(ProfileUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e1) {
            Utils.displayAlertDialog(ProfileUpdate.this, getString(R.string.app_name), e1.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Expects the same data, code and msg envelope. On 200 the stored name is replaced with the
     * name just sent, Home is started, and this activity finishes so Back does not return to it.
     * Other codes show the server's msg.
     */
    private void profileUpdateResponse(String response) {
        try {
            Log.e("profileUpdateResponse", "respo__" + response);
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // The old name is removed before the new one is set; the new value is read
                    // from the field, not from the reply.
                    sharedPref.removeRegName(getApplicationContext());
                    sharedPref.setRegName(getApplicationContext(), user_name.getText().toString());
                    Toast.makeText(this, "Profile Updated", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(ProfileUpdate.this, Home.class);
                    startActivity(intent);
                    finish();
                    break;
                case 201:
                    Utils.displayAlertDialog(ProfileUpdate.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(ProfileUpdate.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(ProfileUpdate.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                default:

                    Utils.displayAlertDialog(ProfileUpdate.this, getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;

            }
        } catch (Exception e) {
            Utils.displayAlertDialog(ProfileUpdate.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The home (up) item closes the screen through onBackPressed; every other item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSuccess;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                isSuccess = true;
                break;
            default:
                isSuccess = super.onOptionsItemSelected(item);
                break;
        }
        return isSuccess;
    }

    /**
     * Collects the eleven text fields and clears any that hold "null". Each call appends again, so
     * a second profile reply would list every field twice.
     */
    private void valuesEditText() {
        editTexts.add(user_name);
        editTexts.add(address);
        editTexts.add(comp_name);
        editTexts.add(othor_contact);
        editTexts.add(contact);
        editTexts.add(email);
        editTexts.add(othor_email);
        editTexts.add(telephone);
        editTexts.add(othorTelephone);
        editTexts.add(website);
        editTexts.add(othor_website);
        checkFieldIsNull(editTexts);
    }

    /**
     * Clears each field whose text is "null" in any letter case, so "NULL" is cleared too. Returns
     * true only when no field was cleared; an empty list gives true.
     */
    private boolean checkFieldIsNull(ArrayList<EditText> edtxt) {
        boolean flag = true;
        for (EditText txt : edtxt) {
            if (txt.getText().toString().equalsIgnoreCase("null")) {
                txt.setText("");
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Hides the four second-value EditTexts themselves, not their TextInputLayouts.
     */
    private void hideComponet() {
        othor_contact.setVisibility(View.GONE);
        othorTelephone.setVisibility(View.GONE);
        othor_email.setVisibility(View.GONE);
        othor_website.setVisibility(View.GONE);

    }

    /**
     * Makes the four first-value EditTexts visible.
     */
    private void showComponet() {
        contact.setVisibility(View.VISIBLE);
        telephone.setVisibility(View.VISIBLE);
        email.setVisibility(View.VISIBLE);
        website.setVisibility(View.VISIBLE);
    }


    /**
     * Binds every view by id and creates the maps and lists. It must run before any request or
     * listener, since they all read these fields; sharedPref comes from the shared getInstance
     * object.
     */
    private void init() {
        spinnerMap_City = new HashMap<>();
        spinnerMap_getCity_name = new HashMap<>();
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
        address = (EditText) findViewById(R.id.updateAddress);
        save = (Button) findViewById(R.id.profileUpdate);
        othorContactLYT = (TextInputLayout) findViewById(R.id.update_input_othor_contact);
        othorEmailLYT = (TextInputLayout) findViewById(R.id.update_input_othor_email);
        othorWebsiteLYT = (TextInputLayout) findViewById(R.id.update_input_othor_website);
        othorTelephoneLYT = (TextInputLayout) findViewById(R.id.update_input_othor_telephone);
        citySpin = (BetterSpinner) findViewById(R.id.citySpin);
        cityList = new ArrayList<>();
        editTexts = new ArrayList<>();
    }
}
