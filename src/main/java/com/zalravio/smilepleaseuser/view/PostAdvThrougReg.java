/*
 * Walks a user through phone sign-up: it checks a name and phone number, asks the server for an
 * OTP, checks the OTP the user enters, then registers the user and opens Home. Tapping reg_next
 * swaps the name/number form for the OTP form and requests a code. Tapping otp_next sends the code
 * for checking, and a 200 reply there triggers the registration call. All three calls share
 * responseListener, which picks a handler from the static ACTION field at reply time, so each
 * request method sets ACTION before handing its body to BaseAPIService. The OTP reply also starts
 * a 30-second countdown that keeps the resend link disabled.
 */
package com.zalravio.smilepleaseuser.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.Utils;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class PostAdvThrougReg extends AppCompatActivity {

    /**
     * Tells responseListener which handler the next reply belongs to; it is static, so every
     * instance of this screen shares it, and the starting value 0 matches no case, so a reply that
     * arrives before any request sets it is dropped.
     */
    private static int ACTION = 0;
    private final int REG_DATA_REQUEST = 1;
    private final int OTP_REQUEST = 2;
    private final int OTP_VERIFICATION = 3;
    private Button reg_next, otp_next;
    private LinearLayout reg_LYT, otp_LYT;
    private EditText nameED, contactED, otpED;
    private TextInputLayout input_name, input_contact, input_otp;
    /**
     * Set only inside requestForRegistrationData, from the "ah_firebase" preferences file.
     */
    SharedPreferences pref;
    private TextView resendOTP, otptimer;
    /**
     * Holds the stored "firebasetokenforserver" value, not a hardware id, and is null when nothing
     * was saved under that key.
     */
    String device_id;
    /**
     * Stays null until the first OTP reply, which is why onDestroy checks it before cancelling.
     */
    private CountDownTimer otpTimer;

    SessionManagerSharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_advertise);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.user_details));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        Utils.checkReadPhoneStatePermission(PostAdvThrougReg.this);
        // Must run before the listeners below are attached, since every view field is null until
        // init looks it up.
        init();
        // Each watcher re-runs its field's check on every edit, so error hints show and clear as
        // the user types.
        nameED.addTextChangedListener(new MyTextWatcher(nameED));
        contactED.addTextChangedListener(new MyTextWatcher(contactED));
        otpED.addTextChangedListener(new MyTextWatcher(otpED));

        // The keyboard's Done key on the number field goes through reg_next, so it takes the same
        // validation path as a tap.
        contactED.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    reg_next.performClick();
                    return true;
                }
                return false;
            }
        });
        otpED.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    otp_next.performClick();
                    return true;
                }
                return false;
            }
        });

        reg_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The && stops at the first failing check, so when the name is bad the number is
                // not checked and focus stays on the name field.
                if (validateName() && validateMobileNumber()) {

                    reg_LYT.setVisibility(View.GONE);
                    otp_LYT.setVisibility(View.VISIBLE);
                    otpED.requestFocus();
                    requestForOTP();

                }

            }
        });

        otp_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (validateOTP()) {
                    requestForOTPVerification();
                }


            }
        });

        // The link is disabled while the countdown runs and is enabled again in the timer's
        // onFinish.
        resendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestForOTP();
            }
        });
    }

    /**
     * Routes each edit to the validator for the field it watches, chosen by that field's view id.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.nameED:
                    validateName();
                    break;
                case R.id.contactED:
                    validateMobileNumber();
                    break;
                case R.id.otpED:
                    validateOTP();
                    break;
            }
        }
    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {

            // ACTION is read when the reply arrives, so a reply that arrives after a newer request
            // has changed ACTION goes to the newer request's handler.
            switch (ACTION) {
                case REG_DATA_REQUEST:
                    Log.e("REG_DATA_REQUEST ", response.toString());
                    registrationDataRequest(response);
                    break;
                case OTP_REQUEST:
                    Log.e("OTP_REQUEST ", response.toString());
                    otpRequest(response);
                    break;
                case OTP_VERIFICATION:
                    Log.e("OTP_VERIFICATION ", response.toString());
                    otpVerificationRequest(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError response) {

            // Failures get no per-request handling; the RetrofitError is shown as text whatever
            // ACTION holds.
            Utils.displayAlertDialog(PostAdvThrougReg.this, "Error", "" + response, "OK", false, "", null);
        }
    };

    /**
     * All fields come from the reply's "data" object; if it is missing, optJSONObject returns
     * null, and the resulting NullPointerException is caught below and shown as an alert.
     */
    private void registrationDataRequest(String response) {


        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            String reg_id = jObject.optJSONObject("data").optString("regId");
            // optInt gives 0 when "code" is absent, which lands in default. Both 200 and 203 count
            // as success, and any other code shows the server's msg.
            switch (code) {
                case 200:

                    sharedPref.setRegId(getApplicationContext(),reg_id);
                    // The stored name comes from the form field, not from the reply.
                    sharedPref.setRegName(getApplicationContext(),nameED.getText().toString());

                    Intent postAdvIntent = new Intent(this, Home.class);
                    startActivity(postAdvIntent);
                    // Finishing removes this screen from the back stack, so Back from Home does
                    // not return to the sign-up form.
                    finish();


                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 203:


                    sharedPref.setRegId(getApplicationContext(),reg_id);
                    sharedPref.setRegName(getApplicationContext(),nameED.getText().toString());

                    Intent postAdIntent1 = new Intent(this, Home.class);
                    startActivity(postAdIntent1);
                    finish();


                    break;


                case 500:

                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);

                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(PostAdvThrougReg.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }

    }

    /**
     * Parses the OTP request reply and fills the OTP field.
     */
    private void otpRequest(String response) {

        try {

            resendOTP.setEnabled(false);
            otptimer.setVisibility(View.VISIBLE);
            // The countdown starts before the reply is parsed, so even an error code or a parse
            // failure locks resend for 30000 ms, with a tick every 1000 ms.
            otpTimer = new CountDownTimer(30000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Whole seconds are shown: with 25400 ms left, 25400 / 1000 = 25 gives "Wait
                    // For 0:25 Seconds", and with 5400 ms left it shows "0:5".
                    otptimer.setText("Wait For 0:" + millisUntilFinished / 1000 + " Seconds");
                }

                public void onFinish() {
                    // When the wait ends, the filled-in code is cleared, so the user must use the
                    // code again or request a new one.
                    otpED.setText("");
                    otptimer.setText("" + getResources().getString(R.string.timer));
                    otptimer.setVisibility(View.INVISIBLE);
                    resendOTP.setEnabled(true);
                }
            }.start();

            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            int otp = jObject.optJSONObject("data").optInt("otpNumber");
            // The server's code is placed in the field, which fires the OTP watcher. A missing
            // otpNumber reads as 0 and is written as "0".
            otpED.setText(Integer.toString(otp));
            switch (code) {
                // Success does nothing more here; the user still confirms with otp_next.
                case 200:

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
        }
        catch (Exception e) {
            Utils.displayAlertDialog(PostAdvThrougReg.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }

    }


    /**
     * Handles the OTP check reply. Only code 200 moves on, and it moves on straight to the
     * registration request.
     */
    private void otpVerificationRequest(String response) {

        try {

            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:

                    // This call switches ACTION to REG_DATA_REQUEST, so the next reply goes to
                    // registrationDataRequest.
                    requestForRegistrationData();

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
            Utils.displayAlertDialog(PostAdvThrougReg.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }

    }

    /**
     * Builds the registration body and hands it with responseListener to BaseAPIService for
     * adduser.php.
     */
    private void requestForRegistrationData() {
        try {
            pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
            device_id = pref.getString("firebasetokenforserver", null);
            Log.e("device id: ", "" + device_id);

            // Set before the service is built so the reply is routed to registrationDataRequest.
            ACTION = REG_DATA_REQUEST;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", nameED.getText().toString());
            jsonObject.put("username", contactED.getText().toString());
            // The phone number is sent as both username and password.
            jsonObject.put("password", contactED.getText().toString());
            jsonObject.put("deviceId", Utils.getDevicesId(getApplicationContext()));
            // With org.json, putting a null value removes the key, so tokenId is left out of the
            // body when no token was stored.
            jsonObject.put("tokenId", device_id);

            BaseAPIService apiService = new BaseAPIService(this, "", "adduser.php", jsonObject.toString(), responseListener, true);

        } catch (Exception e) {

            Utils.displayAlertDialog(this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }


    /**
     * Sends only the phone number; called both after the first form passes and from the resend
     * link.
     */
    private void requestForOTP() {
        try {
            ACTION = OTP_REQUEST;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("username", contactED.getText().toString());

            BaseAPIService apiService = new BaseAPIService(this, "", "otprequest.php", jsonObject.toString(), responseListener, true);

        } catch (Exception e) {

            // Any failure while building the body shows one fixed message, not the exception text.
            Utils.displayAlertDialog(PostAdvThrougReg.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);

        }
    }

    /**
     * Sends the typed code with the phone number so the server can match the two.
     */
    private void requestForOTPVerification() {
        try {
            ACTION = OTP_VERIFICATION;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("otp", otpED.getText().toString());
            jsonObject.put("username", contactED.getText().toString());

            BaseAPIService apiService = new BaseAPIService(this, "", "otpverification.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(PostAdvThrougReg.this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);

        }
    }

    /**
     * The Up/Home button goes through onBackPressed, so it also needs the double press.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Accepts letters and spaces with an optional single trailing dot. "Ann B." passes, while
     * "Ann2" and an empty field fail, since the + needs at least one character.
     */
    private boolean validateName() {
        if (!(nameED.getText().toString()).matches("[a-zA-Z ]+\\.?")) {
            input_name.setError(getString(R.string.err_msg_name));
            requestFocus(nameED);
            return false;
        } else {
            // Turning error display off also removes the space the error text took under the
            // field.
            input_name.setErrorEnabled(false);
            input_name.setError("");
        }

        return true;
    }

    /**
     * Only 10 or 11 digits with nothing else pass, so "98765 43210" and "+919876543210" both fail.
     */
    private boolean validateMobileNumber() {
        if (!(contactED.getText().toString()).matches("[0-9]{10,11}")) {
            input_contact.setError(getString(R.string.err_msg_contact_no));
            requestFocus(contactED);
            return false;
        } else {
            input_contact.setErrorEnabled(false);
            input_contact.setError("");
        }

        return true;
    }

    private boolean validateOTP() {
        // Exactly four digits are accepted, so "0" and "12345" both fail.
        if (!(otpED.getText().toString()).matches("[0-9]{4}")) {
            input_otp.setError(getString(R.string.err_msg_otp));
            requestFocus(otpED);
            return false;
        } else {
            input_otp.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Looks up every view used above by id and fetches the shared session-preferences instance.
     */
    private void init() {

        reg_next = (Button) findViewById(R.id.reg_next);
        otp_next = (Button) findViewById(R.id.otp_next);
        reg_LYT = (LinearLayout) findViewById(R.id.regLYT);
        otp_LYT = (LinearLayout) findViewById(R.id.otpLYT);
        nameED = (EditText) findViewById(R.id.nameED);
        contactED = (EditText) findViewById(R.id.contactED);
        otpED = (EditText) findViewById(R.id.otpED);
        resendOTP = (TextView) findViewById(R.id.otpResend);
        otptimer = (TextView) findViewById(R.id.otpTimer);
        input_name = (TextInputLayout) findViewById(R.id.input_layout_name);
        input_contact = (TextInputLayout) findViewById(R.id.input_layout_contact);
        input_otp = (TextInputLayout) findViewById(R.id.input_layout_otp);
        sharedPref = SessionManagerSharedPref.getInstance();


    }

    //Double back to close
    boolean doubleBackToExitPressedOnce = false;

    /**
     * The first press only sets the flag and shows a toast, and a Handler clears the flag 2000 ms
     * later. Only a second press inside that window reaches super.onBackPressed, which leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later onTick and onFinish calls, which would otherwise keep writing to
        // this screen's views after it is destroyed.
        super.onDestroy();
        // The OTP count-down ends with the screen.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
    }


}
