/*
 * Shown when the device is offline; its retry button goes on to SplashActivity once Utils reports
 * a network, and otherwise restarts this screen.
 */
package com.zalravio.smilepleaseuser.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.utils.Utils;

public class CheckInternetConnection extends AppCompatActivity {
    private Button retryBTN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_internet_connection);
        getSupportActionBar().hide();
        retryBTN = findViewById(R.id.retryBTN);

        retryBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This instance finishes in both branches, so a failed retry replaces it with a
                // fresh copy of the screen instead of stacking another on top.
                if (Utils.isNetworkAvailable(CheckInternetConnection.this)) {
                    Intent intent = new Intent(CheckInternetConnection.this, SplashActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(CheckInternetConnection.this, CheckInternetConnection.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

}
