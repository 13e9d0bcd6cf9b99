package com.zalravio.smilepleaseuser.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.utils.Constants;
import com.zalravio.smilepleaseuser.utils.ImagePicker;
import com.zalravio.smilepleaseuser.utils.Utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

import retrofit.RetrofitError;

/**
 * Replaces one image of an advert (extra "imgId"): the user picks a new image, Save sends it with
 * updateadvimage.php, then the edit screen opens again.
 */
public class UpdatePhotoActivity extends AppCompatActivity {

    private static final int PICK_IMAGE_ID = 234;
    private ImageView photo;
    private String imageBase64 = "";

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject data = new JSONObject(response).getJSONObject("data");
                if (data.optInt("code") == 200) {
                    Toast.makeText(UpdatePhotoActivity.this, data.optString("msg"), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(UpdatePhotoActivity.this, UserAdvDataUpdate.class));
                    finish();
                } else {
                    Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.error), data.optString("msg"), getString(R.string.ok), false, "", null);
                }
            } catch (Exception e) {
                Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.error), getString(R.string.undefined_error), getString(R.string.ok), false, "", null);
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_photo);
        photo = findViewById(R.id.updatePhotoImage);
        findViewById(R.id.updatePhotoChoose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(ImagePicker.getPickImageIntent(UpdatePhotoActivity.this), PICK_IMAGE_ID);
            }
        });
        findViewById(R.id.updatePhotoSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageBase64.isEmpty()) {
                    Toast.makeText(UpdatePhotoActivity.this, R.string.select_image_first, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("imgId", getIntent().getStringExtra("imgId"));
                    jsonObject.put("image1", imageBase64);
                    new BaseAPIService(UpdatePhotoActivity.this, Constants.MODULE, Constants.UPDATE_IMAGE, jsonObject.toString(), responseListener, true);
                } catch (Exception e) {
                    Utils.displayAlertDialog(UpdatePhotoActivity.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_ID) return;
        Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
        if (bitmap != null) {
            photo.setImageBitmap(bitmap);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            imageBase64 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        }
    }
}
