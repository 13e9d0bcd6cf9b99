/*
 * Second step of an enquiry form, which reads the enquiry ids left in SessionManagerSharedPref.
 * The user enters usage text and picks an approximate order value, a purpose and a frequency. The
 * send button saves those four answers back to shared preferences and opens
 * EnquiaryPartThreeActivity. The radio-group listeners keep purpose and frequency in fields that
 * the button reads, so each stays null until its group is touched. parsingEmailResponse turns a
 * JSON reply into an error dialog for any code other than 200.
 */
package com.zalravio.smilepleaseuser.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.Utils;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import org.json.JSONObject;

public class EnquiaryPart2SendAcitivity extends AppCompatActivity {
    EditText advertiseDetailsMessageInqPart2;
    BetterSpinner spinnerApproxOrderValueInqPart2;
    private RadioGroup radioGroupUseInqPart2,radioGroupFrequencyInqPart2;
    AppCompatSpinner spinnerRegularInqPart2;
    Button btnInqSendPart2;
    private static int ACTION;
    String fullDetailInq1, idINQ, selectUnits, name, mobile, Qty, catid, regiId, email;
    String purpose, frequency;
    ImageView finishThiPdfDialogActivityINQPART2;

    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    private final int SEND_EMAIL_FOR_INQUIARY = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiary_part2_send_acitivity);
        // Status-bar colouring needs API 21 (Lollipop), and the system-bar-background flag must be
        // set for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ee524f"));

        }

        idINQ = sharedPref.getIdForInq(getApplicationContext());
        regiId = sharedPref.getRegIdForInq(getApplicationContext());
        catid = sharedPref.getCatIdForInq(getApplicationContext());


        advertiseDetailsMessageInqPart2 = findViewById(R.id.advertiseDetailsMessageInqPart2);
        spinnerApproxOrderValueInqPart2 = findViewById(R.id.spinnerApproxOrderValueInqPart2);
        radioGroupUseInqPart2 = findViewById(R.id.radioGroupUseInqPart2);
        radioGroupFrequencyInqPart2 = findViewById(R.id.radioGroupFrequencyInqPart2);
        spinnerRegularInqPart2 = findViewById(R.id.spinnerRegularInqPart2);
        btnInqSendPart2 = findViewById(R.id.btnInqSendPart2);
        finishThiPdfDialogActivityINQPART2 = findViewById(R.id.finishThiPdfDialogActivityINQPART2);

        // Closing here finishes the screen without saving anything from it.
        finishThiPdfDialogActivityINQPART2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //---------------------spinnerApproxOrderValue-----------
        String[] ApproxOrderValue = getResources().getStringArray(R.array.ApproxOrderValue);
        String[] FreqRegulary = getResources().getStringArray(R.array.FreqRegulary);

        ArrayAdapter<String> spin_adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_custom, ApproxOrderValue);
        spinnerApproxOrderValueInqPart2.setAdapter(spin_adapter);

        //--------------------spinnerRegular----------
        ArrayAdapter<String> regular_adapter = new ArrayAdapter<>(this,
                R.layout.spinner_item_custom, FreqRegulary);
        // The selection is set after the adapter is attached, which would otherwise reset it to
        // the first item. getPosition returns -1 if FreqRegulary has no "Regular" entry.
        int spinnerPositionReg = regular_adapter.getPosition("Regular");
        spinnerRegularInqPart2.setAdapter(regular_adapter);
        spinnerRegularInqPart2.setSelection(spinnerPositionReg);


        radioGroupUseInqPart2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Purpose is matched by label text; a button whose text holds neither phrase
                // leaves purpose unchanged.
                RadioButton rb = (RadioButton) findViewById(checkedId);
                if (rb.getText().toString().contains("Self Use")) {
                    purpose = "Self Use";
                }
                if (rb.getText().toString().contains("Resale")) {
                    purpose = "Resale";
                }
            }
        });

        radioGroupFrequencyInqPart2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton rb = (RadioButton) findViewById(checkedId);

                if (rb.getText().toString().contains("One Time")) {
                    frequency = "One Time";
                    // The spinner no longer sets the frequency once One Time is chosen.
                    spinnerRegularInqPart2.setOnItemSelectedListener(null);
                } else {
                    // For any other button, the current spinner item, preset to Regular above,
                    // becomes the frequency at once, and the listener below keeps it in step with
                    // later picks.
                    frequency = spinnerRegularInqPart2.getSelectedItem().toString();


                    spinnerRegularInqPart2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                            frequency = spinnerRegularInqPart2.getSelectedItem().toString();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        });

        btnInqSendPart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent goToPart3 = new Intent(EnquiaryPart2SendAcitivity.this, EnquiaryPartThreeActivity.class);


                // Values are saved as they stand; purpose or frequency is stored as null if its
                // group was never touched.
                sharedPref.setInqPart2DetailsApplicationUsage(getApplicationContext(),advertiseDetailsMessageInqPart2.getText().toString());
                sharedPref.setInqPart2DetailsApproxOrderValue(getApplicationContext(),spinnerApproxOrderValueInqPart2.getText().toString());
                sharedPref.setInqPart2DetailsUse(getApplicationContext(),purpose);
                sharedPref.setInqPart2Frequency(getApplicationContext(),frequency);


                // This activity is not finished, so Back from part three returns here with the
                // form as the user left it.
                startActivity(goToPart3);


            }
        });

    }

    /**
     * Expects an object whose data object holds code and msg. Code 200 shows nothing, while 201,
     * 202, 500 and every other code show msg in the same error dialog. A missing code reads as 0
     * and falls to default.
     */
    private void parsingEmailResponse(String urlResponse) {


        try {
            JSONObject jObject = new JSONObject(urlResponse);
            // If there is no data object, optJSONObject returns null and the call on it throws,
            // which the catch below reports.
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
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

        } catch (Exception e) {

            // Malformed JSON or a missing data object lands here, and the exception's message is
            // shown under the app name.
            Utils.displayAlertDialog(this, getString(R.string.app_name),
                    e.getMessage(), getString(R.string.ok), false, "", null);
        }


    }
}
