package com.zalravio.smilepleaseuser.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.adaptor.AdvertiseListAdapter;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.model.AdvCetegory;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.Constants;
import com.zalravio.smilepleaseuser.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import retrofit.RetrofitError;

/**
 * The main screen that the other screens return to: the categories in a grid, the ones that are
 * not open to the user locked. The requests run one after another: the user's open categories
 * (user_lock.php), all categories, then the label of the PDF links.
 */
public class Home extends AppCompatActivity {

    private static final int USER_CATEGORY_REQUEST = 1, ALL_CATEGORY_REQUEST = 2, PDF_TEXT_REQUEST = 3;
    private static int ACTION;
    private final SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    private final Set<String> openCategories = new HashSet<>();
    private GridView categoryGrid;

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            switch (ACTION) {
                case USER_CATEGORY_REQUEST:
                    userCategoryResponse(response);
                    break;
                case ALL_CATEGORY_REQUEST:
                    allCategoryResponse(response);
                    break;
                case PDF_TEXT_REQUEST:
                    pdfTextResponse(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(Home.this, getString(R.string.app_name), getString(R.string.unable_to_process_request),
                    getString(R.string.ok), false, "", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        categoryGrid = findViewById(R.id.categoryGrid);
        request(USER_CATEGORY_REQUEST, Constants.USER_CATEGORY, "reg_id", sharedPref.getRegId(this));
    }

    private void request(int action, String service, String key, String value) {
        try {
            ACTION = action;
            JSONObject jsonObject = new JSONObject();
            if (key != null) {
                jsonObject.put(key, value);
            }
            new BaseAPIService(this, Constants.MODULE, service, jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request),
                    getString(R.string.ok), false, "", null);
        }
    }

    /**
     * The "data" object of a reply with code 200, or null after showing the reply's message.
     */
    private JSONObject okData(String response) {
        try {
            JSONObject data = new JSONObject(response).getJSONObject("data");
            if (data.optInt("code") == 200) {
                return data;
            }
            Utils.displayAlertDialog(this, getString(R.string.error), data.optString("msg"), getString(R.string.ok), false, "", null);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.error), getString(R.string.undefined_error), getString(R.string.ok), false, "", null);
        }
        return null;
    }

    private void userCategoryResponse(String response) {
        JSONObject data = okData(response);
        if (data != null) {
            JSONArray categories = data.optJSONArray("category");
            for (int i = 0; categories != null && i < categories.length(); i++) {
                JSONObject category = categories.optJSONObject(i);
                if (category != null) {
                    openCategories.add(category.optString("cat_id"));
                }
            }
        }
        request(ALL_CATEGORY_REQUEST, Constants.GET_ALL_CATEGORY, null, null);
    }

    private void allCategoryResponse(String response) {
        JSONObject data = okData(response);
        if (data != null) {
            try {
                JSONArray categories = data.getJSONArray("category");
                ArrayList<AdvCetegory> list = new ArrayList<>();
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    AdvCetegory item = new AdvCetegory();
                    item.setCate_id(category.getString("id"));
                    item.setCetegory_title(category.getString("name"));
                    item.setImage_path(category.optString("image"));
                    item.setCategory_status(openCategories.contains(item.getCate_id()) ? "unlock" : "lock");
                    list.add(item);
                }
                categoryGrid.setAdapter(new AdvertiseListAdapter(this, list));
            } catch (Exception e) {
                Utils.displayAlertDialog(this, getString(R.string.error), getString(R.string.undefined_error), getString(R.string.ok), false, "", null);
            }
        }
        request(PDF_TEXT_REQUEST, Constants.PDF_SELECTED_TEXT, null, null);
    }

    private void pdfTextResponse(String response) {
        JSONObject data = okData(response);
        JSONArray pdf = data == null ? null : data.optJSONArray("pdf");
        if (pdf != null && pdf.length() > 0) {
            sharedPref.setPdfText(this, pdf.optJSONObject(0).optString("pdf_text"));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.postAdvMenu:
                startActivity(new Intent(this, PostAdvActivity.class));
                return true;
            case R.id.galleryMenu:
                startActivity(new Intent(this, BulkMultiSelectionPhotos.class));
                return true;
            case R.id.microKeyMenu:
                startActivity(new Intent(this, AddMicroKey.class));
                return true;
            case R.id.profileMenu:
                startActivity(new Intent(this, ProfileUpdate.class));
                return true;
            case R.id.logoutMenu:
                sharedPref.logout(getApplicationContext());
                Intent intent = new Intent(this, Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
