/*
 * Android screen for editing one of the user's advertisements. It loads the category list, then
 * the ad's stored fields, then the count of extra images, and fills the form from the replies.
 * Every request except the save goes through BaseAPIService with the single responseListener, and
 * the static ACTION, set just before each request, decides which parser handles the reply that
 * comes back. Saving posts the form as a Retrofit multipart call through RxJava, with or without a
 * PDF part depending on flag. Shared preferences supply the ad, category and registration ids, and
 * they also mirror the title and description text for the keyword dialogs.
 */
package com.zalravio.smilepleaseuser.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.smilepleaseuser.MultiPhotosUtils.RecyclerItemClickListener;
import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.adaptor.AdvUpdateImageSliderAdapter;
import com.zalravio.smilepleaseuser.adaptor.HorizontalListViewAdapter;
import com.zalravio.smilepleaseuser.adaptor.MicroKeyDisplayEditAdapter;
import com.zalravio.smilepleaseuser.adaptor.MicroKeyDisplayForDiscriptionEditAdapter;
import com.zalravio.smilepleaseuser.adaptor.PhotoAdapter;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.CheckedListener;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.model.AdvUserOwnImage;
import com.zalravio.smilepleaseuser.model.MicroKeyDisplayData;
import com.zalravio.smilepleaseuser.retrofitMultipleImage.UserClient;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.BitmapTransform;
import com.zalravio.smilepleaseuser.utils.ImagePicker;
import com.zalravio.smilepleaseuser.utils.PhotoPicker;
import com.zalravio.smilepleaseuser.utils.PhotoPreview;
import com.zalravio.smilepleaseuser.utils.Utils;
import com.squareup.picasso.Picasso;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
 * Implements CheckedListener so the keyword adapters can report how many rows are ticked through
 * onCheckBoxClick, which keeps the "all" checkbox in step with the rows.
 */
public class UserAdvDataUpdate extends AppCompatActivity implements CheckedListener {
    /**
     * Together with MAX_WIDTH, this bounds the BitmapTransform applied to the loaded advert
     * picture and is the basis for the square resize size below.
     */
    private static final int MAX_HEIGHT = 768;
    private static final int MAX_WIDTH = 1024;
    private String catId = "";
    private String cat_name;
    private String advID;
    private String imageAdvID = "";
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView recyclerView, mRecyclerView;
    private ViewPager viewPager;
    private MicroKeyDisplayEditAdapter adapter;
    private List<MicroKeyDisplayData> microKeyDisplayDataList;
    private List<MicroKeyDisplayData> microKeyDisplayDataListDiscription;
    private Button adv_save;

    private EditText adv_title;
    private EditText adv_dis;
    private EditText adv_link;
    private EditText adv_price;
    private String adv_id;


    private ArrayList<EditText> editTexts;
    public static List<String> headerkeyList;
    public static List<String> discriptionKeyList;
    private MicroKeyDisplayForDiscriptionEditAdapter discriptionAdpter;

    private HashMap<String, String> spinnerMap_Category;

    private HashMap<String, String> spinnerMap_get_Category_name;
    private List<String> cetegory_type;
    private BetterSpinner cat_type_select;
    private SessionManagerSharedPref sharedPref;
    /**
     * Request tag shared by every BaseAPIService call: each request method stores its constant
     * here just before sending, and responseListener.onSuccess switches on it to choose the parser
     * for the reply. It is static, so it belongs to the class rather than to one screen instance.
     */
    private static int ACTION = 0;
    /**
     * The request tags ADV_CATEGORY_REQUEST through GET_COUNT are compared only against ACTION, so
     * their values only need to differ from one another. The codes 1, 2, 3, 30, 11, 4, 8 and 1000
     * are all distinct.
     */
    private final int ADV_CATEGORY_REQUEST = 1;
    private final int ADV_DISPLAY_REQUEST = 2;
    private final int ADV_UPDATE_REQUEST = 3;

    private final int ADV_DELETE_REQUEST = 30;
    private final int DELETE_PDF = 11;

    private final int DISPLAY_MICROKEY_REQUEST = 4;
    private Button mkOne, mkTwo, advpdf;
    /**
     * Chooses which keyword dialog opens once the keyword list arrives: 1 for the title and 2 for
     * the description. The mkOne and mkTwo buttons set it before the request is sent.
     */
    public static int ADD_KEY = 0;
    CheckBox allCheck;
    private TextView advpdfshow;
    TextView tvUploadMoreImagesUserProfile, tvViewMoreImagesUserProfile;

    TextView textViewForSingleImage;

    private String pdfFileName;
    private String PdfPathHolder, pdfGoogleDriveLink;
    Uri uri;
    File file1;
    ProgressDialog progressBar;


    LinearLayout onlySelectWhenImagesAreSelected;
    RecyclerView recyclerViewForImageSelection;
    private PhotoAdapter photoAdapter;
    /**
     * Paths returned by PhotoPicker or PhotoPreview. They are shown in the selection grid, and
     * each one is uploaded as a separate request by requestForBulkData.
     */
    private ArrayList<String> selectedPhotos;
    LinearLayout advertiseLYT;
    ImageButton cemeraImageForSingleAdvertise, deleteSingleImageAdvImageButton;
    /**
     * Holds the path of the single advert picture just picked. It is cleared in selectImage before
     * every pick, so after a pick it holds exactly one entry.
     */
    private ArrayList<String> image_list;
    TextView userAdvOwnImageRemovePdfLink;
    private ImageView cemeraImagesDisplayForSingleAdvertise;
    private Uri outPutfileUri;
    private File file;
    /**
     * Request codes for the gallery pick, the camera capture and the PDF pick. onActivityResult
     * switches on them.
     */
    private static final int PICK_IMAGE_ID = 71;
    private String userChoosenTask = "";
    private static final int REQUEST_CAMERA = 72;

    private static final int PDF_REQ_CODE = 235;
    TextView sendSelectedImagesToServerUserProfile;

    ArrayList<AdvUserOwnImage> advUserOwnImages1;
    /**
     * Set to 0 when no PDF has been chosen and to 1 once a PDF's path was resolved in
     * onActivityResult. The save chooses the multipart call with the file part only when this is
     * 1.
     */
    int flag = 0;
    /**
     * Number of successful multi-image uploads in the current batch. advertiseDataRequest compares
     * it with selectedPhotos.size() to decide when to redirect.
     */
    int count = 0;
    private final int SEND_MULTIPLE_IMAGES = 8;
    /**
     * Base64 JPEG of the single advert picture. It stays "" until a camera or gallery pick fills
     * it, and it is sent as the image1 form field on save.
     */
    private String base64String_img_one = "";
    /**
     * Ids of the advertisement being edited, read from shared preferences in onCreate. They are
     * sent with the PDF delete and the image uploads, and passed to the image list screen.
     */
    String adv_own_CatId, adv_own_id, adv_own_RegiId;
    private final int GET_COUNT = 1000;
    /**
     * Edge of the square that Picasso resizes the advert picture to. It is the square root of the
     * 1024 by 768 pixel budget, rounded up: sqrt(786432) is about 886.8, which gives 887.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_update);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.user_profile));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
        // init binds the views and creates sharedPref, the category maps and the lists. It must
        // run before any line below that reads sharedPref or touches a view, or those lines would
        // meet null fields.
        init();
        Utils.checkPermission(UserAdvDataUpdate.this);
        advUserOwnImages1 = new ArrayList<>();
        // These three ids identify the advertisement opened for editing. The same preference
        // getters are read again when the display and image-count requests are built.
        adv_own_id = sharedPref.getAdvEditDetailsForId(UserAdvDataUpdate.this);
        adv_own_CatId = sharedPref.getAdvEditDetailsForadvCatId(UserAdvDataUpdate.this);
        adv_own_RegiId = sharedPref.getAdvEditDetailsForadvRegiId(UserAdvDataUpdate.this);
        // Both watchers copy the trimmed text into preferences on every edit, so the keyword
        // dialogs append to what is currently typed.
        adv_title.addTextChangedListener(new UserAdvDataUpdate.MyTextWatcher(adv_title));
        adv_dis.addTextChangedListener(new UserAdvDataUpdate.MyTextWatcher(adv_dis));
        // This id is passed to the save path and to the single-image delete.
        advID = sharedPref.getEditAdvImageId(UserAdvDataUpdate.this);
        cat_name = sharedPref.getCategoryName(UserAdvDataUpdate.this);
        // Shows the stored category name at once. advertiseDisplayResponse later replaces it with
        // the name mapped from the ad's category id.
        cat_type_select.setText(cat_name);
        // The multi-photo selection area stays hidden until the picker returns photos in
        // onActivityResult.
        onlySelectWhenImagesAreSelected.setVisibility(View.GONE);
        // Starts the load chain. The category reply triggers the ad details request, and a 200
        // details reply triggers the image count request.
        requestForGetAllCategory();


        // Asks for confirmation before removing the attached PDF, and sends the three ids read
        // from preferences.
        userAdvOwnImageRemovePdfLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryDialogDeletePdfFile(adv_own_CatId, adv_own_id, adv_own_RegiId);

            }
        });
        advpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a chooser filtered to the PDF MIME type only when Utils.checkPermission
                // reports that access is granted; otherwise the click does nothing further.
                boolean result = Utils.checkPermission(UserAdvDataUpdate.this);
                if (result) {
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setType("application/pdf");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Pdf"), PDF_REQ_CODE);
                }

            }
        });
        adv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save always follows the multipart path in UploadPdfFileWithNameAndDesc. The
                // form fields are read at click time, not at load time.
                requestForAdvertiseUpdate(advID);
            }
        });

        mkOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ADD_KEY has to be set before the request, because getMicroKeyResponse reads it
                // when the reply arrives to decide which dialog to open.
                ADD_KEY = 1;
                requestForDisplayMicroKey(sharedPref.getRegId(UserAdvDataUpdate.this));
            }
        });
        mkTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADD_KEY = 2;
                requestForDisplayMicroKey(sharedPref.getRegId(UserAdvDataUpdate.this));
            }
        });
        tvUploadMoreImagesUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown and then cancelled right after the picker is
                // launched, so it only covers the launch itself. The picker allows up to 500
                // photos, has no camera tile or preview, and uses a 3-column grid.
                progressBar.setCancelable(false);
                progressBar.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressBar.show();
                PhotoPicker.builder()
                        .setPhotoCount(500)
                        .setShowCamera(false)
                        .setGridColumnCount(3)
                        .setPreviewEnabled(false)
                        .start(UserAdvDataUpdate.this);
                progressBar.cancel();
            }
        });


        recyclerViewForImageSelection.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // In the selection grid, the add tile reopens the picker with the current
                // selection preselected. Any other tile opens a preview starting at the tapped
                // photo. Both return to onActivityResult with their own request codes.
                if (photoAdapter.getItemViewType(position) == PhotoAdapter.TYPE_ADD) {
                    PhotoPicker.builder()
                            .setShowCamera(false)
                            .setPreviewEnabled(false)
                            .setSelected(selectedPhotos)
                            .start(UserAdvDataUpdate.this);
                } else {
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(UserAdvDataUpdate.this);
                }
            }
        }));


        sendSelectedImagesToServerUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("onClick: ", selectedPhotos.toString());
                // The upload goes through bulkData, which posts requestForBulkData to the main
                // thread rather than calling it directly.
                bulkData();
            }
        });

        tvViewMoreImagesUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToAdap = new Intent(UserAdvDataUpdate.this, UserAdvMultipleImagesListWithDetails.class);
                goToAdap.putExtra("id", adv_own_id);
                goToAdap.putExtra("category_id", adv_own_CatId);
                goToAdap.putExtra("reg_id", adv_own_RegiId);
                startActivity(goToAdap);
            }
        });

        // This only attaches the camera-button listener; nothing is sent at this point.
        sendSingleImageWithAdvertise();

        deleteSingleImageAdvImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSingleImage(advID);
            }
        });

        textViewForSingleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextActivity = new Intent(UserAdvDataUpdate.this, UploadSingleUserProfileImage.class);
                nextActivity.putExtra("advIdUserProfile", sharedPref.getEditAdvImageId(UserAdvDataUpdate.this));
                // The category id is looked up by the spinner's visible text in
                // spinnerMap_Category. A name that is not in the map yields null. The finish after
                // startActivity removes this screen from the back stack.
                nextActivity.putExtra("catIdUserProfile", spinnerMap_Category.get(cat_type_select.getText().toString()));
                startActivity(nextActivity);
                finish();
            }
        });

    }

    /**
     * Confirmation dialog for removing the PDF. Only YES sends the delete request; NO just closes
     * the dialog.
     */
    public void categoryDialogDeletePdfFile(final String cat_id, final String adv_id, final String adv_own_RegiId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserAdvDataUpdate.this);
        builder.setTitle("Confirmation Message");
        builder.setMessage("Are you sure you want to Delete?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requestForCategoryDeletePDF(cat_id, adv_id, adv_own_RegiId);
                dialog.dismiss();

            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Do nothing
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Tags the request as DELETE_PDF, so the reply reaches deletePDFDetailsResponse. The body
     * carries the advertisement, category and registration ids.
     */
    private void requestForCategoryDeletePDF(String cat_id, String adv_id, String adv_own_RegiId) {
        try {
            ACTION = DELETE_PDF;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("adv_id", adv_id);
            jsonObject.put("category_id", cat_id);
            jsonObject.put("reg_id", adv_own_RegiId);
            Log.e("all 123456 ", jsonObject.toString());
            BaseAPIService apiService = new BaseAPIService(UserAdvDataUpdate.this, "", "delete_adv_pdf.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            // A JSON or setup failure shows the generic "unable to process" alert instead of
            // sending anything.
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Every reply parser here reads the status from data.code and the text from data.msg. A reply
     * without a data object throws inside the try and ends in the generic alert.
     */
    private void deletePDFDetailsResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:


                    // On success a fresh instance of this screen is started. It reloads the ad
                    // from the stored ids, so the removed PDF no longer shows.
                    Intent i = new Intent(UserAdvDataUpdate.this, UserAdvDataUpdate.class);
                    startActivity(i);
                    break;
                case 201:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }




    private void sendSingleImageWithAdvertise() {

        cemeraImageForSingleAdvertise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
    }

    /**
     * Deletes the single advert picture. The category id comes from the spinner text through
     * spinnerMap_Category, and the reply is handled by advDeleteSingleImageMessage.
     */
    private void deleteSingleImage(String id) {
        try {
            ACTION = ADV_DELETE_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advId", id);
            jsonObject.put("catId", spinnerMap_Category.get(cat_type_select.getText().toString()));
            BaseAPIService apiService = new BaseAPIService(UserAdvDataUpdate.this, "", "deleteadvertiseimage.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Picture source chooser. Both real choices first clear image_list and the stored path list,
     * so the next gallery result is read from index 0. Each action starts only when its permission
     * check returns true.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                UserAdvDataUpdate.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Take Photo")) {
                    image_list.clear();
                    sharedPref.removeImagePaths(UserAdvDataUpdate.this);
                    userChoosenTask = "Take Photo";
                    boolean result = Utils.checkCameraPermission(UserAdvDataUpdate.this);
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    image_list.clear();
                    sharedPref.removeImagePaths(UserAdvDataUpdate.this);
                    userChoosenTask = "Choose from Library";
                    boolean result = Utils.checkPermission(UserAdvDataUpdate.this);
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
            // A plain capture intent without an output file. The camera returns only the thumbnail
            // in the result extras, and onCaptureImageResult reads that.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (SecurityException se) {
            se.printStackTrace();
        }
    }

    public void onPickImage() {
        // Click on image button
        Intent chooseImageIntent = ImagePicker.getPickImageIntent(this);
        startActivityForResult(chooseImageIntent, PICK_IMAGE_ID);
    }

    /**
     * Builds the update request from the form. The advertisement and registration ids come from
     * preferences and adv_own_id, and the category id comes from the spinner text. The adv_id
     * parameter does not feed the request.
     */
    private void UploadPdfFileWithNameAndDesc(String adv_id) {
        if (adv_title.getText().toString().isEmpty()) {
            adv_title.setText("");
        }
        String description = adv_dis.getText().toString().trim();
        // The description is trimmed, and apostrophes become spaces before it is sent, so "Men's
        // shoes" goes out as "Men s shoes".
        if (adv_dis.getText().toString().isEmpty() && description.isEmpty()) {
            description = "";
        } else {

            description = description.replace('\'', ' ');
        }
        if (adv_link.getText().toString().isEmpty()) {
            adv_link.setText("");
        }

        // An empty price is written back into the field as "0" so the form field always carries a
        // number. On load, a stored "0" is shown as an empty field again.
        if (adv_price.getText().toString().isEmpty()) {
            adv_price.setText("0");
        }

        if (base64String_img_one.isEmpty()) {
            base64String_img_one = "";
        }
        // flag 0 means no PDF was chosen this session, so the call without a file part is used.
        // flag 1 adds the file part.
        if (flag == 0) {

            RequestBody regId = RequestBody.create(MultipartBody.FORM, sharedPref.getAdvEditDetailsForadvRegiId(getApplicationContext()));
            RequestBody advID = RequestBody.create(MultipartBody.FORM, adv_own_id);
            RequestBody catId = RequestBody.create(MultipartBody.FORM, spinnerMap_Category.get(cat_type_select.getText().toString()));
            RequestBody advTitle = RequestBody.create(MultipartBody.FORM, adv_title.getText().toString());
            RequestBody advDescription = RequestBody.create(MultipartBody.FORM, description);
            RequestBody links = RequestBody.create(MultipartBody.FORM, adv_link.getText().toString());
            RequestBody price = RequestBody.create(MultipartBody.FORM, adv_price.getText().toString());
            RequestBody image1 = RequestBody.create(MultipartBody.FORM, base64String_img_one);
            // A new Retrofit client is built for each save, with Gson conversion and the RxJava
            // call adapter that lets UserClient return an Observable.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl("http://api.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            Retrofit retrofit = builder.build();
            UserClient userClient = retrofit.create(UserClient.class);
            // Non-cancellable wait dialog. Both onNext and onError dismiss it.
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Please Wait...");
            pd.setCancelable(false);
            pd.show();
            // The network work runs on a new thread, and the results are delivered on the Android
            // main thread, so the callbacks can touch views and dialogs.
            Observable<Response<ResponseBody>> call = userClient.updateadvwithoutpdf(regId, advID, catId, advTitle, advDescription, links, price, image1).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
            // The focused view is captured before the call so that the keyboard can be hidden once
            // a successful reply arrives.
            final View view = getCurrentFocus();
            call.subscribe(new Observer<Response<ResponseBody>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    pd.dismiss();
                    Log.e("onError: ", "" + e);
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                }

                @Override
                public void onNext(Response<ResponseBody> responseBodyResponse) {

                    // Only the HTTP success status is checked here. The body is not parsed, and
                    // any 2xx reply leads to the "updated" message and the timed move to Home.
                    if (responseBodyResponse.isSuccessful()) {

                        Utils.hideSoftKeyboard(view, getApplicationContext());
                        postAdvMessageDisplay();

                        pd.dismiss();


                    } else {
                        pd.dismiss();
                        Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                    }

                }


            });

        } else if (flag == 1) {
            // PdfPathHolder is set only alongside flag = 1 in onActivityResult, so this branch
            // always has a resolved path.
            file1 = new File(PdfPathHolder);
            // Spaces in the upload name become underscores, so "My Menu.pdf" is sent as
            // "My_Menu.pdf".
            pdfFileName = file1.getName().replace(" ", "_");
            RequestBody regId = RequestBody.create(MultipartBody.FORM, sharedPref.getAdvEditDetailsForadvRegiId(getApplicationContext()));
            RequestBody advID = RequestBody.create(MultipartBody.FORM, adv_own_id);
            RequestBody catId = RequestBody.create(MultipartBody.FORM, spinnerMap_Category.get(cat_type_select.getText().toString()));
            RequestBody advTitle = RequestBody.create(MultipartBody.FORM, adv_title.getText().toString());
            RequestBody advDescription = RequestBody.create(MultipartBody.FORM, description);
            RequestBody links = RequestBody.create(MultipartBody.FORM, adv_link.getText().toString());
            RequestBody price = RequestBody.create(MultipartBody.FORM, adv_price.getText().toString());
            RequestBody image1 = RequestBody.create(MultipartBody.FORM, base64String_img_one);
            // The part's MIME type is taken from the content resolver for the uri that was picked,
            // while the bytes are read from the resolved file path.
            RequestBody pdf = RequestBody.create(MediaType.parse(getContentResolver().getType(uri)), file1);
            // The file travels in the multipart field named "pdf", next to the same text fields as
            // the call without a PDF.
            MultipartBody.Part file = MultipartBody.Part.createFormData("pdf", pdfFileName, pdf);
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl("http://api.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            Retrofit retrofit = builder.build();
            UserClient userClient = retrofit.create(UserClient.class);
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Please Wait...");
            pd.setCancelable(false);
            pd.show();

            pd.setMessage("Please Wait...");
            pd.setCancelable(false);
            pd.show();
            Observable<Response<ResponseBody>> call = userClient.updateadvpdf(regId, advID, catId, advTitle, advDescription, links, price, image1, file).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
            final View view = getCurrentFocus();
            call.subscribe(new Observer<Response<ResponseBody>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    pd.dismiss();
                    Log.e("onError: ", "" + e);
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                }

                @Override
                public void onNext(Response<ResponseBody> responseBodyResponse) {
                    if (responseBodyResponse.isSuccessful()) {
                        Utils.hideSoftKeyboard(view, getApplicationContext());
                        postAdvMessageDisplay();
                        pd.dismiss();
                    } else {
                        pd.dismiss();
                        Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                    }
                }
            });
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the picker and the preview return the full current selection. A successful result
        // swaps the single-advert area for the selection grid.
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            onlySelectWhenImagesAreSelected.setVisibility(View.VISIBLE);
            advertiseLYT.setVisibility(View.GONE);
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // The returned list replaces the old selection rather than adding to it. A result
            // without the extra leaves the selection empty.
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            Log.e("onActivityResult: HP ", selectedPhotos.toString());
            photoAdapter = new PhotoAdapter(this, selectedPhotos);
            // A new adapter and a 4-column vertical staggered grid are installed on every result,
            // so the grid always mirrors selectedPhotos.
            recyclerViewForImageSelection.setLayoutManager(
                    new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            recyclerViewForImageSelection.setAdapter(photoAdapter);
        }

        // This switch runs for every request code. The picker and preview codes fall to the
        // default branch, which passes them to the superclass.
        switch (requestCode) {

            case PICK_IMAGE_ID:

                try {
                    // If ImagePicker returns no bitmap, or data is null, or the path cannot be
                    // resolved, a NullPointerException is raised, and the empty catch below leaves
                    // the screen unchanged.
                    Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                    outPutfileUri = data.getData();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    bytes.toByteArray();

                    // The content uri is turned into a file path through getPath, because
                    // encodeImage reads the picture from a file.
                    file = new File(getPath(this, outPutfileUri));
                    // The stored path list is cleared before the new path is saved, and image_list
                    // was cleared in selectImage, so get(0) is the picture just chosen.
                    sharedPref.removeImagePaths(this);
                    image_list.add(file.toString());
                    sharedPref.setImagePaths(this, image_list);
                    String encoded = encodeImage(sharedPref.getImagePaths(this).get(0));
                    // The picture shows only once it has been read for the upload.
                    if (encoded.isEmpty()) {
                        Utils.displayAlertDialog(this, getString(R.string.app_name), "Could not read this picture", getString(R.string.ok), false, "", null);
                    } else {
                        base64String_img_one = encoded;
                        cemeraImagesDisplayForSingleAdvertise.setImageBitmap(bitmap);
                    }
                } catch (NullPointerException npe) {
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case REQUEST_CAMERA:
                // a cancelled capture returns no data
                if (resultCode == RESULT_OK && data != null)
                    onCaptureImageResult(data);
                break;

            case PDF_REQ_CODE:
                try {
                    // Only a successful pick with a uri continues. Any exception in this branch is
                    // swallowed, which leaves flag and the PDF label as they were.
                    if (requestCode == PDF_REQ_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
                        if (data.getData() != null) {
                            Uri uri = data.getData();
                            pdfGoogleDriveLink = uri + "";
                        }

                        if (pdfGoogleDriveLink != null && pdfGoogleDriveLink.length() > 0) {
                            int endIndex = pdfGoogleDriveLink.lastIndexOf("/");
                            if (endIndex != -1) {
                                String insideFoldersFolder = pdfGoogleDriveLink.substring(0, endIndex);

                            }
                            // The uri is stored in the field because the save later needs it to
                            // ask the content resolver for the MIME type.
                            uri = data.getData();
                            // FilePath.getPath returns the path used to build the upload file.
                            // Only a non-null path updates the label and sets flag to 1.
                            PdfPathHolder = FilePath.getPath(UserAdvDataUpdate.this, uri);
                            if (PdfPathHolder != null) {
                                // The label shows the text after the last slash, so
                                // "/storage/docs/menu.pdf" displays as "menu.pdf".
                                String filename = PdfPathHolder.substring(PdfPathHolder.lastIndexOf("/") + 1);
                                advpdfshow.setText(filename);
                                advpdfshow.setVisibility(View.VISIBLE);
                                flag = 1;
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

    /**
     * Handles the camera result. The result's "data" extra holds a small bitmap, which is
     * compressed to JPEG at quality 90, written to a file named by the current milliseconds,
     * Base64-encoded and shown.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        byte[] byteFormat = bytes.toByteArray();

        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        // Failures to create or write the file are ignored. The upload value below is built from
        // the in-memory bytes either way.
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        }
        // DEFAULT Base64 flags are used, as in encodeImage, so both single-picture sources produce
        // the same encoding for the image1 field.
        base64String_img_one = Base64.encodeToString(byteFormat, Base64.DEFAULT);
        cemeraImagesDisplayForSingleAdvertise.setImageBitmap(thumbnail);

    }

    /**
     * Queries the given uri for the single DATA column and returns the first row's value. It
     * returns null when the cursor is null or empty, and the cursor is closed in every case.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Images.ImageColumns.DATA;
        final String[] projection = {column};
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

    /**
     * Get a file path from a Uri, using the _data column of the MediaStore
     * and other content providers.
     *
     * @param context The context.
     * @param uri     The Uri to query.
     */
    public static String getPath(final Context context, final Uri uri) {

        // On KitKat and later, a uri containing "media.documents" is taken apart by hand. Other
        // content uris are queried directly, file uris give their own path, and anything else
        // returns null.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        Log.i("URI", uri + "");
        String result = uri + "";
       if (isKitKat && (result.contains("media.documents"))) {

            // The last path segment is split on "%3A": the part before it is the media type, and
            // the part after it is the row id. A segment without that separator makes the dat[1]
            // index throw.
            String[] ary = result.split("/");
            int length = ary.length;
            String imgary = ary[length - 1];
            final String[] dat = imgary.split("%3A");

            final String docId = dat[1];
            final String type = dat[0];

            Uri contentUri = null;
            // Only the "image" type chooses a table. For video, audio or other types, contentUri
            // stays null when it is passed to the query.
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {

            } else if ("audio".equals(type)) {

            }
            // The row is selected by _id, with the id as a bound argument. For a segment
            // "image%3A42" this queries external images where _id is 42.
            final String selection = "_id=?";
            final String[] selectionArgs = new String[]{
                    dat[1]
            };

            return getDataColumn(context, contentUri, selection, selectionArgs);
        } // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }


    /**
     * Posting to the main looper delays requestForBulkData until the current click handling has
     * returned, while keeping it on the main thread, where it shows alerts.
     */
    private void bulkData() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                requestForBulkData();
            }
        });
    }

    private void requestForBulkData() {
        try {
            // The tag is set once for the whole batch, so every reply in the batch is routed to
            // advertiseDataRequest.
            ACTION = SEND_MULTIPLE_IMAGES;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", adv_own_id);
            jsonObject.put("category_id", adv_own_CatId);
            jsonObject.put("reg_id", adv_own_RegiId);
            // One request is sent per selected photo. The same JSON object is reused, and put
            // replaces "image1" each time, so each body carries the three ids plus a single image.
            for (int i = 0; i < selectedPhotos.size(); i++) {
                String base64String_img = encodeImage(selectedPhotos.get(i));
                // A photo that could not be read is not sent; the user is told instead.
                if (base64String_img.isEmpty()) {
                    Utils.displayAlertDialog(this, getString(R.string.app_name), "A photo could not be read and was not sent.", getString(R.string.ok), false, "", null);
                    continue;
                }
                jsonObject.put("image1", base64String_img);
                BaseAPIService baseAPIService = new BaseAPIService(this, "", "addmultiadvimage.php", jsonObject.toString(), responseListener, true);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Reads the file, decodes it to a bitmap and returns its JPEG at quality 70 as DEFAULT Base64.
     * Any failure, including a missing file, a failed decode or OutOfMemoryError, returns "", and
     * callers treat that as unreadable.
     */
    private String encodeImage(String path) throws IOException {
        File imagefile = new File(path);
        FileInputStream fis = null;
        String encImage = "";
        try {
            fis = new FileInputStream(imagefile);
            Bitmap bm = BitmapFactory.decodeStream(fis);
            fis.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 70, baos); //bm is the bitmap object
            encImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            baos.flush();
            baos.close();
        } catch (FileNotFoundException e) {
        } catch (Exception | OutOfMemoryError e) {
        }
        return encImage;
    }

    /**
     * A single listener serves all BaseAPIService calls on this screen. The switch on ACTION
     * decides which parser runs, so each parser assumes ACTION still holds its tag when the reply
     * lands.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            View view = getCurrentFocus();
            switch (ACTION) {
                // The category maps are filled before the ad details are requested, because
                // advertiseDisplayResponse maps the ad's category id to a name through
                // spinnerMap_get_Category_name.
                case ADV_CATEGORY_REQUEST:
                    getAllCategoryRequest(response);
                    requestForAdvertiseDisplay(advID);
                    break;

                case ADV_DISPLAY_REQUEST: {
                    Log.e("1457: ", "" + response);
                    advertiseDisplayResponse(response);
                }
                break;

                case ADV_UPDATE_REQUEST:
                    advertiseUpdateResponse(response);
                    break;

                case DISPLAY_MICROKEY_REQUEST:
                    getMicroKeyResponse(response);
                    break;

                case DELETE_PDF:
                    Log.e("delete pdf", response);
                    deletePDFDetailsResponse(response);
                    break;

                case ADV_DELETE_REQUEST:
                    advDeleteSingleImageMessage(response);
                    break;

                case SEND_MULTIPLE_IMAGES:
                    advertiseDataRequest(response);
                    break;

                case GET_COUNT:
                    setImageAdapter(response);
                    break;
            }

        }

        @Override
        public void onFailure(RetrofitError response) {
            // A transport failure shows the error's string form in an alert. No parser runs, and
            // the load chain stops at that step.
            Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", "" + response, "OK", false, "", null);

        }
    };

    /**
     * Parses the extra-images list and shows its size in the "view more" label. Each entry is
     * appended to advUserOwnImages1, which is not cleared first. Parse errors are swallowed, which
     * leaves the label unchanged.
     */
    private void setImageAdapter(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("advertise");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AdvUserOwnImage advUserOwnImage = new AdvUserOwnImage();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        advUserOwnImage.setId(jsonObject.getString("id"));
                        advUserOwnImage.setCat_id(jsonObject.getString("category_id"));
                        advUserOwnImage.setReg_id(jsonObject.getString("reg_id"));
                        advUserOwnImage.setTitle(jsonObject.getString("adv_title"));
                        advUserOwnImage.setImage(jsonObject.getString("image"));
                        advUserOwnImage.setDesc(jsonObject.getString("adv_description"));
                        advUserOwnImage.setPdf_link(jsonObject.getString("adv_pdf"));
                        advUserOwnImage.setAdv_id(jsonObject.getString("adv_id"));
                        advUserOwnImages1.add(advUserOwnImage);
                    }
                    tvViewMoreImagesUserProfile.setText("Add / Edit more images for this product. (" + advUserOwnImages1.size() + ")");
                    break;
                case 201:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    // Code 202 is not shown as an error here. It sets the label with the current
                    // list size, which is 0 on a first load.
                    tvViewMoreImagesUserProfile.setText("Add / Edit more images for this product. (" + advUserOwnImages1.size() + ")");
                    break;
                case 500:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }

        } catch (Exception e) {

        }
    }

    /**
     * Handles each per-photo upload reply. Only replies with code 200 count toward the batch
     * total; other codes show the server message.
     */
    private void advertiseDataRequest(String response) {
        try {
            Log.e("adv_responce", "" + response);
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");

            View view = getCurrentFocus();
            switch (code) {
                case 200:
                    Utils.hideSoftKeyboard(view, getApplicationContext());
                    // With 3 selected photos, the third successful reply brings count to 3, which
                    // equals selectedPhotos.size() and triggers the redirect. Earlier replies only
                    // hide the keyboard.
                    count ++;
                    if (count == selectedPhotos.size()){
                        afterImageUploadMessageRedirect();
                    }
                    break;

                case 201:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;

                case 203:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;

                case 500:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Each category fills three structures: name to id for sending, id to name for display, and
     * the ordered name list for the spinner. With duplicate names, the later id wins in the
     * name-to-id map, while the list keeps both names.
     */
    private void getAllCategoryRequest(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("category");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        spinnerMap_Category.put(jsonObject.getString("name"), jsonObject.getString("id"));
                        spinnerMap_get_Category_name.put(jsonObject.getString("id"), jsonObject.getString("name"));
                        cetegory_type.add(jsonObject.getString("name"));

                    }
                    ArrayAdapter<String> spin_adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cetegory_type);
                    cat_type_select.setAdapter(spin_adapter);
                    break;

                case 201:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Fills the form from the ad details reply. For code 200 it then starts the image count
     * request, so the label is refreshed only after a successful load.
     */
    private void advertiseDisplayResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            ArrayList<String> image_list = new ArrayList<>();
            ArrayList<String> image_id_list = new ArrayList<>();
            ArrayList<String> image_adv_id_list = new ArrayList<>();
            switch (code) {
                case 200:
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("advertise");
                    // Each array entry overwrites the same fields, so with several entries the
                    // last one decides what the form shows. The single_image entries of all of
                    // them are collected, though.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        imageAdvID = jsonObject.getString("id");
                        adv_title.setText(jsonObject.getString("adv_title"));
                        sharedPref.setMicrokeyDataForTitle(this, adv_title.getText().toString());
                        adv_link.setText(jsonObject.getString("link"));
                        catId = jsonObject.getString("category_id");

                        // An empty string or the text "null" both count as no PDF, which hides the
                        // file label and the remove link.
                        String pdf = jsonObject.getString("advertise_pdf");
                        if (pdf.equalsIgnoreCase("") || pdf.isEmpty() || pdf.equalsIgnoreCase("null")) {
                            advpdfshow.setVisibility(View.GONE);
                            userAdvOwnImageRemovePdfLink.setVisibility(View.GONE);
                        } else {
                            advpdfshow.setVisibility(View.VISIBLE);
                            // The shown name is the text after the last "$". "abc$manual.pdf"
                            // displays as "manual.pdf", and a name with no "$" is shown whole,
                            // because lastIndexOf gives -1 and the substring starts at 0.
                            String filename = pdf.substring(pdf.lastIndexOf("$") + 1);
                            advpdfshow.setText(filename);
                            userAdvOwnImageRemovePdfLink.setVisibility(View.VISIBLE);
                        }

                        // The stored second image and its link are kept in preferences, and the
                        // count label shows 1 or 0 depending on whether a second image is present.
                        sharedPref.setSingleImageForUserProfile(this, jsonObject.getString("adv_scndimg"));
                        sharedPref.setImageForUrlEditText(this, jsonObject.getString("img_url_link"));
                        String secondImage = jsonObject.getString("adv_scndimg");
                        if (secondImage.equalsIgnoreCase("") || secondImage.isEmpty() || secondImage.equalsIgnoreCase("null")) {
                            textViewForSingleImage.setText("Add Advertisement (0)");
                        } else {
                            textViewForSingleImage.setText("Add Advertisement (1)");

                        }

                        // Picasso shows a placeholder while the picture loads and when it fails.
                        // The picture is capped by BitmapTransform, then fitted into an 887-pixel
                        // square with centerInside.
                        Picasso.with(this)
                                .load("http://api.example/uploads/" + jsonObject.getString("adv_scndimg"))
                                .placeholder(R.drawable.no_immage)
                                .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                                .resize(size, size)
                                .centerInside()
                                .into(cemeraImagesDisplayForSingleAdvertise);

                        cat_type_select.setText(spinnerMap_get_Category_name.get(catId));
                        adv_price.setText(jsonObject.getString("price"));
                        // A stored price of "0" is shown as an empty field. The save sends "0"
                        // again for an empty field.
                        if (adv_price.getText().toString().equalsIgnoreCase("0")){
                            adv_price.setText("");
                        }
                        adv_dis.setText(jsonObject.getString("adv_description"));
                        sharedPref.setMicrokeyDataForDiscription(this, adv_dis.getText().toString());
                        try {
                            // A missing or malformed single_image array is ignored, so an ad
                            // without extra images still loads.
                            JSONArray image_array = jsonObject.getJSONArray("single_image");
                            for (int j = 0; j < image_array.length(); j++) {
                                JSONObject image_json_Object = image_array.getJSONObject(j);
                                image_id_list.add(image_json_Object.getString("img_id"));
                                image_adv_id_list.add(image_json_Object.getString("img_adv_id"));
                                image_list.add(image_json_Object.getString("image"));

                            }
                        } catch (Exception e) {
                        }
                    }

                    // When there are no images, one placeholder entry is added to all three
                    // parallel lists, so the slider still has a page and the lists stay the same
                    // length.
                    if (image_list.size() == 0) {
                        image_list.add("noImage");
                        image_id_list.add("id");
                        image_adv_id_list.add("advId");
                    }
                    ArrayList<String> type_list = new ArrayList<>();
                    ArrayList<Boolean> isSelected = new ArrayList<>();

                    AdvUpdateImageSliderAdapter imageSliderAdapter = new AdvUpdateImageSliderAdapter(this, image_id_list, imageAdvID, image_list);
                    viewPager.setAdapter(imageSliderAdapter);
                    HorizontalListViewAdapter mAdapter = new HorizontalListViewAdapter(this, image_list, type_list, isSelected);
                    // The horizontal thumbnail strip is hidden whatever the image count. Its
                    // adapter and tap handler are still attached, and a tap would move the pager
                    // to the tapped position.
                    if (image_list.size() < 2) {
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    mRecyclerView.setAdapter(mAdapter);
                    mRecyclerView.addOnItemTouchListener(new com.zalravio.smilepleaseuser.interfaceclass.RecyclerItemClickListener(this, mRecyclerView, new com.zalravio.smilepleaseuser.interfaceclass.RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            viewPager.setCurrentItem(position);
                        }

                        @Override
                        public void onLongItemClick(View view, int position) {

                        }
                    }));
                    // Text fields that arrived as the literal "null" are blanked. After that the
                    // image count is requested, which moves ACTION to GET_COUNT.
                    valuesEditText();
                    requestForAdvertiseCategory();
                    break;

                case 201:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * On code 200 the screen restarts itself and finishes the current instance, so the reload
     * shows the advertisement without the deleted picture.
     */
    private void advDeleteSingleImageMessage(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    Toast.makeText(this, "Image deleted.", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, UserAdvDataUpdate.class));
                    finish();
                    break;

                case 201:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Handles an update reply only when ACTION is ADV_UPDATE_REQUEST. A 200 reply shows the same
     * timed "updated" dialog as the multipart save.
     */
    private void advertiseUpdateResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    postAdvMessageDisplay();
                    break;

                case 201:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Builds the keyword lists for both dialogs. Each keyword object is added to both lists, so
     * the title list and the description list share the same objects and their ticked state.
     */
    private void getMicroKeyResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("microkey");
                    microKeyDisplayDataList = new ArrayList<>();
                    microKeyDisplayDataListDiscription = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MicroKeyDisplayData mkdata = new MicroKeyDisplayData();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        mkdata.setMkName(jsonObject.getString("microkey"));
                        mkdata.setCheck(false);
                        microKeyDisplayDataList.add(mkdata);
                        microKeyDisplayDataListDiscription.add(mkdata);
                    }

                    // 1: title keys, 2: description keys
                    switch (ADD_KEY) {
                        case 1:
                            customDialog();
                            break;
                        case 2:
                            customDialogForDiscription();
                            break;
                    }
                    break;
                case 201:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {

            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * First step of the load chain. It sends an empty JSON body, and the reply comes back tagged
     * ADV_CATEGORY_REQUEST.
     */
    private void requestForGetAllCategory() {
        try {
            ACTION = ADV_CATEGORY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            BaseAPIService apiService = new BaseAPIService(UserAdvDataUpdate.this, "", "getallcategory.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    /**
     * The body is built from the three ids in preferences. The reply is handled by
     * advertiseDisplayResponse.
     */
    private void requestForAdvertiseDisplay(String advID) {
        try {
            ACTION = ADV_DISPLAY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advId", sharedPref.getAdvEditDetailsForId(getApplicationContext()));
            jsonObject.put("category_id", sharedPref.getAdvEditDetailsForadvCatId(getApplicationContext()));
            jsonObject.put("regId", sharedPref.getAdvEditDetailsForadvRegiId(getApplicationContext()));
            BaseAPIService apiService = new BaseAPIService(UserAdvDataUpdate.this, "", "getadvertiseuser.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    private void requestForAdvertiseUpdate(String advId) {
        UploadPdfFileWithNameAndDesc(advId);
    }

    /**
     * Fetches the keyword list for the given registration id. The dialog that opens afterwards
     * depends on ADD_KEY.
     */
    private void requestForDisplayMicroKey(String id) {
        try {
            ACTION = DISPLAY_MICROKEY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", id);
            BaseAPIService apiService = new BaseAPIService(UserAdvDataUpdate.this, "", "getmicrokey.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Back always goes to Home rather than to the previous screen. The mirrored title and
     * description are removed, so the next edit screen starts from server data.
     */
    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent(this, Home.class);
        startActivity(backIntent);
        finish();
        sharedPref.removeMicrokeyDataForDiscription(this);
        sharedPref.removeMicrokeyDataForTitle(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // onBackPressed already clears both stored texts. They are cleared again here
                // before the item is reported as handled.
                onBackPressed();
                sharedPref.removeMicrokeyDataForDiscription(this);
                sharedPref.removeMicrokeyDataForTitle(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * When the view takes focus, the soft keyboard is set to always show for this window.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Shows the "updated" message, which the user may close. After 5000 ms a Timer closes it,
     * opens Home and finishes this screen.
     */
    private void postAdvMessageDisplay() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(UserAdvDataUpdate.this);
        builder.setMessage(getResources().getString(R.string.adv_updated));
        builder.setCancelable(true);
        final android.support.v7.app.AlertDialog closedialog = builder.create();
        closedialog.show();
        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            public void run() {
                closedialog.dismiss();
                timer2.cancel();
                Intent homeIntent = new Intent(UserAdvDataUpdate.this, Home.class);
                startActivity(homeIntent);
                finish();
            }
        }, 5000);
    }

    /**
     * Shows the upload message. After 2000 ms it opens the image list screen with the three ids
     * and finishes this screen.
     */
    private void afterImageUploadMessageRedirect() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(UserAdvDataUpdate.this);
        builder.setMessage(getResources().getString(R.string.adv_user_image_upload_msg));
        builder.setCancelable(true);
        final android.support.v7.app.AlertDialog closedialog = builder.create();
        closedialog.show();
        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            public void run() {
                closedialog.dismiss();
                timer2.cancel();
                Intent homeIntent = new Intent(UserAdvDataUpdate.this, UserAdvMultipleImagesListWithDetails.class);
                homeIntent.putExtra("id", adv_own_id);
                homeIntent.putExtra("category_id", adv_own_CatId);
                homeIntent.putExtra("reg_id", adv_own_RegiId);
                startActivity(homeIntent);
                finish();
            }
        }, 2000);
    }

    /**
     * Dialog for adding keywords to the title. It cannot be cancelled by tapping outside. The
     * field recyclerView points at this dialog's list, which onCheckBoxClick reads.
     */
    public void customDialog() {
        View customDialog = getLayoutInflater().inflate(R.layout.customdialog, null);
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        dialog.setView(customDialog);
        dialog.setCancelable(false);
        dialog.show();
        allCheck = (CheckBox) customDialog.findViewById(R.id.allChecked);

        recyclerView = (RecyclerView) customDialog.findViewById(R.id.microKeyDisplayRecycleView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MicroKeyDisplayEditAdapter(this, microKeyDisplayDataList);
        recyclerView.setAdapter(adapter);
        // A new list for each dialog. The "all" checkbox fills or empties it below.
        headerkeyList = new ArrayList<String>();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                int itemCount = recyclerView.getAdapter().getItemCount();

                // Ticking "all" marks every row and adds each name. Unticking unmarks them and
                // clears the list. Ticking "all" again after it was unticked appends all the names
                // once more.
                for (int i = 0; i < itemCount; i++) {
                    MicroKeyDisplayData model = microKeyDisplayDataList.get(i);
                    model.setCheck(chk.isChecked());
                    adapter.notifyDataSetChanged();
                    if (chk.isChecked()) {
                        headerkeyList.add(model.getMkName());
                    } else {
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

        // The chosen keywords are appended one per line after the stored title. With a stored
        // title "Shoes" and keywords "red" and "size 9", the field becomes "Shoes\nred\nsize 9\n",
        // and this is saved back to preferences.
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder builder = new StringBuilder();
                for (String details : headerkeyList) {
                    builder.append(details + "\n");
                }
                adv_title.setText(sharedPref.getMicroKeyDataForTitle(UserAdvDataUpdate.this).trim() + "\n" + builder.toString());
                sharedPref.setMicrokeyDataForTitle(UserAdvDataUpdate.this, adv_title.getText().toString());
                dialog.cancel();
            }
        });
    }

    /**
     * Same dialog flow as customDialog, but it works on the description list and adapter and
     * writes into the description field and its preference.
     */
    public void customDialogForDiscription() {
        View customDialog = getLayoutInflater().inflate(R.layout.customdialog, null);
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        dialog.setView(customDialog);
        dialog.setCancelable(false);
        dialog.show();

        recyclerView = (RecyclerView) customDialog.findViewById(R.id.microKeyDisplayRecycleView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        discriptionAdpter = new MicroKeyDisplayForDiscriptionEditAdapter(this, microKeyDisplayDataListDiscription);
        recyclerView.setAdapter(discriptionAdpter);

        allCheck = (CheckBox) customDialog.findViewById(R.id.allChecked);


        // A new list for each description dialog, filled or emptied by the "all" checkbox and read
        // by the OK button.
        discriptionKeyList = new ArrayList<String>();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                int itemCount = recyclerView.getAdapter().getItemCount();

                for (int i = 0; i < itemCount; i++) {
                    MicroKeyDisplayData model = microKeyDisplayDataListDiscription.get(i);
                    model.setCheck(chk.isChecked());
                    discriptionAdpter.notifyDataSetChanged();
                    if (chk.isChecked()) {
                        discriptionKeyList.add(model.getMkName());
                    } else {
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
                // The keyword lines go after the trimmed stored description, which MyTextWatcher
                // keeps equal to the current field text.
                adv_dis.setText(sharedPref.getMicroKeyDataForDiscription(UserAdvDataUpdate.this).trim() + "\n" + builder.toString());
                sharedPref.setMicrokeyDataForDiscription(UserAdvDataUpdate.this, adv_dis.getText().toString());
                dialog.cancel();
            }
        });
    }

    /**
     * The adapters report how many rows are ticked. With 5 rows, a count of 5 ticks "all" and a
     * count of 3 unticks it. A count of 0 leaves the checkbox as it is.
     */
    @Override
    public void onCheckBoxClick(int cnt) {
        if (cnt != 0) {
            if (recyclerView.getAdapter().getItemCount() == cnt) {
                allCheck.setChecked(true);
            } else {
                allCheck.setChecked(false);

            }
        }
    }

    /**
     * Adds the title, description and link fields to editTexts and blanks any that hold the
     * literal "null". The fields are added on each successful load, so later loads add them again.
     */
    private void valuesEditText() {
        editTexts.add(adv_title);
        editTexts.add(adv_dis);
        editTexts.add(adv_link);
        checkFieldIsNull(editTexts);
    }

    /**
     * Returns false when at least one field held "null" and was blanked, and true otherwise.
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
     * Binds every view and creates the maps, lists, progress dialog and preference helper that the
     * rest of the screen reads. The thumbnail strip gets a horizontal linear layout here.
     */
    private void init() {
        textViewForSingleImage = (TextView) findViewById(R.id.textViewForSingleImage);
        userAdvOwnImageRemovePdfLink = (TextView) findViewById(R.id.userAdvOwnImageRemovePdfLink);
        advpdf = (Button) findViewById(R.id.advpdf);
        advpdfshow = (TextView) findViewById(R.id.advpdfshow);
        deleteSingleImageAdvImageButton = (ImageButton) findViewById(R.id.deleteSingleImageAdvImageButton);
        spinnerMap_get_Category_name = new HashMap<String, String>();
        spinnerMap_Category = new HashMap<String, String>();
        adv_title = (EditText) findViewById(R.id.advTitleUpdate);
        adv_dis = (EditText) findViewById(R.id.advDiscriptionUpdate);
        adv_link = (EditText) findViewById(R.id.advLinkUpdate);
        adv_price = (EditText) findViewById(R.id.advpriceUpdate);
        adv_save = (Button) findViewById(R.id.adv_save);
        cetegory_type = new ArrayList<>();
        cat_type_select = (BetterSpinner) findViewById(R.id.cetegorySpinUpdate);
        sharedPref = SessionManagerSharedPref.getInstance();
        tvUploadMoreImagesUserProfile = (TextView) findViewById(R.id.tvUploadMoreImagesUserProfile);
        tvViewMoreImagesUserProfile = (TextView) findViewById(R.id.tvViewMoreImagesUserProfile);
        viewPager = (ViewPager) findViewById(R.id.advUpdateViewPager);
        mRecyclerView = (RecyclerView) findViewById(R.id.advUpdateRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mkOne = (Button) findViewById(R.id.addMicroKeyOneUpdate);
        mkTwo = (Button) findViewById(R.id.addMicroKeytwoUpdate);
        editTexts = new ArrayList<EditText>();
        progressBar = new ProgressDialog(this, R.style.MyTheme);
        selectedPhotos = new ArrayList<String>();
        onlySelectWhenImagesAreSelected = (LinearLayout) findViewById(R.id.onlySelectWhenImagesAreSelected);

        recyclerViewForImageSelection = (RecyclerView) findViewById(R.id.recyclerViewForImageSelection);

        advertiseLYT = (LinearLayout) findViewById(R.id.advertiseLYT);
        sendSelectedImagesToServerUserProfile = (TextView) findViewById(R.id.sendSelectedImagesToServerUserProfile);
        cemeraImageForSingleAdvertise = (ImageButton) findViewById(R.id.cemeraImageForSingleAdvertise);
        image_list = new ArrayList<>();
        cemeraImagesDisplayForSingleAdvertise = (ImageView) findViewById(R.id.cemeraImagesDisplayForSingleAdvertise);
    }



    /**
     * Final step of the load chain. It asks for the extra images of the ad identified in
     * preferences, and the reply, tagged GET_COUNT, goes to setImageAdapter.
     */
    private void requestForAdvertiseCategory() {
        try {
            ACTION = GET_COUNT;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", sharedPref.getAdvEditDetailsForId(this));
            jsonObject.put("category_id", sharedPref.getAdvEditDetailsForadvCatId(this));
            jsonObject.put("reg_id", sharedPref.getAdvEditDetailsForadvRegiId(this));
            BaseAPIService baseAPIService = new BaseAPIService(this, "", "advimagelistview.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Mirrors the title or description, trimmed, into preferences after each change. The case is
     * chosen by the id of the view it was built with, and the keyword dialogs build their text on
     * top of these stored values.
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

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.advTitleUpdate:
                    sharedPref.setMicrokeyDataForTitle(UserAdvDataUpdate.this, adv_title.getText().toString().trim());
                    break;
                case R.id.advDiscriptionUpdate:
                    sharedPref.setMicrokeyDataForDiscription(UserAdvDataUpdate.this, adv_dis.getText().toString().trim());
                    break;
            }
        }
    }
}
