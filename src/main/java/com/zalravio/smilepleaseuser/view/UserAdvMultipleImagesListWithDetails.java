/*
 * Screen for editing the pictures attached to one advert: it lists the advert's images from the
 * server, lets the user drag them into a new order, and uploads new camera or gallery photos or an
 * embedded video code. Every request goes through BaseAPIService with the same responseListener,
 * and the static ACTION field, set just before each request, decides which parser handles the
 * reply. The advert id, category id and registration id are read from shared preferences in
 * onCreate and sent with every request. Gallery photos are kept in selectedPhotos, encoded on a
 * worker thread and posted one request per photo, and count tallies the successes until all are
 * in. After a successful upload, video save or reorder, the activity restarts itself so the list
 * is fetched again.
 */
package com.zalravio.smilepleaseuser.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.smilepleaseuser.MultiPhotosUtils.RecyclerItemClickListener;
import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.adaptor.AdvertiseUserMultiImageEditAdapter;
import com.zalravio.smilepleaseuser.adaptor.PhotoAdapter;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.model.AdvUserOwnImage;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.zalravio.smilepleaseuser.utils.PhotoPicker;
import com.zalravio.smilepleaseuser.utils.PhotoPreview;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Needs the advert ids to be stored in SessionManagerSharedPref before it starts, because onCreate
 * reads them from there and not from the launching intent.
 */
public class UserAdvMultipleImagesListWithDetails extends AppCompatActivity {

    /**
     * Singleton store for the advert ids and for the two image indexes that a drag records and
     * sendRecyDragIndexs later reads back.
     */
    private SessionManagerSharedPref sharedPref;

    /**
     * Server images in on-screen order. setImageAdapter appends to it, moveItem reorders it in
     * place, and the edit adapter shows this same list.
     */
    ArrayList<AdvUserOwnImage> advUserOwnImages;
    ProgressDialog progressBar;
    /**
     * Request code checked in onActivityResult, where its case does nothing.
     */
    private static final int PICK_IMAGE_ID = 234;

    private static final int SELECT_FILE = 30, REQUEST_CAMERA = 40;
    /**
     * Shared by every request in this class. Each request method sets it just before its call, and
     * onSuccess switches on it, so a reply is parsed by the handler of the most recently started
     * request kind.
     */
    private static int ACTION = 0;
    /**
     * Delay in milliseconds before the activity restarts after a reorder has been saved.
     */
    private static int TIME_OUT = 100;
    ImageView finishMultipleImagesActivityOfUSerAdvBAckWhiteArrow;
    RecyclerView recycler_view_adv_user_multi_image_views, recyclerViewForImageSelection;
    TextView tvUploadMoreImagesUserProfile, tvUploadIFrameVideoCodeButton, sendSelectedImagesToServerUserProfile, sendEmbeddedVideoCode, tvFindSportTeamTB, txtViewWhenImagesAreNotAvail;
    LinearLayout onlySelectWhenImagesAreSelected, linearLayoutEmbeddedVideoCode, advertiseLYT;
    EditText editTextEmbeddedVideoCode;
    /**
     * Emptied, together with the stored image paths, whenever the user picks a photo source in
     * selectImage.
     */
    private ArrayList<String> image_list;
    String filename;

    AdvertiseUserMultiImageEditAdapter advertiseUserMultiImageEditAdapter;

    /**
     * Values that ACTION can take, together with the three send constants below. Each must stay
     * unique, because onSuccess matches on them.
     */
    private final int GET_IMAGE_DETAILS = 1, CATE_SAVE_DATA_OF_DRAG_AND_DROP = 2;
    private String userChoosenTask = "";
    /**
     * Local file paths returned by PhotoPicker or PhotoPreview. They back photoAdapter and are the
     * files that requestForBulkData encodes and uploads.
     */
    private ArrayList<String> selectedPhotos;
    /**
     * Holds the Base64 form of the last camera thumbnail.
     */
    private String base64String_img_one = "";
    private final int SEND_SINGLE_IMAGE = 80, SEND_SINGLE_EMBEDDED_VIDEO_CODE = 1159, SEND_MULTIPLE_IMAGES = 89;

    /**
     * Loaded from shared preferences in onCreate and put into every request body as id,
     * category_id and reg_id.
     */
    String adv_own_id, adv_own_CatId, adv_own_RegiId;
    private PhotoAdapter photoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views are looked up before any listener is wired or any request starts, because the
        // listeners and the response handlers use these fields.
        setContentView(R.layout.activity_user_adv_multiple_images_list_with_details);
        finishMultipleImagesActivityOfUSerAdvBAckWhiteArrow = (ImageView) findViewById(R.id.finishMultipleImagesActivityOfUSerAdvBAckWhiteArrow);
        recycler_view_adv_user_multi_image_views = (RecyclerView) findViewById(R.id.recycler_view_adv_user_multi_image_views);
        tvUploadMoreImagesUserProfile = (TextView) findViewById(R.id.tvUploadMoreImagesUserProfile);
        image_list = new ArrayList<>();
        onlySelectWhenImagesAreSelected = (LinearLayout) findViewById(R.id.onlySelectWhenImagesAreSelected);
        recyclerViewForImageSelection = (RecyclerView) findViewById(R.id.recyclerViewForImageSelection);
        sendSelectedImagesToServerUserProfile = (TextView) findViewById(R.id.sendSelectedImagesToServerUserProfile);
        tvUploadIFrameVideoCodeButton = (TextView) findViewById(R.id.tvUploadIFrameVideoCodeButton);
        editTextEmbeddedVideoCode = (EditText) findViewById(R.id.editTextEmbeddedVideoCode);
        sendEmbeddedVideoCode = (TextView) findViewById(R.id.sendEmbeddedVideoCode);
        linearLayoutEmbeddedVideoCode = (LinearLayout) findViewById(R.id.linearLayoutEmbeddedVideoCode);
        tvFindSportTeamTB = (TextView) findViewById(R.id.tvFindSportTeamTB);
        txtViewWhenImagesAreNotAvail = (TextView) findViewById(R.id.txtViewWhenImagesAreNotAvail);
        selectedPhotos = new ArrayList<>();
        advertiseLYT = (LinearLayout) findViewById(R.id.advertiseLYT);
        progressBar = new ProgressDialog(this, R.style.MyTheme);
        advUserOwnImages = new ArrayList<>();
        sharedPref = SessionManagerSharedPref.getInstance();

        // setStatusBarColor exists only from API 21, and the colour is drawn only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ee524f"));
        }

        tvUploadMoreImagesUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
                // Hides the video code panel, so only one input mode is on screen at a time.
                linearLayoutEmbeddedVideoCode.setVisibility(View.GONE);
            }
        });

        tvUploadIFrameVideoCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutEmbeddedVideoCode.setVisibility(View.VISIBLE);
            }
        });

        sendEmbeddedVideoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is refused. Text made only of spaces is still
                // sent.
                if (editTextEmbeddedVideoCode.getText().toString().isEmpty()) {
                    Toast.makeText(UserAdvMultipleImagesListWithDetails.this, "Please Enter Embedded Video Code", Toast.LENGTH_SHORT).show();
                } else {
                    sendEmbeddedVideoCode(editTextEmbeddedVideoCode.getText().toString());
                }
            }
        });

        // These ids must be loaded before requestForAdvertiseCategory runs below, because that
        // request puts them into its JSON body.
        adv_own_id = sharedPref.getAdvEditDetailsForId(this);
        adv_own_CatId = sharedPref.getAdvEditDetailsForadvCatId(this);
        adv_own_RegiId = sharedPref.getAdvEditDetailsForadvRegiId(this);

        finishMultipleImagesActivityOfUSerAdvBAckWhiteArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserAdvMultipleImagesListWithDetails.this, Home.class);
                startActivity(intent);
                finish();
            }
        });

        // Starts the GET_IMAGE_DETAILS request. Its reply fills the list through setImageAdapter.
        requestForAdvertiseCategory();

        // Taps on the grid of newly selected photos. photoAdapter is created in onActivityResult,
        // so this grid has items only after a pick.
        recyclerViewForImageSelection.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // view type 1 is the "add more" tile, anything else is a selected photo
                if (photoAdapter.getItemViewType(position) == PhotoAdapter.TYPE_ADD) {
                    // Reopens the picker with the current selection already checked. Its result
                    // comes back through onActivityResult and replaces selectedPhotos.
                    PhotoPicker.builder()
                            .setShowCamera(false)
                            .setPreviewEnabled(false)
                            .setSelected(selectedPhotos)
                            .start(UserAdvMultipleImagesListWithDetails.this);
                } else {
                    // Opens a preview of the selection at the tapped photo. The preview also
                    // returns its list through onActivityResult, under the same result key.
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(UserAdvMultipleImagesListWithDetails.this);
                }
            }
        }));

        sendSelectedImagesToServerUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("onClick: ", selectedPhotos.toString());
                // Uploads each photo in selectedPhotos as its own request.
                bulkData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Goes back to UserAdvDataUpdate, while the on-screen back arrow goes to Home instead.
        super.onBackPressed();
        Intent intent = new Intent(UserAdvMultipleImagesListWithDetails.this, UserAdvDataUpdate.class);
        startActivity(intent);
        finish();
    }

    private void selectImage() {
        // The click handler below compares the chosen label with these exact strings, so a label
        // change must be made in both places.
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals("Take Photo")) {
                    // Either photo source first empties image_list and the stored image paths.
                    image_list.clear();
                    sharedPref.removeImagePaths(UserAdvMultipleImagesListWithDetails.this);

                    userChoosenTask ="Take Photo";
                    // When the permission check returns false, no camera opens from here. Only the
                    // chosen task is recorded.
                    boolean result= Utils.checkCameraPermission(UserAdvMultipleImagesListWithDetails.this);
                    if(result) {

                        cameraIntent();
                    }

                } else if (items[item].equals("Choose from Library")) {
                    image_list.clear();
                    sharedPref.removeImagePaths(UserAdvMultipleImagesListWithDetails.this);

                    userChoosenTask ="Choose from Library";
                    boolean result= Utils.checkPermission(UserAdvMultipleImagesListWithDetails.this);
                    if(result)
                        onPickImage();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Opens the multi-photo picker with up to 500 photos, three columns, and no camera or preview.
     * The chosen paths return through onActivityResult under PhotoPicker.REQUEST_CODE.
     */
    public void onPickImage() {
        progressBar.setCancelable(false);
        progressBar.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressBar.show();

            PhotoPicker.builder()
                    .setPhotoCount(500)
                    .setShowCamera(false)
                    .setGridColumnCount(3)
                    .setPreviewEnabled(false)
                    .start(this);
        // The progress dialog is cancelled as soon as the picker has been launched, not when the
        // picker returns.
        progressBar.cancel();

    }

    private void cameraIntent() {
        try {
            // No EXTRA_OUTPUT is given, so the camera app returns only a small thumbnail bitmap in
            // the "data" extra, which onCaptureImageResult reads.
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        } catch (SecurityException se) {
            // A SecurityException is only printed, so the user sees nothing happen.
            se.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker and preview both return the full current selection, so the received list replaces
        // selectedPhotos instead of adding to it.
        if (resultCode == RESULT_OK &&
                (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            try {

                // Shows the selection panel with its send button and hides advertiseLYT while
                // photos are being chosen.
                onlySelectWhenImagesAreSelected.setVisibility(View.VISIBLE);
                advertiseLYT.setVisibility(View.GONE);
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                }
                // The list is cleared even when no photo list came back. In that case the grid is
                // rebuilt empty and the title keeps its old count.
                selectedPhotos.clear();
                if (photos != null) {
                    selectedPhotos.addAll(photos);

                    tvFindSportTeamTB.setText("Selected Images (" + selectedPhotos.size() + ")");
                }
                Log.e("onActivityResult: HP ", selectedPhotos.toString());
                photoAdapter = new PhotoAdapter(this,selectedPhotos);
                // The selection is shown as a four-column vertical staggered grid. A new adapter
                // is built on every result.
                recyclerViewForImageSelection.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
                recyclerViewForImageSelection.setAdapter(photoAdapter);
            } catch (NullPointerException ne) {
            }

        }
        // Runs after, and apart from, the picker branch above. It handles the camera result, which
        // uses this class's own request code.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK && data != null) {
                    onCaptureImageResult(data);
                }
                break;
            case PICK_IMAGE_ID:
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }



    /**
     * Takes the camera thumbnail, compresses it to JPEG at quality 90, saves a copy named by the
     * current time in milliseconds, and uploads it as a single image.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        byte[] byteFormat = bytes.toByteArray();
        // The file name comes from System.currentTimeMillis(), for example 1700000000000.jpg in
        // the root of external storage.
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        // Failures while writing the file are ignored. The upload below uses byteFormat from
        // memory, so it still goes ahead.
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }

        base64String_img_one = Base64.encodeToString(byteFormat, Base64.DEFAULT);
        if (base64String_img_one != null) {
            requestForBulkData(base64String_img_one);
        }
    }


    /**
     * Uploads a single Base64 image. ACTION is set to SEND_SINGLE_IMAGE first, so the reply is
     * parsed by advertiseDataRequest.
     */
    private void requestForBulkData(String base64String_img) {
        try {
            ACTION = SEND_SINGLE_IMAGE;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", adv_own_id);
            jsonObject.put("category_id", adv_own_CatId);
            jsonObject.put("reg_id", adv_own_RegiId);
            jsonObject.put("image1", base64String_img);
            new BaseAPIService(this, "", "addmultiadvimage.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            // Any exception while building the body is shown to the user as its text.
            Utils.displayAlertDialog(this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Posts the embedded video code for this advert. The reply goes to getAdvEmbeddedResponse
     * through SEND_SINGLE_EMBEDDED_VIDEO_CODE.
     */
    private void sendEmbeddedVideoCode(String embeddedVideoCode) {
        try {
            ACTION = SEND_SINGLE_EMBEDDED_VIDEO_CODE;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", adv_own_id);
            jsonObject.put("category_id", adv_own_CatId);
            jsonObject.put("reg_id", adv_own_RegiId);
            jsonObject.put("video", embeddedVideoCode);
            new BaseAPIService(this, "", "addembedvideo.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Asks the server for the advert's image list using the three ids. The reply goes to
     * setImageAdapter through GET_IMAGE_DETAILS.
     */
    public void requestForAdvertiseCategory() {
        try {

            ACTION = GET_IMAGE_DETAILS;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", adv_own_id);
            jsonObject.put("category_id", adv_own_CatId);
            jsonObject.put("reg_id", adv_own_RegiId);
            new BaseAPIService(this, "", "advimagelistview.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }


    /**
     * Shows the posted message, then after 2000 ms dismisses it and starts this activity again,
     * which reloads the list.
     */
    private void afterEmbeddeVideoCodeSaved() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.adv_posted));
        builder.setCancelable(true);
        final AlertDialog closedialog = builder.create();
        closedialog.show();

        // The TimerTask runs on the Timer's own thread. It cancels the timer itself, so the task
        // runs once.
        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            public void run() {
                closedialog.dismiss();
                timer2.cancel();
                Intent homeIntent = new Intent(UserAdvMultipleImagesListWithDetails.this,
                        UserAdvMultipleImagesListWithDetails.class);
                homeIntent.putExtra("id", adv_own_id);
                homeIntent.putExtra("category_id", adv_own_CatId);
                homeIntent.putExtra("reg_id", adv_own_RegiId);
                startActivity(homeIntent);
                finish();
            }
        }, 2000);
    }

    /**
     * Parses a reply to one of the multi-image uploads. The reply is expected as
     * {"data":{"code":..,"msg":..}}, and only code 200 counts toward the redirect.
     */
    private void advertiseDataRequestForMultiImages(String response) {
        try {
            Log.e("adv_responce", "" + response);
            JSONObject jObject = new JSONObject(response);

            // optJSONObject returns null when "data" is missing. The resulting
            // NullPointerException ends in the catch below. A missing "code" reads as 0 and falls
            // to default.
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");

            View view = getCurrentFocus();

            switch (code) {
                case 200:
                    Utils.hideSoftKeyboard(view, getApplicationContext());
                    // redirect only once every selected image has been uploaded
                    count = count + 1;
                    // With three selected photos, the third 200 reply makes count 3 and triggers
                    // the redirect. A failed or skipped photo never adds to count.
                    if (count == selectedPhotos.size()) {
                        afterImageUploadMessageRedirect();
                    }
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 203:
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
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Parses the reply to the embedded video save. Code 200 leads to the confirmation and restart,
     * and any other code shows the server's message.
     */
    private void getAdvEmbeddedResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);

            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            View view = getCurrentFocus();
            switch (code) {
                case 200:
                    afterEmbeddeVideoCodeSaved();
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 203:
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
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }


    /**
     * Parses the reply to a single camera-image upload. Unlike the multi-image parser, one 200
     * reply is enough to redirect.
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
                    afterImageUploadMessageRedirect();
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 203:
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
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Confirms an image upload, then after 2000 ms restarts this activity so the updated list is
     * fetched again through onCreate.
     */
    private void afterImageUploadMessageRedirect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.adv_posted));
        builder.setCancelable(true);
        final AlertDialog closedialog = builder.create();
        closedialog.show();

        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            public void run() {
                closedialog.dismiss();
                timer2.cancel();
                Intent homeIntent = new Intent(UserAdvMultipleImagesListWithDetails.this,
                        UserAdvMultipleImagesListWithDetails.class);
                homeIntent.putExtra("id", adv_own_id);
                homeIntent.putExtra("category_id", adv_own_CatId);
                homeIntent.putExtra("reg_id", adv_own_RegiId);
                startActivity(homeIntent);
                finish();
            }
        }, 2000);
    }

    /**
     * Turns the image list reply into AdvUserOwnImage objects, shows them with the edit adapter,
     * and makes the rows draggable. Code 202 means no images and shows the empty-state text.
     */
    private void setImageAdapter(String response) {
        Log.e("1606: ", response.toString());
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    txtViewWhenImagesAreNotAvail.setVisibility(View.GONE);
                    // getJSONArray and each getString below throw JSONException when a key is
                    // missing. That goes to the catch at the end, so no adapter is built, and rows
                    // parsed so far stay in advUserOwnImages.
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
                        advUserOwnImage.setAdvFullFileName(jsonObject.getString("adv_pdf"));
                        if (jsonObject.getString("adv_pdf") != null)
                            filename = (jsonObject.getString("adv_pdf").substring(jsonObject.getString("adv_pdf").lastIndexOf("$") + 1));
                        advUserOwnImage.setPdf_link(filename);
                        advUserOwnImage.setAdv_id(jsonObject.getString("adv_id"));
                        advUserOwnImage.setAdv_video(jsonObject.getString("adv_type"));
                        advUserOwnImage.setAdv_imageIndex(jsonObject.getString("index"));
                        advUserOwnImages.add(advUserOwnImage);
                    }
                    Log.e("advUse ",""+advUserOwnImages.size());
                    // The title shows the number of images loaded, for example "Images (4)".
                    tvFindSportTeamTB.setText("Images (" + advUserOwnImages.size() + ")");
                    advertiseUserMultiImageEditAdapter = new AdvertiseUserMultiImageEditAdapter(this, advUserOwnImages, tvFindSportTeamTB,txtViewWhenImagesAreNotAvail);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recycler_view_adv_user_multi_image_views.setLayoutManager(mLayoutManager);
                    recycler_view_adv_user_multi_image_views.setItemAnimator(new DefaultItemAnimator());
                    recycler_view_adv_user_multi_image_views.setAdapter(advertiseUserMultiImageEditAdapter);
                    advertiseUserMultiImageEditAdapter.notifyDataSetChanged();
                    // A touch helper is attached to the list each time a 200 reply is handled
                    // here.
                    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(createHelperCallback());
                    itemTouchHelper.attachToRecyclerView(recycler_view_adv_user_multi_image_views);
                    break;
                case 201:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    // The list is empty on this path unless an earlier reply filled it, so the
                    // title normally reads "Images (0)".
                    tvFindSportTeamTB.setText("Images (" + advUserOwnImages.size() + ")");
                    if (txtViewWhenImagesAreNotAvail.getVisibility() == View.GONE)
                        txtViewWhenImagesAreNotAvail.setVisibility(View.VISIBLE);
                    break;
                case 500:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e1) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e1.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Rows can be dragged up and down. Swipe directions are 0, so swiping is off and onSwiped is
     * never called.
     */
    private ItemTouchHelper.Callback createHelperCallback() {
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                    // Lives inside this callback. It is set by any move during a drag and cleared
                    // once the drag's indexes have been posted.
                    private boolean mOrderChanged;

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                        // Only a real move makes the drop post the indexes.
                        mOrderChanged = true;

                        return true;
                    }


                    @Override
                    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

                        super.onSelectedChanged(viewHolder, actionState);

                        // The state becomes idle when the user releases the row, so the server is
                        // called once per drag and not on every step.
                        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                            if (mOrderChanged) {
                                sendRecyDragIndexs();
                                mOrderChanged = false;
                            }
                        }
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                    }

                };
        return simpleItemTouchCallback;
    }

    /**
     * Moves one row by one step and records index values for the server. The dragged item's index
     * is stored as the "own" index, and the index of the item it passes is stored as the "prev"
     * index.
     */
    private void moveItem(int oldPos, int newPos) {
        AdvUserOwnImage item1 = advUserOwnImages.get(oldPos);
        // onMove is called once per step of a drag. Dragging A down past B and then C stores A's
        // index as own each time, and prev ends as C's index.
        sharedPref.setImageOwnIndex(getApplicationContext(), item1.getAdv_imageIndex()+"");
        if (oldPos < newPos) {
            AdvUserOwnImage item2 = advUserOwnImages.get(newPos);
            sharedPref.setImagePrevIndex(getApplicationContext(), item2.getAdv_imageIndex() + "");

        } else if (oldPos > newPos) {
            AdvUserOwnImage item2 = advUserOwnImages.get(newPos);
            sharedPref.setImagePrevIndex(getApplicationContext(), item2.getAdv_imageIndex() + "");
        }
        AdvUserOwnImage item = advUserOwnImages.get(oldPos);

        // Removing first and then inserting at newPos keeps the list in step with notifyItemMoved,
        // so the adapter animates a single move.
        advUserOwnImages.remove(oldPos);
        advUserOwnImages.add(newPos, item);
        advertiseUserMultiImageEditAdapter.notifyItemMoved(oldPos, newPos);

    }

    /**
     * Posts the dragged image's index as oldindex and the index of the last image it passed as
     * newindex. Both are read back from shared preferences. A successful reply restarts the
     * activity.
     */
    private void sendRecyDragIndexs() {
        ACTION = CATE_SAVE_DATA_OF_DRAG_AND_DROP;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("oldindex", sharedPref.getImageOwnIndex(getApplicationContext()));
            jsonObject.put("newindex", sharedPref.getImagePrevIndex(getApplicationContext()));
            Log.e("onMove ", jsonObject.toString());
            new BaseAPIService(this, "", "updateadvimagelistview.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Called by the send button. The loop that posts one request per selected photo runs on the
     * new thread.
     */
    private void bulkData() {
        // The photos are encoded on a worker thread, so that the UI thread stays free; each request
        // is sent from the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestForBulkData();
            }
        }).start();
    }

    /**
     * Builds one body and reuses it for every photo, changing only image1. For three photos it
     * posts three separate requests and leaves nothing to upload afterward.
     */
    private void requestForBulkData() {
        try {
            ACTION = SEND_MULTIPLE_IMAGES;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", adv_own_id);
            jsonObject.put("category_id", adv_own_CatId);
            jsonObject.put("reg_id", adv_own_RegiId);
            for (int i = 0; i < selectedPhotos.size(); i++) {
                // Returns an empty string when the file is missing, cannot be decoded or runs out
                // of memory. Such a photo is not sent; the user is told instead.
                String base64String_img = encodeImage(selectedPhotos.get(i));
                // put replaces the earlier image1 value, so the body never holds more than one
                // image.
                jsonObject.put("image1", base64String_img);
                // The body is turned into a String here on the worker thread. Each queued Runnable
                // then sends its own photo even though jsonObject is changed on the next pass.
                final String json = base64String_img.isEmpty() ? null : jsonObject.toString();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (json == null) {
                            Utils.displayAlertDialog(UserAdvMultipleImagesListWithDetails.this, getString(R.string.app_name), "A photo could not be read and was not sent.", getString(R.string.ok), false, "", null);
                        } else {
                            new BaseAPIService(UserAdvMultipleImagesListWithDetails.this, "", "addmultiadvimage.php", json, responseListener, true);
                        }
                    }
                });
            }
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.displayAlertDialog(UserAdvMultipleImagesListWithDetails.this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
                }
            });
        }
    }
    int count = 0;

    /**
     * Reads the file at path, decodes it to a full-size bitmap, compresses it to JPEG at quality
     * 70, and returns the Base64 text of the result.
     */
    private String encodeImage(String path) throws IOException {
        File imagefile = new File(path);
        FileInputStream fis = null;
        Bitmap bm = null;
        String encImage = "";
        try {
            fis = new FileInputStream(imagefile);
            // decodeStream returns null for data it cannot decode. The compress call then throws
            // and is caught below, leaving the empty result.
            bm = BitmapFactory.decodeStream(fis);
            fis.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            // Base64.DEFAULT inserts line breaks into the output. The camera path uses the same
            // flag.
            encImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            baos.flush();
            baos.close();
        } catch (FileNotFoundException e) {

        } catch (Exception | OutOfMemoryError e) {
        }
        return encImage;
    }

    // Callback method to get the response after hitting API call
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            switch (ACTION) {
                case GET_IMAGE_DETAILS:
                    Log.e("onSuccess: HP145287 ", response.toString());
                    setImageAdapter(response);
                    break;
                case CATE_SAVE_DATA_OF_DRAG_AND_DROP:
                    // Waits TIME_OUT, 100 ms, and then restarts this activity so the list is
                    // loaded again in the saved order.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(UserAdvMultipleImagesListWithDetails.this, UserAdvMultipleImagesListWithDetails.class);
                            startActivity(i);
                            finish();
                        }
                    }, TIME_OUT);
                    break;
                case SEND_SINGLE_IMAGE:
                    advertiseDataRequest(response);
                    break;
                case SEND_SINGLE_EMBEDDED_VIDEO_CODE:
                    getAdvEmbeddedResponse(response);
                    break;
                // Each photo's reply arrives here separately, and
                // advertiseDataRequestForMultiImages counts the successes.
                case SEND_MULTIPLE_IMAGES:

                    advertiseDataRequestForMultiImages(response);

                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(UserAdvMultipleImagesListWithDetails.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };
}
