/*
 * Lists the signed-in user's own advertisements. onCreate calls init and then, only when a
 * registration id is stored, posts that id to getadvertiseprofile.php through BaseAPIService. The
 * reply reaches allAdvertiseResponse through responseListener. That method turns each entry of
 * data.advertise into an Advertise with its image names and hands the list to AdvertiseEditAdapter
 * for the ListView.
 */
package com.zalravio.smilepleaseuser.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.adaptor.AdvertiseEditAdapter;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.model.Advertise;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class MyAllAdvertise extends AppCompatActivity {

    private ListView advListview;
    private TextView advListEmpty;
    /**
     * Created once in init and only ever appended to; the adapter is built over this same list.
     */
    private List<Advertise> adv_list;
    private SessionManagerSharedPref sharedPref;

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            allAdvertiseResponse(response);
        }

        @Override
        public void onFailure(RetrofitError response) {
            Utils.displayAlertDialog(MyAllAdvertise.this,
                    MyAllAdvertise.this.getString(R.string.app_name),
                    MyAllAdvertise.this.getString(R.string.unable_to_process_request),
                    MyAllAdvertise.this.getString(R.string.ok), false, "", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_advertise);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.all_adv));
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_backarrow);
        // Must come before the regId check below, because init assigns sharedPref.
        init();

        // Without a stored registration id no request is made, and the list stays without an
        // adapter.
        if (sharedPref.getRegId(getApplicationContext()) != null) {
            requestForAllAdvertise();
        }
    }

    private void requestForAllAdvertise() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", sharedPref.getRegId(getApplicationContext()));
            new BaseAPIService(this, "",
                    "getadvertiseprofile.php",
                    jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(this,
                    getString(R.string.app_name),
                    getString(R.string.unable_to_process_request),
                    getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Every getString on a missing field throws JSONException, which stops the whole loop. The
     * outer catch then shows the exception text, and no adapter is set, even though earlier
     * entries were already added to adv_list.
     */
    private void allAdvertiseResponse(String response) {
        Log.e("allAdve HPP ", response.toString());
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    // getJSONArray throws when "advertise" is absent, unlike the opt calls above,
                    // which return defaults.
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("advertise");

                    for (int i = 0; i < jsonArray.length(); i++) {



                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        {
                            Advertise adv = new Advertise();
                            adv.setAdvTitle(jsonObject.getString("adv_title"));
                            adv.setAdvLink(jsonObject.getString("link"));

                            adv.setRs(jsonObject.getString("price"));
                            // The same "id" value fills both advimg_id and advId.
                            adv.setAdvimg_id(jsonObject.getString("id"));
                            adv.setAdvId(jsonObject.getString("id"));
                            adv.setAdvCat_id(jsonObject.getString("category_id"));
                            adv.setAdvRegiId(jsonObject.getString("reg_id"));
                            adv.setAdvpdf(jsonObject.getString("advertise_pdf"));
                            adv.setUserRightPrice(jsonObject.getString("user_right_price"));
                            adv.setCat_name(jsonObject.getString("category_name"));

                            {

                                ArrayList<String> image_list = new ArrayList<String>();
                                adv.setImagePath("");
                                try {
                                    // Both calls throw when "images" is absent, and getJSONArray
                                    // also throws when it is not an array. In either case the
                                    // empty catch keeps image_list as it was built so far.
                                    jsonObject.getString("images");
                                    JSONArray imageArray = jsonObject.getJSONArray("images");

                                    for (int l = 0; l < imageArray.length(); l++) {
                                        JSONObject imageObject = imageArray.getJSONObject(l);
                                        image_list.add(imageObject.getString("image"));
                                        // Overwritten on each pass, so each Advertise keeps the
                                        // last image name as its single path.
                                        adv.setImagePath(imageObject.getString("image"));
                                    }
                                } catch (Exception e) {

                                }

                                // An advertisement with no images gets the literal "noImage", so
                                // its image list is never empty.
                                if (image_list.size() == 0)
                                    image_list.add("noImage");
                                adv.setImagepathList(image_list);
                            }
                            adv_list.add(adv);
                        }
                    }

                    AdvertiseEditAdapter advertiseAdapter = new AdvertiseEditAdapter(this, adv_list);
                    advListview.setAdapter(advertiseAdapter);
                    // The empty view is attached only after a 200 reply. It is shown when the
                    // adapter has no rows, for example when the advertise array is empty.
                    advListview.setEmptyView(advListEmpty);

                    break;
                case 201:
                    Utils.displayAlertDialog(this,
                            "Error",
                            message,
                            getString(R.string.ok), false, "", null);
                    break;
                // Code 202 shows no dialog and leaves the screen without content.
                case 202:
                    break;
                case 500:
                    Utils.displayAlertDialog(this,
                            "Error",
                            message,
                            getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this,
                            "Error",
                            message,
                            getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {

            Utils.displayAlertDialog(this,
                    getString(R.string.app_name),
                    e.getMessage(),
                    getString(R.string.ok), false, "", null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs before any request. It creates the backing list and fetches the session singleton.
     */
    private void init() {
        adv_list = new ArrayList<Advertise>();
        advListview = (ListView) findViewById(R.id.advtProfileListView);
        advListEmpty = (TextView) findViewById(R.id.allAdvEmpty);
        sharedPref = SessionManagerSharedPref.getInstance();
    }
}
