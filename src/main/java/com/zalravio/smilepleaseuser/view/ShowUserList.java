package com.zalravio.smilepleaseuser.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.utils.Constants;
import com.zalravio.smilepleaseuser.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * The active users (getactiveuser.php), each with the company name when there is one; opened from
 * AdvertiseList's menu, Back returns to it.
 */
public class ShowUserList extends AppCompatActivity {

    private ListView userListView;
    private TextView emptyTXT;

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            showUsers(response);
        }

        @Override
        public void onFailure(RetrofitError error) {
            Utils.displayAlertDialog(ShowUserList.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_user_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.user_list);
        userListView = findViewById(R.id.userListView);
        emptyTXT = findViewById(R.id.userListEmptyTXT);
        new BaseAPIService(this, Constants.MODULE, Constants.GET_ACTIVE_USER, new JSONObject().toString(), responseListener, true);
    }

    private void showUsers(String response) {
        try {
            JSONObject data = new JSONObject(response).getJSONObject("data");
            switch (data.optInt("code")) {
                case 200:
                    JSONArray users = data.getJSONArray("user");
                    ArrayList<String> rows = new ArrayList<>();
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject user = users.getJSONObject(i);
                        String company = user.optString("company_name");
                        rows.add(user.getString("name") + (company.isEmpty() ? "" : " (" + company + ")"));
                    }
                    userListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
                    emptyTXT.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    break;
                case 202:
                    emptyTXT.setVisibility(View.VISIBLE);
                    break;
                default:
                    Utils.displayAlertDialog(this, getString(R.string.error), data.optString("msg"), getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.error), getString(R.string.undefined_error), getString(R.string.ok), false, "", null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // AdvertiseList finished itself when it opened this screen.
        startActivity(new Intent(this, AdvertiseList.class));
        finish();
    }
}
