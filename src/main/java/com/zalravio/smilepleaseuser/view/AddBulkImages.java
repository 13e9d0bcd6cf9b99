/*
 * Lets the user choose a category, pick many gallery photos and upload them, with one server
 * request per photo. onCreate wires the views and first loads the category list from the server.
 * The "next" button checks that a category is chosen and reveals the picker. Picker and preview
 * results arrive in onActivityResult, which refills selectedPhotos and the grid. Posting encodes
 * each photo as Base64 JPEG and sends it with the registration id and category id. One
 * responseListener routes every reply by the shared ACTION value, and once the success replies
 * equal the photo count, a confirmation shows and the screen moves to Home.
 */
package com.zalravio.smilepleaseuser.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravio.smilepleaseuser.MultiPhotosUtils.RecyclerItemClickListener;
import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.adaptor.PhotoAdapter;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.PhotoPicker;
import com.zalravio.smilepleaseuser.utils.PhotoPreview;
import com.zalravio.smilepleaseuser.utils.Utils;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class AddBulkImages extends AppCompatActivity {

    /**
     * Grid of the selected photos, laid out in four staggered vertical columns.
     */
    RecyclerView recyclerView;
    private LinearLayout advCategoryLYT, imageselecttionlayout;
    /**
     * Maps each category name shown in the spinner to its server id. It is filled by
     * getAllCategoryRequest and read when the upload request is built. If a name repeats, the last
     * id wins.
     */
    private HashMap<String, String> spinnerMap_Category;
    private Button nextbtn, postImages;
    private BetterSpinner cetegory_type_select;
    /**
     * Static, so one value is shared by every instance of this screen. It is set just before each
     * request is sent, and every reply is parsed according to its value when that reply arrives.
     */
    private static int ACTION = 0;
    private final int GET_ALL_CATEGORY_REQUEST = 1;
    private final int BULK_DATA_REQUEST = 2;
    private PhotoAdapter photoAdapter;
    /**
     * Category names fed to the spinner, sorted alphabetically once loaded.
     */
    private List<String> cetegory_type;
    /**
     * Photo file paths. The same list instance is handed to PhotoAdapter, so it is changed in
     * place with clear and addAll and never replaced, followed by notifyDataSetChanged.
     */
    private ArrayList<String> selectedPhotos;
    private ImageView gallary_image;
    SessionManagerSharedPref sharedPref;
    ProgressDialog progressBar;
    Cursor cursor;
    /**
     * Number of upload replies that came back with code 200; compared with selectedPhotos.size()
     * to decide when every photo is done.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bulk_images);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.bulkimage));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);

        // Camera permission is checked before the views are built; what happens on refusal is
        // decided inside Utils.
        Utils.checkCameraPermission(AddBulkImages.this);

        init();

        // Runs after init() because the reply parser writes into the map, list and spinner that
        // init() creates.
        requestForGetAllCategory();

        // Needs selectedPhotos from init(); the adapter keeps this same list reference for its
        // whole life.
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);


        // Opens the multi-photo picker with up to 500 photos, three columns, no camera and no
        // preview. The chosen paths come back through onActivityResult. The progress dialog is
        // shown and cancelled within the same click.
        imageselecttionlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setCancelable(false);
                progressBar.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressBar.show();
                PhotoPicker.builder()
                        .setPhotoCount(500)
                        .setShowCamera(false)
                        .setGridColumnCount(3)
                        .setPreviewEnabled(false)
                        .start(AddBulkImages.this);
                progressBar.cancel();

            }
        });
        // Tapping the gallery image opens the same picker with the same settings as the selection
        // layout.
        gallary_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setCancelable(false);
                progressBar.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressBar.show();
                PhotoPicker.builder()
                        .setPhotoCount(500)
                        .setShowCamera(false)
                        .setGridColumnCount(3)
                        .setPreviewEnabled(false)
                        .start(AddBulkImages.this);
                progressBar.cancel();

            }
        });
        // If shared preferences already hold image paths, the screen starts in the posting state
        // with those photos, the category chooser and the post button. Otherwise it starts at the
        // category step. If the lookup throws NullPointerException, the visibilities stay as the
        // layout defines them.
        try {
            if (sharedPref.getImagePaths(this).size() > 0) {
                // The photos chosen on the gallery screen are the ones to post.
                selectedPhotos.addAll(sharedPref.getImagePaths(this));
                photoAdapter.notifyDataSetChanged();
                nextbtn.setVisibility(View.GONE);
                advCategoryLYT.setVisibility(View.VISIBLE);
                imageselecttionlayout.setVisibility(View.GONE);
                postImages.setVisibility(View.VISIBLE);
            } else {
                nextbtn.setVisibility(View.VISIBLE);
                advCategoryLYT.setVisibility(View.VISIBLE);
                imageselecttionlayout.setVisibility(View.GONE);
                postImages.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
        }

        // Advances from the category step to photo picking only when validateAdvData passes; on
        // failure the alert is shown and nothing else changes.
        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateAdvData()) {
                    nextbtn.setVisibility(View.GONE);
                    advCategoryLYT.setVisibility(View.GONE);
                    imageselecttionlayout.setVisibility(View.VISIBLE);
                    postImages.setVisibility(View.GONE);

                }

            }
        });
        postImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bulkData();
            }
        });

        // A cell of view type 1 reopens the picker with the current photos preselected. Any other
        // cell opens the preview at the tapped position. Both come back through onActivityResult.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(AddBulkImages.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (photoAdapter.getItemViewType(position) == PhotoAdapter.TYPE_ADD) {
                    PhotoPicker.builder()
                            .setShowCamera(false)
                            .setPreviewEnabled(false)
                            .setSelected(selectedPhotos)
                            .start(AddBulkImages.this);
                } else {

                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(AddBulkImages.this);
                }
            }
        }));
    }

    /**
     * Decodes the file at path into a bitmap, recompresses it as JPEG at quality 70 and
     * Base64-encodes it with DEFAULT flags, which put line breaks into the output. A missing file,
     * any other exception or an OutOfMemoryError is swallowed, and the method returns its initial
     * empty value.
     */
    private String encodeImage(String path) throws IOException {

        File imagefile = new File(path);
        FileInputStream fis = null;
        String encImage = "";
        try {

            fis = new FileInputStream(imagefile);

            // decodeStream returns null for data it cannot decode; compress on null then throws,
            // and the catch below absorbs it.
            Bitmap bm = BitmapFactory.decodeStream(fis);
            fis.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            byte[] b = baos.toByteArray();
            encImage = Base64.encodeToString(b, Base64.DEFAULT);
            baos.flush();
            baos.close();

        } catch (FileNotFoundException e) {
        } catch (Exception | OutOfMemoryError e) {
        }
        return encImage;
    }


    /**
     * Builds one JSON object holding regId and catId, then for each path overwrites image1 and
     * sends the whole object. Three photos therefore make three separate requests and three
     * replies, which advertiseDataRequest counts.
     */
    private void requestForBulkData() {
        try {
            ACTION = BULK_DATA_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", sharedPref.getRegId(getApplicationContext()));
            // If the spinner text is not a key in the map, get returns null, and org.json's put
            // with a null value removes catId from the object.
            jsonObject.put("catId", spinnerMap_Category.get(cetegory_type_select.getText().toString()));
            Log.e( "requestForBulkData: ",jsonObject.toString() );
           // one request per photo, each sent under the same "image1" key
           for (int i=0;i<selectedPhotos.size();i++) {
               String base64String_img = encodeImage(selectedPhotos.get(i));
               jsonObject.put("image1",base64String_img );
               Log.e( "base64"," String:="+base64String_img );
               // toString() is taken at each pass, so each request carries only the photo encoded
               // in this pass, even though the same object is reused. A photo that could not be
               // read is not sent; the user is told instead.
               final String json = base64String_img.isEmpty() ? null : jsonObject.toString();
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       if (json == null) {
                           Utils.displayAlertDialog(AddBulkImages.this, getString(R.string.app_name), "A photo could not be read and was not posted.", getString(R.string.ok), false, "", null);
                       } else {
                           new BaseAPIService(AddBulkImages.this, "", "bulkuploadadvtwo.php", json, responseListener, true);
                       }
                   }
               });
           }
        } catch (final Exception e) {
            // An exception stops the loop; any requests already started in earlier passes are not
            // withdrawn.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.displayAlertDialog(AddBulkImages.this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
                }
            });
        }
    }

    /**
     * Encodes the photos on a worker thread, so that the UI thread stays free; each request is sent
     * from the UI thread.
     */
    private void bulkData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestForBulkData();
            }
        }).start();
    }

    /**
     * Shows the posted message, then goes back to Home after five seconds.
     */

    private void postAdvMessageDisplay() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.bulk_adv_posted));
        builder.setCancelable(true);
        final AlertDialog closedialog = builder.create();
        closedialog.show();
        // The task runs on the Timer's own thread; cancelling the timer inside the task lets that
        // thread end after this single run.
        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            public void run() {
                closedialog.dismiss();
                timer2.cancel();
                Intent homeIntent = new Intent(AddBulkImages.this, Home.class);
                startActivity(homeIntent);
                selectedPhotos.remove(AddBulkImages.this);
                // Finishing removes this screen, so pressing back from Home does not return here.
                finish();
            }
        }, 5000);
    }

    /**
     * Sends an empty JSON object to getallcategory.php. ACTION is set first so the reply goes to
     * getAllCategoryRequest.
     */
    private void requestForGetAllCategory() {
        try {
            ACTION = GET_ALL_CATEGORY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            new BaseAPIService(AddBulkImages.this, "", "getallcategory.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(AddBulkImages.this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    /**
     * One listener serves both request kinds. onSuccess picks the parser from ACTION, and
     * onFailure shows the Retrofit error text whichever request failed.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            switch (ACTION) {
                case GET_ALL_CATEGORY_REQUEST:
                    getAllCategoryRequest(response);
                    break;
                case BULK_DATA_REQUEST:
                    advertiseDataRequest(response);
                    break;
                default:
                    break;

            }
        }

        @Override
        public void onFailure(RetrofitError response) {
            Utils.displayAlertDialog(AddBulkImages.this, "Error", "" + response, "OK", false, "", null);
        }
    };

    /**
     * Returns true only when the spinner text is non-empty. It does not check that the text names
     * a loaded category.
     */
    private boolean validateAdvData() {
        boolean flag = false;
        if (cetegory_type_select.getText().toString().isEmpty()) {
            Utils.displayAlertDialog(AddBulkImages.this, getString(R.string.app_name), "CategoryName Should Not Be Empty.", getString(R.string.ok), false, "", null);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Expects data.code, data.msg and, on 200, data.category as an array of name/id objects. If
     * data is missing, optJSONObject gives null, the next call throws, and the catch shows the
     * exception message. Example: [{"name":"Sports","id":"4"},{"name":"Art","id":"7"}] gives map
     * Sports→4, Art→7 and spinner order [Art, Sports]. Every other code shows msg.
     */
    private void getAllCategoryRequest(String response) {
        int code = 0;
        String message = "";

        try {
            JSONObject jObject = new JSONObject(response);
            code = jObject.optJSONObject("data").optInt("code");
            message = jObject.optJSONObject("data").optString("msg");


            switch (code) {
                case 200:

                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("category");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        spinnerMap_Category.put(jsonObject.getString("name"), jsonObject.getString("id"));
                        cetegory_type.add(jsonObject.getString("name"));
                    }
                    // Sorting happens after the loop and affects only the display list; lookups
                    // still go through the map by name.
                    Collections.sort(cetegory_type);
                    ArrayAdapter<String> spin_adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cetegory_type);
                    cetegory_type_select.setAdapter(spin_adapter);
                    break;
                case 201:
                    Utils.displayAlertDialog(AddBulkImages.this, "Error", message, getString(R.string.ok), false, "", null);

                    break;
                case 202:
                    Utils.displayAlertDialog(AddBulkImages.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(AddBulkImages.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(AddBulkImages.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(AddBulkImages.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Handles the reply to one photo's upload; it runs once per request sent by
     * requestForBulkData.
     */
    private void advertiseDataRequest(String response) {
        int code = 0;
        String message = "";

        try {
            Log.e("adv_responce", "" + response);

            JSONObject jObject = new JSONObject(response);
            code = jObject.optJSONObject("data").optInt("code");
            message = jObject.optJSONObject("data").optString("msg");
            // The focused view, possibly null, is passed as is to hide the keyboard.
            View view = getCurrentFocus();

            switch (code) {
                case 200:
                    Utils.hideSoftKeyboard(view, getApplicationContext());
                    // Only 200 replies are counted. With three photos, replies 200, 200, 200 take
                    // count to 1, 2, 3, and the third shows the confirmation. If one reply is 201,
                    // its alert shows and count stops at 2.
                    count++;
                    if(count == selectedPhotos.size()) {
                        postAdvMessageDisplay();
                    }
                    break;
                case 201:
                    Utils.displayAlertDialog(AddBulkImages.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 203:
                    Utils.displayAlertDialog(AddBulkImages.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(AddBulkImages.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(AddBulkImages.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(AddBulkImages.this, "Error", message, getString(R.string.ok), false, "", null);
                    break;
            }

        } catch (Exception e) {
            Utils.displayAlertDialog(AddBulkImages.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }


    /**
     * Handles only OK results from the picker and the preview; cancelled results leave the current
     * selection untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            List<String> photos = null;
            if (data != null) {
                imageselecttionlayout.setVisibility(View.GONE);
                postImages.setVisibility(View.VISIBLE);
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // Cleared even when data is null, so an OK result without extras empties the grid. The
            // list is changed in place because the adapter holds this same instance.
            selectedPhotos.clear();
            if (photos != null) {
                imageselecttionlayout.setVisibility(View.GONE);
                postImages.setVisibility(View.VISIBLE);
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The toolbar home arrow goes through onBackPressed, then the method still returns the
     * superclass result because the case breaks instead of returning.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run before the adapter, listeners and reply parsers touch these fields; it creates the
     * collections and looks up every view from the layout.
     */
    private void init() {
        spinnerMap_Category = new HashMap<>();
        selectedPhotos = new ArrayList<>();
        progressBar = new ProgressDialog(this, R.style.MyTheme);
        cetegory_type = new ArrayList<>();
        nextbtn = (Button) findViewById(R.id.postbulkbtn);
        postImages = (Button) findViewById(R.id.postImagesbtn);
        cetegory_type_select = (BetterSpinner) findViewById(R.id.cetegorySpin);
        imageselecttionlayout = (LinearLayout) findViewById(R.id.imageselecttionlayout);
        gallary_image = (ImageView) findViewById(R.id.gallaryImage);
        advCategoryLYT = (LinearLayout) findViewById(R.id.advCategoryLYT);
        sharedPref = SessionManagerSharedPref.getInstance();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

}
