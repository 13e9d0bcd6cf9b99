/*
 * Lets the user set one image and a link URL for an advert, identified by the advId and catId
 * intent extras, then post them or delete the image through BaseAPIService. A picked or captured
 * picture becomes a JPEG Base64 string in base64String_img_one, which the save button sends to
 * updateadvertiseimage.php along with the URL text. Both server calls share one ResponseListener.
 * The static ACTION tag, set just before each call, decides which handler parses the reply. A code
 * 200 from either handler returns to UserAdvDataUpdate, as do the close icon and the back key.
 */
package com.zalravio.smilepleaseuser.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.BitmapTransform;
import com.zalravio.smilepleaseuser.utils.ImagePicker;
import com.zalravio.smilepleaseuser.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class UploadSingleUserProfileImage extends AppCompatActivity {

    Button ButtonSaveUserProfileAdv_image;
    ImageButton ImageButtonCemeraImageForSingleAdvertise;
    private ImageView UserProfileImageviewCemeraImagesDisplayForSingleAdvertise;
    private File file;
    private SessionManagerSharedPref sharedPref;
    /**
     * Paths of the current selection; selectImage clears it, and a gallery pick adds the resolved
     * file path before it is copied into the shared preferences.
     */
    private ArrayList<String> image_list;
    private Uri outPutfileUri;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    private static final int PICK_IMAGE_ID = 73;
    private static final int REQUEST_CAMERA = 74;
    private String userChoosenTask = "";
    /**
     * Base64 JPEG of the picture picked or captured on this screen; empty means nothing new, which
     * both the save check and requestForAdvertiseUpdate test.
     */
    private String base64String_img_one = "";
    EditText urlForSingleImageInUserProfile;
    /**
     * Value of ACTION for an upload; the listener passes its reply to advertiseDataRequest.
     */
    private final int SEND_SINGLE_IMAGES = 8;
    private static final int MAX_HEIGHT = 768;
    /**
     * Square edge for Picasso's resize: ceil(sqrt(1024 * 768)) = ceil(886.8) = 887. MAX_WIDTH is a
     * compile-time constant, so its later declaration still gives 1024 here.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    private static final int MAX_WIDTH = 1024;
    /**
     * Static, so it is shared by every instance of this activity; each request sets it just before
     * sending so onSuccess can route the reply.
     */
    private static int ACTION;
    ImageView finishAdvDetailsUserProfile;
    ImageButton deleteSingleImageAdvImageButton;
    String advId, CatId;
    /**
     * Value of ACTION for a delete; the listener passes its reply to advDeleteSingleImageMessage.
     */
    private final int ADV_DELETE_REQUEST = 31;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_single_user_profile_image);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ee524f"));
        }

        Intent intent = getIntent();
        // These ids go into both the upload and the delete payloads.
        advId = intent.getStringExtra("advIdUserProfile");
        CatId = intent.getStringExtra("catIdUserProfile");


        finishAdvDetailsUserProfile = (ImageView) findViewById(R.id.finishAdvDetailsUserProfile);

        deleteSingleImageAdvImageButton = (ImageButton) findViewById(R.id.deleteSingleImageAdvImageButtonUserProfile);
        urlForSingleImageInUserProfile = (EditText) findViewById(R.id.urlForSingleImageInUserProfile);
        ImageButtonCemeraImageForSingleAdvertise = (ImageButton)
                findViewById(R.id.ImageButtonCemeraImageForSingleAdvertise);
        UserProfileImageviewCemeraImagesDisplayForSingleAdvertise = (ImageView) findViewById(R.id.UserProfileImageviewCemeraImagesDisplayForSingleAdvertise);
        image_list = new ArrayList<String>();
        sharedPref = SessionManagerSharedPref.getInstance();
        ButtonSaveUserProfileAdv_image = (Button) findViewById(R.id.ButtonSaveUserProfileAdv_image);
        sharedPref.getImageForUrlEditText(getApplicationContext());
        if (sharedPref.getImageForUrlEditText(getApplicationContext()).equalsIgnoreCase("null")) {
            urlForSingleImageInUserProfile.setText("http://");
        } else {
            urlForSingleImageInUserProfile.setText("" + sharedPref.getImageForUrlEditText(getApplicationContext()));
        }
        if (sharedPref.getSingleImageForUserProfile(this) != null) {
            // The stored image name is loaded from the uploads folder, scaled by BitmapTransform
            // to 1024 by 768 and fit inside 887 by 887, with the no_immage placeholder shown while
            // it loads.
            Picasso.with(this).load("http://images.example/uploads/" + sharedPref.getSingleImageForUserProfile(this)).placeholder(R.drawable.no_immage).transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT)).resize(size, size).centerInside().into(UserProfileImageviewCemeraImagesDisplayForSingleAdvertise);
        }
        finishAdvDetailsUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UploadSingleUserProfileImage.this, UserAdvDataUpdate.class));
                finish();
            }
        });

        ImageButtonCemeraImageForSingleAdvertise.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectImage();
            }
        });

        ButtonSaveUserProfileAdv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs a new picture or a stored one; because of &&, the stored name is
                // read only when no Base64 has been made.
                if (base64String_img_one.isEmpty() && sharedPref.getSingleImageForUserProfile(getApplicationContext()).isEmpty()) {
                    Toast.makeText(UploadSingleUserProfileImage.this, "Please Select Single Image.", Toast.LENGTH_SHORT).show();
                } else {
                    requestForAdvertiseUpdate(advId, CatId);
                }
            }
        });

        deleteSingleImageAdvImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSingleImage(advId, CatId);
            }
        });
    }

    /**
     * Back goes to UserAdvDataUpdate and closes this screen instead of returning to whatever was
     * below it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, UserAdvDataUpdate.class));
        finish();
    }

    /**
     * Shared by both requests; onFailure shows the Retrofit error text in a dialog whatever ACTION
     * holds.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            getCurrentFocus();
            switch (ACTION) {
                case SEND_SINGLE_IMAGES:
                    Log.e("1425", response.toString());
                    advertiseDataRequest(response.toString());
                    break;

                case ADV_DELETE_REQUEST:
                    advDeleteSingleImageMessage(response.toString());
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError response) {
            Utils.displayAlertDialog(UploadSingleUserProfileImage.this, "Error", "" + response, "OK", false, "", null);
        }
    };

    /**
     * Reads code and msg from the reply's data object. 200 shows a toast and returns to
     * UserAdvDataUpdate; every other code shows msg. A reply that is not JSON, or has no data
     * object, ends in the catch block, which shows the exception's message.
     */
    private void advDeleteSingleImageMessage(String response) {
        try {
            JSONObject jObject = new JSONObject(response.toString());
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    Toast.makeText(this, "Image deleted.", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(UploadSingleUserProfileImage.this, UserAdvDataUpdate.class));
                    finish();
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
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }

    }

    /**
     * Parses the reply the same way as the delete reply; 200 leads to
     * afterImageUploadMessageRedirect, and 201, 202, 203, 500 and any other code show msg in an
     * error dialog.
     */
    private void advertiseDataRequest(String response) {
        try {
            Log.e("adv_responce", "" + response);
            JSONObject jObject = new JSONObject(response.toString());
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            getCurrentFocus();
            switch (code) {
                case 200:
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
     * Shows the adv_posted message, then after 2000 ms the timer task closes it and returns to
     * UserAdvDataUpdate. The task runs on the Timer's own thread, and cancel stops that thread
     * after this single run.
     */
    private void afterImageUploadMessageRedirect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.adv_posted));
        builder.setCancelable(true);
        final AlertDialog closedialog = builder.create();
        closedialog.show();
        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                closedialog.dismiss();
                timer2.cancel();
                startActivity(new Intent(UploadSingleUserProfileImage.this, UserAdvDataUpdate.class));
                finish();
            }
        }, 2000);
    }

    /**
     * Both picture options first clear image_list and the stored paths. They start the camera or
     * gallery only when the Utils permission check returns true; otherwise this tap starts
     * nothing.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    image_list.clear();
                    sharedPref.removeImagePaths(UploadSingleUserProfileImage.this);
                    userChoosenTask = "Take Photo";
                    boolean result = Utils.checkCameraPermission(UploadSingleUserProfileImage.this);
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    image_list.clear();
                    sharedPref.removeImagePaths(UploadSingleUserProfileImage.this);
                    userChoosenTask = "Choose from Library";
                    boolean result = Utils.checkPermission(UploadSingleUserProfileImage.this);
                    if (result)
                        onPickImage();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * The result comes back to onActivityResult under REQUEST_CAMERA. A SecurityException is only
     * printed, so no capture starts.
     */
    private void cameraIntent() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (SecurityException se) {
            se.printStackTrace();
        }
    }


    public void onPickImage() {
        Intent chooseImageIntent = ImagePicker.getPickImageIntent(this);
        startActivityForResult(chooseImageIntent, PICK_IMAGE_ID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_IMAGE_ID:
                // A cancelled pick gives null data or a null bitmap. The NullPointerException is
                // swallowed, so the earlier image and Base64 stay as they were. A picked image that
                // cannot be read keeps them too, and the user is told.
                try {
                    Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
                    outPutfileUri = data.getData();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    bytes.toByteArray();
                    // getPath can return null, for example for a media document that is not an
                    // image; new File(null) then throws a NullPointerException, which the catch
                    // below handles.
                    file = new File(UploadSingleUserProfileImage.getPath(this, outPutfileUri));
                    // The path goes through the shared preferences and encoding reads the first
                    // stored entry back, so older paths are removed before the new list is stored.
                    sharedPref.removeImagePaths(this);
                    image_list.add(file.toString());
                    sharedPref.setImagePaths(this, image_list);
                    String encoded = encodeImage(sharedPref.getImagePaths(this).get(0));
                    // The picture shows only once it has been read for the upload.
                    if (encoded.isEmpty()) {
                        Utils.displayAlertDialog(this, getString(R.string.app_name), "Could not read this picture", getString(R.string.ok), false, "", null);
                    } else {
                        base64String_img_one = encoded;
                        UserProfileImageviewCemeraImagesDisplayForSingleAdvertise.setImageBitmap(bitmap);
                    }
                } catch (NullPointerException ignored) {
                    if (resultCode == RESULT_OK) {
                        Utils.displayAlertDialog(this, getString(R.string.app_name), "Could not read this picture", getString(R.string.ok), false, "", null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CAMERA:
                // a cancelled capture returns no data
                if (resultCode == RESULT_OK && data != null)
                    onCaptureImageResult(data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Uses the small bitmap the camera returns in the data extra and compresses it to JPEG at
     * quality 90. A copy is written to external storage, named with the current milliseconds plus
     * .jpg. Write failures are ignored because the Base64 comes from the in-memory bytes, not from
     * the file.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        byte[] byteFormat = bytes.toByteArray();

        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

        try {
            destination.createNewFile();
            FileOutputStream fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }

        // Base64.DEFAULT puts line breaks into the encoded text; this string replaces any earlier
        // selection.
        base64String_img_one = Base64.encodeToString(byteFormat, Base64.DEFAULT);
        UserProfileImageviewCemeraImagesDisplayForSingleAdvertise.setImageBitmap(thumbnail);
    }

    /**
     * Returns an empty string on any failure, including OutOfMemoryError or an undecodable file.
     * The caller then keeps the earlier image and tells the user.
     */
    private String encodeImage(String path) throws IOException {
        // Decodes the picked file again at full size and recompresses it at quality 70, so gallery
        // pictures are sent at a lower quality than camera ones, which use 90.
        File imagefile = new File(path);
        String encImage = "";
        try {
            FileInputStream fis = new FileInputStream(imagefile);
            Bitmap bm = BitmapFactory.decodeStream(fis);
            fis.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            byte[] b = baos.toByteArray();
            encImage = Base64.encodeToString(b, Base64.DEFAULT);
            baos.flush();
            baos.close();
        } catch (FileNotFoundException e) {
        } catch (OutOfMemoryError | Exception e) {
        }
        return encImage;
    }

    public static String getPath(Context context, Uri uri) {

        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        Log.i("URI", uri + "");
        String result = uri + "";
        // DocumentProvider
        if (needToCheckUri && result.contains("media.documents")) {
            String[] ary = result.split("/");
            int length = ary.length;
            String imgary = ary[length - 1];
            final String[] dat = imgary.split("%3A");
            final String docId = dat[1];
            final String type = dat[0];
            Uri contentUri = null;
            // Only the image type gets a table; for video, audio or any other type, contentUri
            // stays null and is passed on as it is.
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
            } else if ("audio".equals(type)) {
            }
            selection = "_id=?";
            selectionArgs = new String[]{
                    dat[1]
            };
            result = getDataColumn(context, contentUri, selection, selectionArgs);
            return result;
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Reads the _data column of the first row that matches the selection. Returns null when the
     * query gives no cursor or no rows. The finally block closes the cursor on every path,
     * including the early return.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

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
     * ACTION is set before the request so the shared listener passes the reply to
     * advDeleteSingleImageMessage. The payload carries only advId and catId; a JSON error is shown
     * in a dialog.
     */
    private void deleteSingleImage(String advID, String catID) {
        try {
            ACTION = ADV_DELETE_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advId", advID);
            jsonObject.put("catId", catID);

            new BaseAPIService(this, "", "deleteadvertiseimage.php", jsonObject.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    private void requestForAdvertiseUpdate(String advId, String catId) {
        try {
            ACTION = SEND_SINGLE_IMAGES;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advId", advId);
            jsonObject.put("catId", catId);
            if (base64String_img_one.isEmpty()) {
                jsonObject.put("adv_scndimg", "");
            } else {
                jsonObject.put("adv_scndimg", base64String_img_one);
            }
            if (urlForSingleImageInUserProfile.getText().toString().isEmpty()) {
                jsonObject.put("url", " ");
                sharedPref.setImageForUrlEditText(getApplicationContext(), " ");
            } else {
                jsonObject.put("url", urlForSingleImageInUserProfile.getText().toString().trim());
            }
            Log.e("1424 ", jsonObject.toString());
            new BaseAPIService(this, "", "updateadvertiseimage.php", jsonObject.toString(), responseListener, true);

        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }
}
