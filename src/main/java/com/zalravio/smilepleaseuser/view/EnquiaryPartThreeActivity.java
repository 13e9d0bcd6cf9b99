/*
 * Collects the contact part of an inquiry and sends the whole inquiry to the server. onCreate
 * reads the inquiry ids from shared preferences and requests the user's profile from
 * getuserprofile.php. getInqResponse then fills the form, and it hides the optional fields that
 * come back empty or "null". On the send button, or the keyboard's done action on the mobile
 * field, sendInqEmail checks the mobile number. It then merges the part-one and part-two values
 * saved in shared preferences with the form fields into one JSON body and posts it to
 * getemail.php. Each request's reply reaches an ActionResponseListener holding that request's
 * code. A code 200 reply to the send opens a dialog whose OK button returns to Home.
 */
package com.zalravio.smilepleaseuser.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Text watchers re-check the email and mobile fields on every edit, so inline errors track the
 * text as it changes, including text put in by the profile reply.
 */
public class EnquiaryPartThreeActivity extends AppCompatActivity {

    /**
     * The type of the request being sent. Each request hands it to its own
     * ActionResponseListener, which uses it to pick a parser.
     */
    private static int ACTION = 0;
    // declare api action constants
    private final int GET_INQ_DETAILS = 1, SEND_EMAIL_FOR_INQUIARY = 2;
    // Shared pref
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    /**
     * Bound in init(). The name, email and mobile fields stay visible at all times, while
     * getInqResponse shows or hides the others depending on whether the profile holds a value for
     * them.
     */
    EditText editTxtInquiryNameAdvertiseDetails, editTxtInquiryEmailAdvertiseDetails, editTxtInquiryMobileNumberAdvertiseDetails, InquiryOtherEmailAdvertiseDetails, InquiryMobileNumberTwoAdvertiseDetails, InquiryCompanyNameAdvertiseDetails, InquiryAddresssAdvertiseDetails, InquiryWebsiteTwoAdvertiseDetails, InquiryOtherWebsiteTwoAdvertiseDetails, InquiryTelephoneNumberTwoAdvertiseDetails, InquiryOtherTelephoneNumberTwoAdvertiseDetails,InquiryCityAdvertiseDetails;
    // Input Layout
    TextInputLayout txtInputLayoutInquiaryEmail, txtInputLayoutInquiary;
    /**
     * Also clicked in code by the done action of the mobile field, so both paths run sendInqEmail.
     */
    Button btnSendEmail;
    TextView txtViewEditUpdateProfileDetailsActivity;
    /**
     * Recomputed on each send; it is true only when the mobile field is non-empty and passes
     * validateMobileNumber.
     */
    Boolean isValid = false;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    ImageView finishReqThirdActivity;
    /**
     * Read once in onCreate and sent as id, category_id and reg_id; later changes to the
     * preferences are not seen by a send from this instance.
     */
    String idINQ,catid;
    String regiId;
    String approxOrderValue, freq, usageAppli, use;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiary_part_three);

        // Change status bar color
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, hence the version check, and the colour
            // shows only once FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ee524f"));
        }
        // Must run before the listeners below are attached and before the profile reply arrives,
        // since both use the views it looks up.
        init();
        idINQ = sharedPref.getIdForInq(getApplicationContext());
        regiId = sharedPref.getRegIdForInq(getApplicationContext());
        catid = sharedPref.getCatIdForInq(getApplicationContext());
        // The profile is fetched with getRegId, not with regiId, which comes from getRegIdForInq
        // and is only placed in the send body.
        getInquiryDetails(sharedPref.getRegId(getApplicationContext()));
        editTxtInquiryMobileNumberAdvertiseDetails.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the done action is consumed; returning false for any other action leaves it
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnSendEmail.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        btnSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendInqEmail();
            }
        });
        txtViewEditUpdateProfileDetailsActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is finished before the profile update screen starts, so closing that
                // screen does not lead back to this instance.
                finish();
                Intent goToadve = new Intent(EnquiaryPartThreeActivity.this,ProfileUpdateForInquiryPage3.class);
                startActivity(goToadve);
            }
        });

        finishReqThirdActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The close icon only ends this screen and sends nothing.
                finish();
            }
        });
    }

    //initialising value
    private void init(){
        editTxtInquiryNameAdvertiseDetails = (EditText) findViewById(R.id.InquiryNameAdvertiseDetails);
        editTxtInquiryEmailAdvertiseDetails = (EditText) findViewById(R.id.InquiryEmailAdvertiseDetails);
        editTxtInquiryMobileNumberAdvertiseDetails = (EditText) findViewById(R.id.InquiryMobileNumberAdvertiseDetails);
        btnSendEmail = (Button) findViewById(R.id.btnInqSendEmailPart3);
        // Listeners
        editTxtInquiryEmailAdvertiseDetails.addTextChangedListener(new MyTextWatcher(editTxtInquiryEmailAdvertiseDetails));
        // afterTextChanged also fires for the setText calls in getInqResponse, so a prefilled
        // number or email that fails its pattern shows its error at once.
        editTxtInquiryMobileNumberAdvertiseDetails.addTextChangedListener(new MyTextWatcher(editTxtInquiryMobileNumberAdvertiseDetails));
        // Input Layout
        txtInputLayoutInquiaryEmail = (TextInputLayout) findViewById(R.id.txtInputLayoutInquiaryEmail);
        txtInputLayoutInquiary = (TextInputLayout) findViewById(R.id.txtInputLayoutInquiaryMobile);
        txtViewEditUpdateProfileDetailsActivity = (TextView) findViewById(R.id.txtViewEditUpdateProfileDetailsActivity);
        finishReqThirdActivity = (ImageView) findViewById(R.id.finishReqThirdActivity);
        InquiryAddresssAdvertiseDetails = (EditText) findViewById(R.id.InquiryAddresssAdvertiseDetails);
        InquiryCompanyNameAdvertiseDetails = (EditText) findViewById(R.id.InquiryCompanyNameAdvertiseDetails);
        InquiryMobileNumberTwoAdvertiseDetails = (EditText) findViewById(R.id.InquiryMobileNumberTwoAdvertiseDetails);
        InquiryOtherEmailAdvertiseDetails = (EditText) findViewById(R.id.InquiryOtherEmailAdvertiseDetails);
        InquiryWebsiteTwoAdvertiseDetails = (EditText) findViewById(R.id.InquiryWebsiteTwoAdvertiseDetails);
        InquiryOtherWebsiteTwoAdvertiseDetails = (EditText) findViewById(R.id.InquiryOtherWebsiteTwoAdvertiseDetails);
        InquiryTelephoneNumberTwoAdvertiseDetails = (EditText) findViewById(R.id.InquiryTelephoneNumberTwoAdvertiseDetails);
        InquiryOtherTelephoneNumberTwoAdvertiseDetails = (EditText) findViewById(R.id.InquiryOtherTelephoneNumberTwoAdvertiseDetails);
        InquiryCityAdvertiseDetails= (EditText) findViewById(R.id.InquiryCityAdvertiseDetails);
    }



    //method for validating mobile no
    private boolean validateMobileNumber() {
        String mobile = editTxtInquiryMobileNumberAdvertiseDetails.getText().toString();
        // Exactly 10 or 11 digits: "9876543210" passes, while "+919876543210" (plus sign, 13
        // characters) and "98765 43210" (space) fail.
        if (!mobile.matches("[0-9]{10,11}")) {
            txtInputLayoutInquiary.setErrorEnabled(true);
            txtInputLayoutInquiary.setError(getString(R.string.err_msg_contact_no));
            // Moves focus to the failing field and, through requestFocus, forces the keyboard
            // open.
            requestFocus(editTxtInquiryMobileNumberAdvertiseDetails);
            return false;
        } else {
            // Clearing the error here removes a message left by an earlier failed check.
            txtInputLayoutInquiary.setErrorEnabled(false);
            txtInputLayoutInquiary.setError("");
        }

        return true;
    }

    // validating User Email
    private boolean validateEmailId() {
        // Only returned on the success path, because the failing branch returns false early, so
        // the result is true exactly when the email matches.
        Boolean flag = true;
        String email = editTxtInquiryEmailAdvertiseDetails.getText().toString();
        if (!email.matches(emailPattern)) {
            txtInputLayoutInquiaryEmail.setErrorEnabled(true);
            txtInputLayoutInquiaryEmail.setError(getString(R.string.err_msg_email));
            requestFocus(editTxtInquiryEmailAdvertiseDetails);
            return false;
        } else {
            txtInputLayoutInquiaryEmail.setErrorEnabled(false);
            txtInputLayoutInquiaryEmail.setError("");
        }
        return flag;
    }

    // sendinquiryemail
    private void sendInqEmail(){
        // An empty field gets a dialog rather than only the inline error; non-empty text goes on
        // to the pattern check. The email field is not checked here.
        if (editTxtInquiryMobileNumberAdvertiseDetails.getText().toString().isEmpty()) {
            isValid = false;
            Utils.displayAlertDialog(this, getString(R.string.app_name), "Mobile Number Should Not Be Empty.", getString(R.string.ok), false, "", null);
        } else if (!validateMobileNumber()) {
            isValid = false;
        } else {
            isValid = true;
        }
        if (isValid) {
            try {
                // Set before the body is built; the same value goes into the listener created for
                // this request.
                ACTION = SEND_EMAIL_FOR_INQUIARY;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", idINQ);
                jsonObject.put("category_id",catid);
                jsonObject.put("reg_id", regiId);
                // Values from the earlier inquiry steps are read from shared preferences at send
                // time, not kept in this activity.
                jsonObject.put("quantity", sharedPref.getInqPart1DetailsQty(getApplicationContext()));
                jsonObject.put("units", sharedPref.getInqPart1DetailsSelectUnits(getApplicationContext()));
                jsonObject.put("details", sharedPref.getInqPart1DetailsFullDetails(getApplicationContext()));
                jsonObject.put("usageORapplication", sharedPref.getInqPart2DetailsUse(getApplicationContext()));
                jsonObject.put("order_value", sharedPref.getInqPart2DetailsApproxOrderValue(getApplicationContext()));
                jsonObject.put("frequency",sharedPref.getInqPart2Frequency(getApplicationContext()));
                // Form fields are read as they stand, including those hidden by getInqResponse,
                // which are sent with whatever text they hold.
                jsonObject.put("name",editTxtInquiryNameAdvertiseDetails.getText().toString());
                jsonObject.put("company_Name",InquiryCompanyNameAdvertiseDetails.getText().toString());
                jsonObject.put("email",editTxtInquiryEmailAdvertiseDetails.getText().toString());
                jsonObject.put("other_email",InquiryOtherEmailAdvertiseDetails.getText().toString());
                jsonObject.put("mobile",editTxtInquiryMobileNumberAdvertiseDetails.getText().toString());
                jsonObject.put("other_mobile", InquiryMobileNumberTwoAdvertiseDetails.getText().toString());
                jsonObject.put("website",InquiryWebsiteTwoAdvertiseDetails.getText().toString());
                jsonObject.put("other_website",InquiryOtherWebsiteTwoAdvertiseDetails.getText().toString());
                jsonObject.put("telephone_no",InquiryTelephoneNumberTwoAdvertiseDetails.getText().toString());
                jsonObject.put("other_telephone_no",InquiryOtherTelephoneNumberTwoAdvertiseDetails.getText().toString());
                jsonObject.put("address",InquiryAddresssAdvertiseDetails.getText().toString());
                jsonObject.put("city_name",InquiryCityAdvertiseDetails.getText().toString());
                // Logs the full body, contact details included, at error level.
                Log.e("Inq details ", jsonObject.toString());
                // The last argument to BaseAPIService is true for both requests, and the reply
                // comes back through its ActionResponseListener.
                new BaseAPIService(this, "", "getemail.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);
            } catch (Exception e) {
                // Any exception while building the body, such as a JSONException from put, ends
                // here with a generic alert, and no request is sent.
                Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
            }
        }

    }

    private void requestFocus(View view) {
        // requestFocus returns false when the view cannot take focus, and then the keyboard mode
        // is left unchanged.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /** Hears the reply to one request and parses it by that request's code. */
    private class ActionResponseListener implements ResponseListener {
        /**
         * Fixed when the request is made, so the reply is parsed by its own request even if ACTION
         * has changed since.
         */
        private final int action;

        ActionResponseListener(int action) {
            this.action = action;
        }

        @Override
        public void onSuccess(String response) {
            // Each response is routed by the request that produced it, so a profile reply that
            // arrives after a send has started is still parsed as a profile reply.
            switch (action) {
                // Codes other than these two match no case and the reply is dropped.
                case GET_INQ_DETAILS:
                    getInqResponse(response);
                    break;
                case SEND_EMAIL_FOR_INQUIARY:
                    Log.e("response: ", response.toString());
                    parsingEmailResponse(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Both requests share this failure path, so the user sees the same alert whichever
            // call failed.
            Utils.displayAlertDialog(EnquiaryPartThreeActivity.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    // Fetch Userdetails
    private void getInquiryDetails(String regId){
        try {
            // The request body is just {"regId": ...}; the reply is handled by getInqResponse.
            ACTION = GET_INQ_DETAILS;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", regId);
            new BaseAPIService(this, "", "getuserprofile.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }

    // Fill the form from the user profile response
    private void getInqResponse(String response) {
        Log.e("1640: ", response.toString());
        try {
            JSONObject jObject = new JSONObject(response);
            // optJSONObject returns null when "data" is missing, so the chained call throws and
            // the catch block shows the exception text.
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    // Each entry overwrites the fields, so with several profiles the last entry's
                    // values and visibility remain; a missing "userprofile" array throws into the
                    // catch block.
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("userprofile");
                    for(int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws if a key is absent, which stops filling at that field
                        // and shows the exception message, leaving earlier fields filled.
                        String name = jsonObject.getString("name");
                        String email = jsonObject.getString("email");
                        String other_email = jsonObject.getString("other_email");
                        String address = jsonObject.getString("address");
                        String contact = jsonObject.getString("contact_no");
                        String other_mobile_no = jsonObject.getString("other_contact_no");
                        String website = jsonObject.getString("website");
                        String other_website = jsonObject.getString("other_website");
                        String tele_no = jsonObject.getString("telephone");
                        String other_tele_no = jsonObject.getString("other_telephone");
                        String company_name = jsonObject.getString("company_name");
                        String city_name = jsonObject.getString("cityname");

                        // A JSON null comes back from getString as the text "null", so both it and
                        // the empty string count as no value; for name, email and mobile the field
                        // is then left as it was instead of hidden.
                        if(!name.isEmpty() && !name.equalsIgnoreCase("null")) {
                            editTxtInquiryNameAdvertiseDetails.setText(name);
                        }if(!email.isEmpty() && !email.equalsIgnoreCase("null")) {
                            editTxtInquiryEmailAdvertiseDetails.setText(email);
                        }if(!other_email.isEmpty() && !other_email.equalsIgnoreCase("null")) {
                            // Optional fields are made visible again when a value is present,
                            // undoing a GONE set by an earlier pass of the loop.
                            InquiryOtherEmailAdvertiseDetails.setVisibility(View.VISIBLE);
                            InquiryOtherEmailAdvertiseDetails.setText(other_email);
                        }else{
                            InquiryOtherEmailAdvertiseDetails.setVisibility(View.GONE);
                        }if(!contact.isEmpty() && !contact.equalsIgnoreCase("null")) {
                            editTxtInquiryMobileNumberAdvertiseDetails.setText(contact);
                        }if(!other_mobile_no.isEmpty() && !other_mobile_no.equalsIgnoreCase("null")) {
                            InquiryMobileNumberTwoAdvertiseDetails.setVisibility(View.VISIBLE);
                            InquiryMobileNumberTwoAdvertiseDetails.setText(other_mobile_no);
                        }else{InquiryMobileNumberTwoAdvertiseDetails.setVisibility(View.GONE);}
                        if(!address.isEmpty() && !address.equalsIgnoreCase("null")) {
                            InquiryAddresssAdvertiseDetails.setVisibility(View.VISIBLE);
                            InquiryAddresssAdvertiseDetails.setText(address);
                        }else{InquiryAddresssAdvertiseDetails.setVisibility(View.GONE);}
                        if(!city_name.isEmpty() && !city_name.equalsIgnoreCase("null")) {
                            InquiryCityAdvertiseDetails.setVisibility(View.VISIBLE);
                            InquiryCityAdvertiseDetails.setText(city_name);
                        }else{InquiryCityAdvertiseDetails.setVisibility(View.GONE);}if(!company_name.isEmpty() && !company_name.equalsIgnoreCase("null")) {
                            InquiryCompanyNameAdvertiseDetails.setVisibility(View.VISIBLE);
                            InquiryCompanyNameAdvertiseDetails.setText(company_name);
                        }else{InquiryCompanyNameAdvertiseDetails.setVisibility(View.GONE);}
                        if(!website.isEmpty() && !website.equalsIgnoreCase("null")) {
                            InquiryWebsiteTwoAdvertiseDetails.setVisibility(View.VISIBLE);
                            InquiryWebsiteTwoAdvertiseDetails.setText(website);
                        }else{InquiryWebsiteTwoAdvertiseDetails.setVisibility(View.GONE);}
                        if(!other_website.isEmpty() && !other_website.equalsIgnoreCase("null")) {
                            InquiryOtherWebsiteTwoAdvertiseDetails.setVisibility(View.VISIBLE);
                            InquiryOtherWebsiteTwoAdvertiseDetails.setText(other_website);
                        }else{InquiryOtherWebsiteTwoAdvertiseDetails.setVisibility(View.GONE);}
                        if(!tele_no.isEmpty() && !tele_no.equalsIgnoreCase("null")) {
                            InquiryTelephoneNumberTwoAdvertiseDetails.setVisibility(View.VISIBLE);
                            InquiryTelephoneNumberTwoAdvertiseDetails.setText(tele_no);
                        }else{InquiryTelephoneNumberTwoAdvertiseDetails.setVisibility(View.GONE);}
                        if(!other_tele_no.isEmpty() && !other_tele_no.equalsIgnoreCase("null")) {
                            InquiryOtherTelephoneNumberTwoAdvertiseDetails.setVisibility(View.VISIBLE);
                            InquiryOtherTelephoneNumberTwoAdvertiseDetails.setText(other_tele_no);
                        }else{InquiryOtherTelephoneNumberTwoAdvertiseDetails.setVisibility(View.GONE);}
                    }
                    break;
                case 201:
                    // Every code other than 200 shows the server's msg under an "Error" title; the
                    // separate cases all do the same thing.
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this,"Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this,"Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this,"Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            // The exception's own message becomes the dialog text, so parse failures show JSON
            // error details.
            Utils.displayAlertDialog(this,getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    //Method Respone show confirm Dailog
    private void showdialog(String msg){
        // Shows the server's success message in a custom layout; only its OK text view is wired,
        // to leave for Home.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        int layout = R.layout.success_dialog;
        View dialogView = inflater.inflate(layout, null);
        dialogBuilder.setView(dialogView);
        TextView editText = (TextView) dialogView.findViewById(R.id.messageInqSuccess);
        editText.setText(msg);
        TextView okInqDialog = (TextView) dialogView.findViewById(R.id.okInqDialog);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        okInqDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToadve = new Intent(EnquiaryPartThreeActivity.this, Home.class);
                // CLEAR_TOP removes the activities above an existing Home in the task, and
                // finish() below also ends this screen, so back does not return to the sent form.
                goToadve.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(goToadve);
                finish();
            }
        });
    }

    //pasing Email response
    private void parsingEmailResponse(String response) {
        try {
            Log.e("parsingEmailResponse: ", response);
            JSONObject jObject = new JSONObject(response);
            // Same reply shape as the profile call: a "data" object holding code and msg.
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    // Only code 200 counts as sent and opens the success dialog; every other code
                    // keeps the user on the form with an alert.
                    showdialog(message);
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this,"Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this,"Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this,"Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            // Covers unparseable replies and a missing "data" object, showing the exception text.
            Utils.displayAlertDialog(this,getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    // class to listen text changes in editText box
    class MyTextWatcher implements TextWatcher {
        /**
         * The watched field, used in afterTextChanged to pick a validator by its id.
         */
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only the mobile and email fields get watchers in init, and any other id would fall
            // through without effect.
            switch (view.getId()) {
                case R.id.InquiryMobileNumberAdvertiseDetails:
                    validateMobileNumber();
                    break;
                case R.id.InquiryEmailAdvertiseDetails:
                    validateEmailId();
                    break;


            }
        }
    }
}
