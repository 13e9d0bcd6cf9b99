package com.zalravio.smilepleaseuser.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.Utils;

/**
 * The launcher: shows the app's name, then opens CheckInternetConnection when there is no network,
 * Login when no user is stored, otherwise Home.
 */
public class SplashActivity extends AppCompatActivity {
    private static final int SPLASH_TIME_OUT = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK's init provider does this on a device; the list screens need it initialised.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Class<?> next;
                if (!Utils.isNetworkAvailable(SplashActivity.this)) {
                    next = CheckInternetConnection.class;
                } else if (SessionManagerSharedPref.getInstance().getRegId(getApplicationContext()) == null) {
                    next = Login.class;
                } else {
                    next = Home.class;
                }
                startActivity(new Intent(SplashActivity.this, next));
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
