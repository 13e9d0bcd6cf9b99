/*
 * Screen for composing and posting an advertisement. On open it loads categories from the server
 * into a spinner. The user can attach one image from the camera or a picker, an optional PDF, and
 * lists of "microkeys" that are appended to the title or description. It then sends everything as
 * one multipart upload through Retrofit and RxJava. All BaseAPIService calls share
 * responseListener, and the static ACTION field records which request went out last so the reply
 * reaches the right handler. Image paths and the title and description text are kept in
 * SessionManagerSharedPref between steps. A successful post shows a message and moves to Home
 * after a delay.
 */
package com.zalravio.smilepleaseuser.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.adaptor.GridImageAdapter;
import com.zalravio.smilepleaseuser.adaptor.MicroKeyDisplayAdapter;
import com.zalravio.smilepleaseuser.adaptor.MicroKeyDisplayForDiscriptionAdapter;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.CheckedListener;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.model.MicroKeyDisplayData;
import com.zalravio.smilepleaseuser.retrofitMultipleImage.UserClient;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.ImagePicker;
import com.zalravio.smilepleaseuser.utils.Utils;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements CheckedListener so the microkey adapters can report how many rows are checked,
 * through onCheckBoxClick.
 */
public class PostAdvActivity extends AppCompatActivity implements CheckedListener {

    private EditText adv_titleED, discriptionED,linkED,priceED;
    private Button adv_next,advpdf,mkOne,mkTwo;
    LinearLayout category_spinner,adv_LYT;
    private TextInputLayout input_adv_title, input_discription;
    private BetterSpinner cetegory_type_select;
    /**
     * Maps each category name to its server id. getAllCategoryRequest fills it, and
     * UploadPdfFileWithNameAndDesc reads it to turn the spinner text back into an id. A repeated
     * name keeps only the last id, while cetegory_type lists the name twice.
     */
    private HashMap<String, String> spinnerMap_Category;
    /**
     * cetegory_type holds the category names shown in the spinner, sorted after each load.
     */
    private List<String> cetegory_type, category_id;
    /**
     * Holds the label of the option picked in selectImage, so onRequestPermissionsResult can
     * resume it. It must match the item text exactly, for example "Take Photo".
     */
    private String userChoosenTask = "";
    private static final int SELECT_FILE = 1;
    private static final int PDF_REQ_CODE = 235;
    private static final int REQUEST_CAMERA = 2;
    /**
     * The ACTION codes (1 to 4) are compared only inside responseListener. Sharing numbers with
     * the activity request codes, such as REQUEST_CAMERA = 2, causes no clash because the two sets
     * are never compared with each other.
     */
    private final int ADV_DATA_REQUEST = 2;
    private final int DISPLAY_MICROKEY_REQUEST = 3;
    private final int USER_CATEGORY_REQUEST = 4;
    /**
     * Used as TIME_OUT * 25, which gives 200 * 25 = 5000 ms before the confirmation dialog closes
     * and Home opens.
     */
    private static int TIME_OUT=200;
    SessionManagerSharedPref sharedPref;
    /**
     * Static, so it is one value shared by every instance. It is set just before each
     * BaseAPIService call, and only the latest request type is remembered for routing the reply.
     */
    private static int ACTION = 0;
    /**
     * Five Base64 image slots, all starting empty so the upload sends "" when there is no image.
     * setImageListBase64 and onCaptureImageResult write them, and only slot one is sent by the
     * upload.
     */
    private String base64String_img_one="",base64String_img_two="",base64String_img_three="",base64String_img_four="",base64String_img_five="";
    private Uri outPutfileUri;
    private File file;
    private MicroKeyDisplayAdapter adapter;
    private MicroKeyDisplayForDiscriptionAdapter discriptionAdpter;
    /**
     * Names chosen in the microkey dialogs. Each list is recreated whenever its dialog opens, so
     * only the picks from the currently open dialog are kept.
     */
    public static List<String> headerkeyList,discriptionKeyList;
    CheckBox allCheck;
    private RecyclerView recyclerView;
    /**
     * Set to 1 by the title button and 2 by the description button before the microkey request.
     * getMicroKeyResponse reads it to choose which dialog to open.
     */
    public static int ADD_KEY=0;
    ProgressDialog progressdialog;
    private final int GET_ALL_CATEGORY_REQUEST =1;
    private static final int PICK_IMAGE_ID = 234;
    private GridImageAdapter gridImageAdapter;
    private GridView image_gridview;
    /**
     * Paths for the current image selection. It is cleared when a new source is chosen in
     * selectImage and written to shared prefs after each pick.
     */
    private ArrayList<String> image_list;
    private ImageButton cemera_image,bulk_image;
    private ImageView cemeraImagedisplay;
    private List<MicroKeyDisplayData> microKeyDisplayDataList,microKeyDisplayDataListDiscription;
    /**
     * Holds the string form of the last picked PDF URI.
     */
    String pdfGoogleDriveLink;
    /**
     * The field the PDF branch of onActivityResult assigns. The upload reads it to ask the content
     * resolver for the PDF's media type.
     */
    Uri uri;
    Cursor cursor;
    File file1;
    private String pdfFileName;
    /**
     * Filesystem path of the picked PDF from FilePath.getPath. This file is the one that gets
     * uploaded.
     */
    private String PdfPathHolder;
    /**
     * advpdfshow shows the PDF file name. Whether its text is empty decides if the upload includes
     * a PDF.
     */
    private TextView advpdfshow,userAdvOwnImageRemovePdfLink;
    List<String> allNames;
    String[] name = null;
    Bitmap bitmap = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init runs before any listener is attached because every view field and sharedPref are
        // assigned there. The category request is sent last, once the spinner and its map exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_adv);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setTitle(getResources().getString(R.string.advertisement));//for toolbar title
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));//for toolbar background color
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);

        // Permissions are requested up front. Each picker checks again before it launches.
        Utils.checkCameraPermission(PostAdvActivity.this);
        Utils.checkMediaPermission(PostAdvActivity.this);
        init();

        // The watchers copy text into shared prefs on every change. The microkey dialogs read that
        // stored text back when appending keys.
        adv_titleED.addTextChangedListener(new MyTextWatcher(adv_titleED));
        discriptionED.addTextChangedListener(new MyTextWatcher(discriptionED));

        // Sets ACTION to GET_ALL_CATEGORY_REQUEST, so the reply fills the spinner.
        requestForGetAllCategory();

        userAdvOwnImageRemovePdfLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the label also drops the PDF from the next upload, because
                // UploadPdfFileWithNameAndDesc checks exactly this text.
                advpdfshow.setText("");
                advpdfshow.setVisibility(View.GONE);
                userAdvOwnImageRemovePdfLink.setVisibility(View.GONE);
            }
        });


        advpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chooser launches only when the permission check returns true. Otherwise the
                // click has no further effect here.
                boolean result = Utils.checkPermission(PostAdvActivity.this);
                if(result) {
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setType("application/pdf");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // The chosen document comes back to onActivityResult under PDF_REQ_CODE.
                    startActivityForResult(Intent.createChooser(intent, "Select Pdf"), PDF_REQ_CODE);

                }

            }
        });


        cemera_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                selectImage();
            }
        });


        bulk_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bulk-image screen replaces this one, because finish removes this activity
                // from the back stack.
                Intent bulkIntent=new Intent(PostAdvActivity.this,AddBulkImages.class);
                startActivity(bulkIntent);
                finish();
            }
        });

        mkOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ADD_KEY must be set before the request so getMicroKeyResponse opens the title
                // dialog, not the description one.
                ADD_KEY=1;

                requestForDisplayMicroKey(sharedPref.getRegId(PostAdvActivity.this));
            }
        });


        mkTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A value of 2 routes the same microkey reply to customDialogForDiscription.
                ADD_KEY=2;
                requestForDisplayMicroKey(sharedPref.getRegId(PostAdvActivity.this));
            }
        });


        // Rebuilds the thumbnail grid from stored paths, which init has just cleared. Null or
        // index errors are swallowed so the screen still opens without a grid.
        try {
            ArrayList<String> my_list = sharedPref.getImagePaths(PostAdvActivity.this);
            if (my_list.size() != 0) {
                gridImageAdapter = new GridImageAdapter(PostAdvActivity.this, my_list);
                image_gridview.setAdapter(gridImageAdapter);
            }
        }catch (NullPointerException ae){

        }catch (IndexOutOfBoundsException ae1){

        }

        priceED.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the Done action, so other editor actions keep their
                // default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Pressing Done on the price field submits the form the same way the Next
                    // button does.
                    adv_next.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        adv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Images are encoded before validation, so this runs even when validation then
                // fails and nothing is sent.
                setImageListBase64();
                if (validateAdvData()) {
                    requestForAdvertiseData();

                }

            }
        });


    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            // Routes each reply by the current ACTION value. A value with no matching case, such
            // as USER_CATEGORY_REQUEST, is ignored.
            switch (ACTION){
                case GET_ALL_CATEGORY_REQUEST:
                    getAllCategoryRequest(response);
                    break;
                case ADV_DATA_REQUEST:
                    Log.e("1833: ",response);
                    advertiseDataRequest(response);
                    break;
                case DISPLAY_MICROKEY_REQUEST:
                    getMicroKeyResponse(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError response) {
            // Failures of any request show the error's string form in a plain alert.
            Utils.displayAlertDialog(PostAdvActivity.this, "Error", "" + response, "OK", false, "", null);
        }
    };

    /*handle response of getAllCategoryRequest method*/
    private void getAllCategoryRequest(String response) {
        // Expects {"data":{"code":..,"msg":..,"category":[{"name":..,"id":..}]}}. A missing "data"
        // object makes optJSONObject return null, and the exception that follows is shown by the
        // catch below. A missing "code" gives 0, which falls to default.
        try {
            Log.e("getAllCategoryRequest: ",response);
            JSONObject jObject = new JSONObject(response);
            String message;
            int code=jObject.optJSONObject("data").optInt("code");
             message=jObject.optJSONObject("data").optString("msg");
            switch (code){
                case 200:
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("category");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each name is added to both the map and the list, so the spinner text can
                        // always be looked up again at upload.
                        spinnerMap_Category.put(jsonObject.getString("name"), jsonObject.getString("id"));
                        cetegory_type.add(jsonObject.getString("name"));
                    }
                    // Only the name list is sorted. Because ids are keyed by name, the order does
                    // not affect lookup: ["Toys","Books"] becomes ["Books","Toys"], and "Books"
                    // still maps to its id.
                    Collections.sort(cetegory_type);
                    ArrayAdapter<String> spin_adapter = new ArrayAdapter<String>(PostAdvActivity.this, android.R.layout.simple_spinner_item, cetegory_type);
                    cetegory_type_select.setAdapter(spin_adapter);
                    break;
                case 201:
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
          }
        } catch (Exception e) {
            // Any parse failure, including a missing "category" array, ends here and shows the
            // exception message.
            Utils.displayAlertDialog(PostAdvActivity.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /*handle response of advertiseDataRequest method*/
    private void advertiseDataRequest(String response) {
        // Same response shape as the category reply. Code 200 hides the keyboard and shows the
        // posted message, which later moves to Home. Every other code, including 203, shows the
        // server's "msg".
        try {
            JSONObject jObject = new JSONObject(response);
            String message;
            int code=jObject.optJSONObject("data").optInt("code");
            message=jObject.optJSONObject("data").optString("msg");
            // Read before the switch. It is null when no view has focus.
            View view = PostAdvActivity.this.getCurrentFocus();

            switch (code){
                case 200:
                    Utils.hideSoftKeyboard(view, getApplicationContext());
                    postAdvMessageDisplay();

                    break;
                case 201:
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 203:
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(PostAdvActivity.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(PostAdvActivity.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /*handle response of getMicroKeyResponse method*/
    private void getMicroKeyResponse(String response){
         // Builds one MicroKeyDisplayData per "microkey" entry, each starting unchecked. The same
         // object goes into both lists, so checking it through one list also marks it in the other
         // until the next reply rebuilds them.
         try {
             JSONObject jObject = new JSONObject(response);
             String message;
             int code=jObject.optJSONObject("data").optInt("code");
             message=jObject.optJSONObject("data").optString("msg");
             switch (code){
                 case 200:
                     JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("microkey");
                     microKeyDisplayDataList=new ArrayList<>();
                     microKeyDisplayDataListDiscription=new ArrayList<>();
                     for (int i = 0; i < jsonArray.length(); i++) {
                          MicroKeyDisplayData mkdata = new MicroKeyDisplayData();
                         JSONObject jsonObject = jsonArray.getJSONObject(i);
                         mkdata.setMkName(jsonObject.getString("microkey"));
                         mkdata.setCheck(false);
                         microKeyDisplayDataList.add(mkdata);
                         microKeyDisplayDataListDiscription.add(mkdata);
                     }
                     // Opens the dialog for the button that started the request. An ADD_KEY other
                     // than 1 or 2 opens nothing.
                     switch (ADD_KEY){
                         case 1:
                             customDialog();
                             break;
                         case 2:
                             customDialogForDiscription();
                             break;
                     }

                     break;
                 case 201:
                     Utils.displayAlertDialog(PostAdvActivity.this, "Error", message, getString(R.string.ok), false, "", null);
                     break;
                 case 202:
                     Utils.displayAlertDialog(PostAdvActivity.this, "Error", message, getString(R.string.ok), false, "", null);
                     break;
                 case 500:
                     Utils.displayAlertDialog(PostAdvActivity.this, "Error", message, getString(R.string.ok), false, "", null);
                     break;
                 default:
                     Utils.displayAlertDialog(PostAdvActivity.this, "Error", message, getString(R.string.ok), false, "", null);
                     break;
             }
         }catch (Exception e){
             Utils.displayAlertDialog(PostAdvActivity.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }


    /*Posts the advertisement data*/
    private void requestForAdvertiseData(){
        // Posts through the Retrofit multipart upload, not BaseAPIService, so ACTION is left
        // unchanged.
        UploadPdfFileWithNameAndDesc();
    }


    private void requestForGetAllCategory(){
        // ACTION must be set before BaseAPIService is created. Otherwise the reply would be routed
        // by whatever request came earlier.
        try {
            // The request body is an empty JSON object, "{}".
            ACTION=GET_ALL_CATEGORY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            new BaseAPIService(PostAdvActivity.this, "", "getallcategory.php", jsonObject.toString(), responseListener, true);
        }catch (Exception e){
            Utils.displayAlertDialog(PostAdvActivity.this, getString(R.string.app_name), ""+e,
                    getString(R.string.ok), false, "", null);
        }
    }

    private void requestForDisplayMicroKey(String id){
        try {
           // Sends {"regId": id}, so the server can return the microkeys for this user.
           ACTION=DISPLAY_MICROKEY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId",id);
            new BaseAPIService(PostAdvActivity.this, "", "getmicrokey.php", jsonObject.toString(), responseListener, true);
        }catch (Exception e){
            Utils.displayAlertDialog(PostAdvActivity.this, getString(R.string.app_name), ""+e, getString(R.string.ok), false, "", null);
        }
    }

    /*TextWatcher Added To EditText*/
    private class MyTextWatcher implements TextWatcher {
        /**
         * Keeps the watched field so one watcher class can serve both the title and the
         * description.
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
            // Runs after every edit. It validates the field, which can show an error and force the
            // keyboard, then stores the trimmed text for the microkey dialogs.
            switch (view.getId()) {
                case R.id.advTitleED:
                    validateAdvTitle();
                    sharedPref.setMicrokeyDataForTitle(PostAdvActivity.this,adv_titleED.getText().toString().trim());
                    break;
                case R.id.discriptionED:
                    validateAdvDiscription();
                    sharedPref.setMicrokeyDataForDiscription(PostAdvActivity.this,discriptionED.getText().toString().trim());
                    break;
            }
        }
    }

    /*valiadte Advertise title*/
    private boolean validateAdvTitle() {
        // Unlike the description check, this one does not trim, so a title made only of spaces
        // counts as filled.
        if (adv_titleED.getText().toString().isEmpty()) {
            input_adv_title.setError(getString(R.string.err_msg_adv_title));
            requestFocus(adv_titleED);
            return false;
        } else {
            input_adv_title.setErrorEnabled(false);
        }
        return true;
    }

    /*valiadte Advertise Discription*/
    private boolean validateAdvDiscription() {
        // Trims before testing, so "   " is treated as empty and sets the error.
        if (discriptionED.getText().toString().trim().isEmpty()) {
            input_discription.setError(getString(R.string.err_msg_discrip));
            requestFocus(discriptionED);
            return false;
        } else {
            input_discription.setErrorEnabled(false);
        }
        return true;
    }

    /*validate Advertise data*/
    private boolean validateAdvData() {
        // Only the category text is checked at submit time. The title and description checks run
        // from the text watchers while typing.
        if (cetegory_type_select.getText().toString().isEmpty()) {
            Utils.displayAlertDialog(PostAdvActivity.this, getString(R.string.app_name), "CategoryName Should Not Be Empty.",
                    getString(R.string.ok), false, "", null);
        } else {
            return true;
        }
        return false;
    }


    private void requestFocus(View view) {
        // The keyboard is forced visible only when focus actually moved to the view.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /*Advertise Posted Message*/
    private void postAdvMessageDisplay() {
        // The dialog can be cancelled by the user, but the timer still fires. After 5000 ms the
        // Timer's background thread dismisses it, opens Home and finishes this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(PostAdvActivity.this);
        builder.setMessage(getResources().getString(R.string.adv_posted));
        builder.setCancelable(true);
        final AlertDialog closedialog = builder.create();
        closedialog.show();
        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                closedialog.dismiss();
                // Cancelling stops the timer's thread after its single run.
                timer2.cancel();
                Intent homeIntent = new Intent(PostAdvActivity.this, Home.class);
                startActivity(homeIntent);
                finish();
            }
        }, TIME_OUT * 25);
    }

    /**
     * Same close-after-5000-ms-and-go-Home flow as postAdvMessageDisplay, with the category-lock
     * text.
     */
    private void getCategoryLockMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PostAdvActivity.this);
        builder.setMessage(getResources().getString(R.string.lock_category_msg));
        builder.setCancelable(true);
        final AlertDialog closedialog = builder.create();
        closedialog.show();
        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                closedialog.dismiss();
                timer2.cancel();
                Intent homeIntent = new Intent(PostAdvActivity.this, Home.class);
                startActivity(homeIntent);
                finish();
            }
        }, TIME_OUT * 25);
    }


    @Override
    public void onBackPressed() {
        // super runs first and finishes the screen. The stored title and description microkey text
        // are then removed so the next visit starts empty.
        super.onBackPressed();
        sharedPref.removeMicrokeyDataForDiscription(PostAdvActivity.this);
        sharedPref.removeMicrokeyDataForTitle(PostAdvActivity.this);
    }

    /*Action Bar Click Event For Return Home Activity*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow behaves like Back. The two removals repeat what onBackPressed
                // already did.
                onBackPressed();
                sharedPref.removeMicrokeyDataForDiscription(PostAdvActivity.this);
                sharedPref.removeMicrokeyDataForTitle(PostAdvActivity.this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /*initialization of view components*/
    private void init() {
        spinnerMap_Category = new HashMap<>();
        cemera_image= (ImageButton)findViewById(R.id.cemeraImage);
        image_gridview=(GridView)findViewById(R.id.imagesGridView);
        image_list = new ArrayList<>();
        cetegory_type= new ArrayList<>();
        cetegory_type_select=(BetterSpinner)findViewById(R.id.cetegorySpin1);
        adv_next=(Button)findViewById(R.id.adv_next);
        adv_LYT=(LinearLayout)findViewById(R.id.advertiseLYT);
        adv_titleED=(EditText)findViewById(R.id.advTitleED);
        discriptionED=(EditText)findViewById(R.id.discriptionED);
        linkED=(EditText)findViewById(R.id.advLinkED);
        priceED=(EditText)findViewById(R.id.advpriceED);
        input_adv_title=(TextInputLayout)findViewById(R.id.input_layout_adv_title);
        input_discription=(TextInputLayout)findViewById(R.id.input_layout_discription);
        // The shared-prefs singleton is assigned here, so every method that uses sharedPref
        // depends on init having run.
        sharedPref=SessionManagerSharedPref.getInstance();

        mkOne=(Button)findViewById(R.id.addMicroKeyOne);
        mkTwo=(Button)findViewById(R.id.addMicroKeytwo);
        cemeraImagedisplay=(ImageView)findViewById(R.id.cemeraImagesDisplay);
        bulk_image=(ImageButton)findViewById(R.id.bulkImage);
        category_spinner=(LinearLayout)findViewById(R.id.category_spinner);
        // Clears stored image paths so each visit to the screen starts with no images.
        sharedPref.removeImagePaths(PostAdvActivity.this);
        advpdf=(Button)findViewById(R.id.advpdf);
        advpdfshow=(TextView)findViewById(R.id.advpdfshow);
        userAdvOwnImageRemovePdfLink=(TextView)findViewById(R.id.userAdvOwnImageRemovePdfLink);



    }

    /*Microkey DialogBox Display For Title */
    public void customDialog(){
        // A non-cancelable dialog lists microKeyDisplayDataList, so only Cancel or OK can close
        // it. headerkeyList is reset on every open.
        LayoutInflater inflater = getLayoutInflater();
        View customDialog = inflater.inflate(R.layout.customdialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(PostAdvActivity.this).create();
        dialog.setView(customDialog);
        dialog.setCancelable(false);
        dialog.show();
        allCheck = (CheckBox) customDialog.findViewById(R.id.allChecked);
        recyclerView = (RecyclerView) customDialog.findViewById(R.id.microKeyDisplayRecycleView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MicroKeyDisplayAdapter(PostAdvActivity.this, microKeyDisplayDataList);
        recyclerView.setAdapter(adapter);
        headerkeyList=new ArrayList<>();

        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Select-all sets every row to the box's state. Checking adds every name, so 3
                // rows give [a,b,c]. Unchecking empties the list.
                CheckBox chk = (CheckBox) v;
                int itemCount = recyclerView.getAdapter().getItemCount();

                for (int i = 0; i < itemCount; i++) {
                    MicroKeyDisplayData model = microKeyDisplayDataList.get(i);
                    model.setCheck(chk.isChecked());
                    adapter.notifyDataSetChanged();
                    if (chk.isChecked()){
                        headerkeyList.add(model.getMkName());
                    }
                    else {
                       headerkeyList.clear();
                    }

                }
            }
        };
        allCheck.setOnClickListener(clickListener);
        Button okbtn = (Button) customDialog.findViewById(R.id.mkDataOkBTN);
        Button cancelbtn = (Button) customDialog.findViewById(R.id.mkDataCancelBTN);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK appends each chosen key plus "\n" to the stored title. With stored "Sale" and
                // keys [red,blue], the title becomes "Sale\nred\nblue\n".
                StringBuilder builder = new StringBuilder();
                for (String details : headerkeyList) {
                    builder.append(details + "\n");
                }
                // setText triggers the title watcher, which stores the trimmed text. The next line
                // then overwrites that with the untrimmed text.
                adv_titleED.setText(sharedPref.getMicroKeyDataForTitle(PostAdvActivity.this)+ "\n" + builder.toString());
                sharedPref.setMicrokeyDataForTitle(PostAdvActivity.this,adv_titleED.getText().toString());
                dialog.cancel();
            }
        });
    }


    /*Microkey DialogBox Display For Discription*/
    public void customDialogForDiscription(){
        // Same flow as customDialog but for the description. It uses
        // microKeyDisplayDataListDiscription and discriptionKeyList, and writes to discriptionED.
        LayoutInflater inflater = getLayoutInflater();
        View customDialog = inflater.inflate(R.layout.customdialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(PostAdvActivity.this).create();
        dialog.setView(customDialog);
        dialog.setCancelable(false);
        dialog.show();
        recyclerView = (RecyclerView) customDialog.findViewById(R.id.microKeyDisplayRecycleView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        discriptionAdpter = new MicroKeyDisplayForDiscriptionAdapter(PostAdvActivity.this, microKeyDisplayDataListDiscription);
        recyclerView.setAdapter(discriptionAdpter);
        allCheck = (CheckBox) customDialog.findViewById(R.id.allChecked);
        discriptionKeyList=new ArrayList<>();
        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Same select-all rule as the title dialog: checking adds every name, and
                // unchecking clears discriptionKeyList.
                CheckBox chk = (CheckBox) v;
                int itemCount = recyclerView.getAdapter().getItemCount();

                for (int i = 0; i < itemCount; i++) {
                    MicroKeyDisplayData model = microKeyDisplayDataListDiscription.get(i);
                    model.setCheck(chk.isChecked());
                    discriptionAdpter.notifyDataSetChanged();
                    if (chk.isChecked()){
                        discriptionKeyList.add(model.getMkName());
                    }
                    else {
                        discriptionKeyList.clear();
                    }

                }
            }
        };
        allCheck.setOnClickListener(clickListener);
        Button okbtn = (Button) customDialog.findViewById(R.id.mkDataOkBTN);
        Button cancelbtn = (Button) customDialog.findViewById(R.id.mkDataCancelBTN);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder builder = new StringBuilder();
                for (String details : discriptionKeyList) {
                    builder.append(details + "\n");
                }
                // The stored description, "\n", then one key per line. The watcher stores the
                // trimmed copy first, and the next line replaces it with the full text.
                discriptionED.setText(sharedPref.getMicroKeyDataForDiscription(PostAdvActivity.this)+"\n"+builder.toString());
                sharedPref.setMicrokeyDataForDiscription(PostAdvActivity.this,discriptionED.getText().toString());
                dialog.cancel();
            }
        });
    }

    @Override
    public void onCheckBoxClick(int cnt) {
           // cnt is the checked-row count from the adapter. When it equals the item count,
           // select-all turns on, otherwise off. A count of 0 leaves the box unchanged. It acts on
           // the recyclerView and allCheck of the most recently opened dialog.
           if (cnt != 0) {
            if (recyclerView.getAdapter().getItemCount() == cnt) {
                allCheck.setChecked(true);
            } else {
                allCheck.setChecked(false);
            }
        }
    }

    private int randomNo(){
        Random random=new Random();
        // Returns a value from 0 to 998 inclusive.
        int value = random.nextInt(999);
        return value;
    }

    private String getCurrentMonth() {
        // Two-digit month in the default locale, for example "03".
        DateFormat month_df = new SimpleDateFormat("MM");
        return month_df.format(new Date());
    }

    private String getCurrentDate() {
        // Two-digit day of the month, for example "07".
        DateFormat date_df = new SimpleDateFormat("dd");
        return date_df.format(new Date());
    }

    /*Image Encoding Bitmap to Base 64*/
    private String encodeImage(String path) {
        // Reads the file, decodes it to a full bitmap, re-encodes it as JPEG at quality 100, and
        // returns Base64 text. With DEFAULT flags the text contains line breaks.
        File imagefile = new File(path);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imagefile);
        } catch (FileNotFoundException e) {
        }
        Bitmap bm = BitmapFactory.decodeStream(fis);
        try {
            // The stream is closed right after decoding, because the bitmap no longer needs it.
            if (fis != null) fis.close();
        } catch (IOException e) {
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String encImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encImage;
    }
    private void setImageListBase64() {
        try {
            // The number of stored paths decides how many slots are filled. For example, 3 paths
            // fill slots one to three. A count of 0 or above 5 fills none. A NullPointerException,
            // such as from a failed decode, is swallowed and earlier slot values stay.
            int size = sharedPref.getImagePaths(PostAdvActivity.this).size();
            switch (size) {
                case 1:
                    base64String_img_one = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(0));
                    break;
                case 2:
                    base64String_img_one = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(0));
                    base64String_img_two = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(1));
                    break;
                case 3:
                    base64String_img_one = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(0));
                    base64String_img_two = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(1));
                    base64String_img_three = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(2));
                    break;
                case 4:
                    base64String_img_one = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(0));
                    base64String_img_two = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(1));
                    base64String_img_three = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(2));
                    base64String_img_four = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(3));
                    break;
                case 5:
                    base64String_img_one = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(0));
                    base64String_img_two = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(1));
                    base64String_img_three = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(2));
                    base64String_img_four = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(3));
                    base64String_img_five = encodeImage(sharedPref.getImagePaths(PostAdvActivity.this).get(4));
                    break;
            }
        }
        catch (NullPointerException e){

        }
    }

    /*Resumes the chosen image action once the permission is granted*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 123 is handled. When the first result is granted, the action saved in
        // userChoosenTask resumes. An empty results array does nothing.
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        onPickImage();
                }
                 break;
        }
    }



    /*Capture Image Dialog*/
    private void selectImage() {
        // Both pick options first clear image_list and the stored paths, so a new image replaces
        // the old one instead of adding to it. If permission is not yet granted, the action waits
        // for onRequestPermissionsResult.
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(PostAdvActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                  if (items[item].equals("Take Photo")) {
                      image_list.clear();
                      sharedPref.removeImagePaths(PostAdvActivity.this);
                      userChoosenTask = "Take Photo";
                       boolean result = Utils.checkCameraPermission(PostAdvActivity.this);
                       if (result)
                       cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                      image_list.clear();
                      sharedPref.removeImagePaths(PostAdvActivity.this);
                      userChoosenTask = "Choose from Library";
                      boolean result = Utils.checkPermission(PostAdvActivity.this);
                   if (result)
                       onPickImage();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {
        try {
            // The result returns under REQUEST_CAMERA. A SecurityException is only logged.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
        catch (SecurityException e){
            e.printStackTrace();
        }
    }

    public void onPickImage() {
        // ImagePicker builds the chooser intent. The picked image comes back under PICK_IMAGE_ID.
        Intent chooseImageIntent = ImagePicker.getPickImageIntent(this);
        startActivityForResult(chooseImageIntent, PICK_IMAGE_ID);
    }

    /*Select Image From Gallery*/
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Picker result is returned with request code SELECT_FILE.
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /*Gallery Image Convert Into Bitmap*/
    private void onSelectFromGalleryResult(Intent data) {
        // Decodes the chosen image, shows it, and resolves its file path through getPath. It then
        // rewrites the stored paths with all of image_list and rebuilds the grid. IO and null
        // errors are swallowed, so a failed pick leaves the screen as it was.
        if (data != null) {
            try {
                Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                outPutfileUri=data.getData();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                byte[] byteFormat = bytes.toByteArray();
                cemeraImagedisplay.setImageBitmap(bm);
                file =new File(getPath(this, outPutfileUri));
                // Removing and then setting keeps the stored list an exact copy of image_list.
                sharedPref.removeImagePaths(PostAdvActivity.this);
                image_list.add(file.toString());
                sharedPref.setImagePaths(PostAdvActivity.this, image_list);
                GridImageAdapter grid_adpter = new GridImageAdapter(PostAdvActivity.this, sharedPref.getImagePaths(PostAdvActivity.this));
                image_gridview.setAdapter(grid_adpter);
            }
            catch (IOException ex) {

            }catch (NullPointerException ae){

            }
        }
    }

    public static String getPath(final Context context, final Uri uri) {

        // Three cases are handled. A media-documents URI is looked up in the images table by id. A
        // content URI is queried for its _data column. A file URI returns its path. Anything else
        // returns null.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        Log.i("URI", uri + "");
        String result = uri + "";

        if (isKitKat && (result.contains("media.documents"))) {
            // The last path segment holds type and id, split on "%3A". For example, "image%3A42"
            // gives type "image" and id "42", which becomes the "_id=?" argument.
            String[] ary = result.split("/");
            int length = ary.length;
            String imgary = ary[length - 1];
            final String[] dat = imgary.split("%3A");
            final String docId = dat[1];
            final String type = dat[0];
            Uri contentUri = null;
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
            } else if ("audio".equals(type)) {
            }
            final String selection = "_id=?";
            final String[] selectionArgs = new String[] { dat[1] };
            return getDataColumn(context, contentUri, selection, selectionArgs);
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
        return getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
         }
            return null;
    }

    /**
     * Queries only the "_data" column and returns it from the first row. It returns null when the
     * cursor is null or empty. The finally block closes the cursor on every path, including
     * exceptions.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = { column };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /*Camera Image Convert Into Bitmap*/
    private void onCaptureImageResult(Intent data) {
        // Without an output URI, the camera returns a small bitmap in the "data" extra. It is
        // compressed to JPEG at quality 90 and written under a millisecond-based name in the
        // external storage root, and write errors are ignored.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        byte[] byteFormat = bytes.toByteArray();
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        try {
            destination.createNewFile();
            FileOutputStream fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        // Only slot one is set, and the path is not added to image_list. Because "Take Photo"
        // cleared the stored paths, setImageListBase64 finds 0 paths at submit and this camera
        // image is kept.
        base64String_img_one = Base64.encodeToString(byteFormat, Base64.DEFAULT);
        cemeraImagedisplay.setImageBitmap(thumbnail);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass is given the result first. The switch then handles only this screen's
        // request codes.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PICK_IMAGE_ID:
                try {
                    // A cancelled pick leaves data null, and the resulting NullPointerException is
                    // swallowed.
                    Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                    outPutfileUri=data.getData();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    byte[] byteFormat = bytes.toByteArray();
                    cemeraImagedisplay.setImageBitmap(bitmap);
                    // getPath returns null for providers it does not recognise, which leads to the
                    // cache-copy branch below.
                    String path = getPath(this, outPutfileUri);
                    if (path == null) {
                        // A content reference with no local file: the picked image is kept in the cache.
                        File copy = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                        FileOutputStream out = new FileOutputStream(copy);
                        out.write(byteFormat);
                        out.close();
                        path = copy.getPath();
                    }
                    file =new File(path);
                    sharedPref.removeImagePaths(PostAdvActivity.this);
                    image_list.add(file.toString());
                    sharedPref.setImagePaths(PostAdvActivity.this, image_list);
                    GridImageAdapter grid_adpter = new GridImageAdapter(PostAdvActivity.this, sharedPref.getImagePaths(PostAdvActivity.this));
                    image_gridview.setAdapter(grid_adpter);
                }catch (NullPointerException ae){

                } catch (IOException e) {
                    // Shown when writing the cache copy fails.
                    Utils.displayAlertDialog(this, getString(R.string.app_name), "Could not read this picture", getString(R.string.ok), false, "", null);
                }

                break;
            case REQUEST_CAMERA:
                // a cancelled capture returns no data
                if (resultCode == RESULT_OK && data != null)
                    onCaptureImageResult(data);
                break;
            case PDF_REQ_CODE:
                try {
                    // Runs only for a confirmed pick that has a URI. A cancelled chooser leaves
                    // the current PDF label unchanged.
                    if (requestCode == PDF_REQ_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                        if (data.getData() != null) {
                            Uri uri = data.getData();
                            pdfGoogleDriveLink = "" + uri;


                        }
                        if (pdfGoogleDriveLink != null && pdfGoogleDriveLink.length() > 0) {
                            int endIndex = pdfGoogleDriveLink.lastIndexOf("/");
                            if (endIndex != -1)  {
                                String str2 = pdfGoogleDriveLink.substring(0, endIndex);

                            }

                            // Assigns the field, not the local declared above, because the upload
                            // reads this field for the media type.
                            uri = data.getData();
                            PdfPathHolder = FilePath.getPath(PostAdvActivity.this, uri);
                            if (PdfPathHolder != null) {
                                // Keeps the text after the last "/": "/storage/docs/menu.pdf"
                                // shows as "menu.pdf". When the path cannot be resolved the label
                                // stays hidden, so no PDF is sent.
                                String filename = PdfPathHolder.substring(PdfPathHolder.lastIndexOf("/") + 1);
                                advpdfshow.setText(filename);
                                advpdfshow.setVisibility(View.VISIBLE);
                                userAdvOwnImageRemovePdfLink.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                } catch (Exception e) {

                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;

        }
    }


    private void UploadPdfFileWithNameAndDesc() {
        // The id is looked up by the exact spinner text. A name that is not in the map gives null.
        String name = cetegory_type_select.getText().toString();
        String catID = spinnerMap_Category.get(name);

       // The description is trimmed, and each single quote is replaced by a space: "Don't miss"
       // becomes "Don t miss". An empty field ends up as "".
       String str = discriptionED.getText().toString().trim();
        if(discriptionED.getText().toString().isEmpty() && str.isEmpty()){
              str= "";
        }else {
            str=str.replace('\'',' ');

        }

        if (linkED.getText().toString().isEmpty()) {
            linkED.setText("");
        }
        if (priceED.getText().toString().isEmpty()) {
            // An empty price is written back into the field as "0", so the form always sends a
            // number string.
            priceED.setText("0");
        }
         if (base64String_img_one.isEmpty()){
             base64String_img_one="";
         }
        RequestBody regId;
        RequestBody catId;
        RequestBody advTitle;
        RequestBody advDescription;
        RequestBody links;
        RequestBody price;
        RequestBody image1;
        MultipartBody.Part file;



        // A PDF part is added only when the label shows a file name. Otherwise the branch below
        // builds the same text fields without one.
        if (!advpdfshow.getText().toString().equalsIgnoreCase("")&& !advpdfshow.getText().toString().equalsIgnoreCase(null)) {
             file1 = new File(PdfPathHolder);
             // Spaces in the name become underscores: "my menu.pdf" is sent as "my_menu.pdf".
             pdfFileName = file1.getName().replace(" ", "_"); //pdf Name display
                regId = RequestBody.create(MultipartBody.FORM, sharedPref.getRegId(getApplicationContext()));
                catId = RequestBody.create(MultipartBody.FORM, catID);
                advTitle = RequestBody.create(MultipartBody.FORM, adv_titleED.getText().toString());
                advDescription = RequestBody.create(MultipartBody.FORM, str);
                links = RequestBody.create(MultipartBody.FORM, linkED.getText().toString());
                price = RequestBody.create(MultipartBody.FORM, priceED.getText().toString());
                image1=RequestBody.create(MultipartBody.FORM,base64String_img_one);

               // The media type comes from the content resolver for the picked URI, and the bytes
               // come from the resolved file path.
               RequestBody pdf = RequestBody.create(MediaType.parse(getContentResolver().getType(uri)), file1);
               file = MultipartBody.Part.createFormData("pdf", pdfFileName, pdf);
        }else {
            /*.pdf file Not Seletced in this Condotion*/
            regId = RequestBody.create(MultipartBody.FORM, sharedPref.getRegId(getApplicationContext()));
            catId = RequestBody.create(MultipartBody.FORM, catID);
            advTitle = RequestBody.create(MultipartBody.FORM, adv_titleED.getText().toString());
            advDescription = RequestBody.create(MultipartBody.FORM, str);
            links = RequestBody.create(MultipartBody.FORM, linkED.getText().toString());
            price = RequestBody.create(MultipartBody.FORM, priceED.getText().toString());
            image1=RequestBody.create(MultipartBody.FORM,base64String_img_one);
            // With no PDF, a null part is passed to uploadadvpdf.
            file=null;
        }

        // A new Retrofit client is built for each submit, with Gson conversion and RxJava call
        // adaptation.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("http://advert-server.example/")

                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        Retrofit retrofit = builder.build();

        UserClient userClient = retrofit.create(UserClient.class);
        // A non-cancelable progress dialog stays up until onError or onNext dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.show();

        // The call runs on a new thread and delivers to the main thread, so the observer can
        // safely update views.
        Observable<Response<ResponseBody>> call = userClient.uploadadvpdf(regId,catId,advTitle,advDescription,links,price,image1,file)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // Captured before the request so the keyboard can be hidden on success.
        final View view = PostAdvActivity.this.getCurrentFocus();
        call.subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                pd.dismiss();
                Log.e("onError: ",""+e);
                Utils.displayAlertDialog(PostAdvActivity.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);

            }


            @Override
            public void onNext(Response<ResponseBody> responseBodyResponse) {
                // Success is judged only by the HTTP status being 2xx. The response body is not
                // read, and success then leads to Home after 5000 ms.
                if (responseBodyResponse.isSuccessful()) {
                    Utils.hideSoftKeyboard(view, getApplicationContext());
                    postAdvMessageDisplay();
                    pd.dismiss();
                }
                else {
                    pd.dismiss();
                    Utils.displayAlertDialog(PostAdvActivity.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                }
            }
        });
    }

}
