/*
 * Handles sign-in, and a switch to a forgot-password panel, on one screen. Both requests go
 * through BaseAPIService and report to one shared ResponseListener. For that reason each request
 * method first stores its kind in the static ACTION, and onSuccess switches on that value to
 * choose checkLoginResponse or forgotPasswordResponse. Replies are JSON whose "data" object
 * carries a numeric code that picks the outcome. A successful login stores the registration id and
 * name in SessionManagerSharedPref and replaces this screen with Home.
 */
package com.zalravio.smilepleaseuser.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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
import com.zalravio.smilepleaseuser.utils.Constants;
import com.zalravio.smilepleaseuser.utils.Utils;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class Login extends AppCompatActivity {

    private EditText username, password, FG_username;
    private Button signin, send_email;
    private LinearLayout forgot_lyt, login_lyt, signup_lyt, send_email_lyt;
    private TextView forgot_password, signUpRegister;
    private TextView signup_txt;
    private TextView login_txt;
    private static int SPLASH_TIME_OUT = 2500;
    /**
     * Static, so every Login instance shares it. It holds the kind of the most recent request and
     * must be set before that request starts, because the reply is routed by whatever value it has
     * when the reply arrives.
     */
    private static int ACTION;
    private final int LOGIN = 1;
    private final int FORGOT_PASSWORD = 2;
    SharedPreferences pref;
    String device_id;
    SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    /**
     * Network failures of either request type end here with the same generic alert; nothing from
     * the server is shown.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            Log.e("AdminonSuccess: ", response.toString());
            // Only LOGIN and FORGOT_PASSWORD are handled. With any other ACTION value, including
            // the initial 0, a success reply is ignored.
            switch (ACTION) {
                case LOGIN:
                    checkLoginResponse(response);
                    break;
                case FORGOT_PASSWORD:
                    forgotPasswordResponse(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError response) {
            Utils.displayAlertDialog(Login.this,
                    Login.this.getString(R.string.app_name),
                    Login.this.getString(R.string.unable_to_process_request),
                    Login.this.getString(R.string.ok), false, "", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Colouring the status bar needs API 21; older versions keep the theme default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ee524f"));
        }
        // init must run after setContentView and before the listeners below, because those
        // listeners use the fields it fills.
        init();


        signUpRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, PostAdvThrougReg.class));
            }
        });


        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Operator precedence groups this as (event present and Enter) or IME Done. Either
                // a hardware Enter or the keyboard's Done button submits through the sign-in
                // button's own click handler, which keeps validation in one place. Returning false
                // lets the editor's default action run as well.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE))) {
                    signin.performClick();
                }
                return false;
            }
        });


        FG_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                return false;

            }
        });

        // Swaps the visible panel; forgotPasswordResponse swaps back after a successful reply.
        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login_lyt.setVisibility(View.GONE);
                forgot_lyt.setVisibility(View.VISIBLE);
            }
        });

        // A TextView keeps only one editor-action listener, so this registration replaces the one
        // set above. Enter or Done in this field now presses send_email.
        FG_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE))) {
                    send_email.performClick();

                }
                return false;
            }
        });
        send_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here. Text made only of spaces passes and is used as
                // typed.
                if (FG_username.getText().toString().isEmpty())
                    Utils.displayAlertDialog(Login.this,
                            getString(R.string.app_name),
                            getString(R.string.field_blank),
                            getString(R.string.ok), false, "", null);
                else {
                    requestForForgotPassword(FG_username.getText().toString());

                }
            }
        });
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean usernameValidate = false, passwordValidate = false;
                final String userName = username.getText().toString();
                final String pass = password.getText().toString();

                // If either field is empty, no request is sent. Each field keeps its user or key
                // icon on the left and gets a wrong or correct checkmark on the right, so the user
                // sees which one is missing.
                if (userName.equals("") || pass.equals("")) {
                    if (userName.equals(""))
                        username.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user, 0, R.drawable.checkmark_wrong, 0);
                    else
                        username.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user, 0, R.drawable.checkmark_correct, 0);

                    if (pass.equals(""))
                        password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.key, 0, R.drawable.checkmark_wrong, 0);
                    else
                        password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.key, 0, R.drawable.checkmark_correct, 0);
                } else {
                    // Any non-empty input counts as valid, so both flags are set and checkLogin
                    // runs.
                    usernameValidate = true;
                    passwordValidate = true;
                    if (usernameValidate && passwordValidate) {
                        checkLogin(userName, pass);
                    } else {
                        if (!usernameValidate)
                            username.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user, 0, R.drawable.checkmark_wrong, 0);
                        else
                            username.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user, 0, R.drawable.checkmark_correct, 0);
                        if (!passwordValidate)
                            password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.key, 0, R.drawable.checkmark_wrong, 0);
                        else
                            password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.key, 0, R.drawable.checkmark_correct, 0);
                    }
                }

            }
        });

    }


    /**
     * Builds the login body from the typed email and password, plus the push token stored earlier
     * under "firebasetokenforserver" in the "ah_firebase" preferences.
     */
    private void checkLogin(String username, String password) {
        pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        // This is null when no token was ever stored. Android's JSONObject.put removes a key whose
        // value is null, so tokenId is then left out of the body.
        device_id = pref.getString("firebasetokenforserver", null);
        Log.e("device id: ", device_id+"");
        try {
            // Set before the request is created so the asynchronous reply is routed to
            // checkLoginResponse.
            ACTION = LOGIN;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", username);
            jsonObject.put("password", password);
            jsonObject.put("tokenId", device_id);

            Log.e("checkLogin: ", username);
            // The JSON goes to login.php as a string; the result arrives later through
            // responseListener.
            new BaseAPIService(this, "", "login.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this,
                    getString(R.string.app_name),
                    getString(R.string.unable_to_process_request),
                    getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Records FORGOT_PASSWORD so a success reply is parsed by forgotPasswordResponse, puts the
     * entered text under "userName" and sends it to forgotpassword.php.
     */
    private void requestForForgotPassword(String username) {
        try {
            ACTION = FORGOT_PASSWORD;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", username);
            new BaseAPIService(this, "", Constants.FORGOT_PASSWORD, jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this,
                    getString(R.string.app_name),
                    getString(R.string.unable_to_process_request),
                    getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Reads code, msg, regid and name from the "data" object. Codes other than 200, 201, 202 and
     * 500 fall through with no visible effect. If the reply is not JSON, or lacks "data", the code
     * lands in the catch and shows undefined_error; a missing "data" fails because optJSONObject
     * returns null and the next call throws.
     */
    private void checkLoginResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            String regid = jsonObject.optJSONObject("data").optString("regid");
            String username = jsonObject.optJSONObject("data").optString("name");
            switch (code) {
                // regid and name are saved only on success. finish removes Login from the back
                // stack, so pressing Back on Home does not return here.
                case 200:
                    sharedPref.setRegId(getApplicationContext(), regid);
                    sharedPref.setRegName(getApplicationContext(), username);
                    Intent postAdvIntent = new Intent(this, Home.class);
                    startActivity(postAdvIntent);
                    finish();
                    break;
                // For 201 and 500 the server's own msg is shown, while 202 uses the app's
                // invalid_username_password string.
                case 201:
                    Utils.displayAlertDialog(this,
                            getString(R.string.error),
                            message,
                            getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this,
                            getString(R.string.error),
                            getString(R.string.invalid_username_password),
                            getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this,
                            getString(R.string.error),
                            message,
                            getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this,
                    getString(R.string.error),
                    getString(R.string.undefined_error),
                    getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Uses the same parsing and code table as checkLoginResponse. On 200 it confirms with a toast,
     * shows the login panel again and hides the forgot-password panel.
     */
    private void forgotPasswordResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    Toast.makeText(this, "" + getString(R.string.password_sent), Toast.LENGTH_SHORT).show();
                    login_lyt.setVisibility(View.VISIBLE);
                    forgot_lyt.setVisibility(View.GONE);
                    break;
                case 201:
                    Utils.displayAlertDialog(this,
                            getString(R.string.error),
                            message,
                            getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this,
                            getString(R.string.error),
                            getString(R.string.invalid_username_password),
                            getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this,
                            getString(R.string.error),
                            message,
                            getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this,
                    getString(R.string.error),
                    getString(R.string.undefined_error),
                    getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Trims the forgot-password field, checks it with isValidEmail and sets a correct or wrong
     * checkmark beside the email icon. It returns true only when the text is a well-formed
     * address.
     */
    private boolean validateEmail() {
        boolean validate = false;
        String email = FG_username.getText().toString().trim();

        if (!email.isEmpty() && isValidEmail(email)) {
            FG_username.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email, 0, R.drawable.checkmark_correct, 0);
            validate = true;
        } else {
            FG_username.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email, 0, R.drawable.checkmark_wrong, 0);
        }
        return validate;
    }

    /**
     * TextUtils.isEmpty treats null and "" as empty, so those return false without reaching the
     * platform EMAIL_ADDRESS pattern.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Binds every widget the listeners and response handlers use. Each id must exist in
     * activity_login, or the casts and later calls fail.
     */
    private void init() {
        username = (EditText) findViewById(R.id.username_edt);
        password = (EditText) findViewById(R.id.password_edt);
        signin = (Button) findViewById(R.id.sign_btn);
        forgot_password = (TextView) findViewById(R.id.forgotpassword_txt);
        login_txt = (TextView) findViewById(R.id.loginTXT);
        signup_txt = (TextView) findViewById(R.id.signupTXT);
        forgot_lyt = (LinearLayout) findViewById(R.id.forgotPasswordLYT);
        FG_username = (EditText) findViewById(R.id.FG_username);
        send_email = (Button) findViewById(R.id.send_btn);
        login_lyt = (LinearLayout) findViewById(R.id.loginMainLYT);
        signup_lyt = (LinearLayout) findViewById(R.id.signupLYT);
        send_email_lyt = (LinearLayout) findViewById(R.id.sendEmailLYT);
        signUpRegister = (TextView) findViewById(R.id.signUpRegister);
    }

    /**
     * Set by the first Back press and cleared two seconds later by the posted runnable.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set performs the normal back action and leaves
        // the screen.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Example: Back at 0 s sets the flag and shows the toast, and Back again at 1.5 s exits. A
        // press at 2.5 s instead counts as a new first press, because the runnable has already
        // cleared the flag.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


}
