/*
 * Shows one advert in full and lets the user call or write to its owner, share it, send an inquiry
 * or put it in a cart, all through JSON requests sent with BaseAPIService. Opening runs a chain in
 * which each response handler starts the next request. First the user's open categories are
 * fetched; only when the stored category is among them are city names fetched, then the advert,
 * then the cart count. Every request carries a code that its ActionResponseListener uses to pick
 * the parser, and the parsers fill views, adapters and shared preferences. The advert reply also
 * stores the ids of the neighbouring adverts, which the two arrow buttons send to load them in
 * place, while a phone-state listener reopens the screen when a call placed from it ends.
 */
package com.zalravio.smilepleaseuser.view;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.adaptor.AdvertiseDetailsImageDetailsAddapter;
import com.zalravio.smilepleaseuser.adaptor.CustomPageAdapter;
import com.zalravio.smilepleaseuser.adaptor.HorizontalListViewAdapter;
import com.zalravio.smilepleaseuser.adaptor.ImageSliderAdapter;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.RecyclerItemClickListener;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.model.ImageDetails;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Most fields are views bound once, in init() or in onCreate, and then reused for every advert
 * loaded here. The data fields hold the advert now on screen, and each details response overwrites
 * them.
 */
public class AdvertiseDetails extends AppCompatActivity {
    /**
     * The quantity field of the full-screen inquiry dialog. senEmailNow stores its text in
     * preferences for the second inquiry step.
     */
    EditText editTxtInquiryQuantityAdvertiseDetails;
    BetterSpinner SelectUnitInqMailSpin1;
    Button btnInqSendEmail;
    EditText editTxtInquiryNameAdvertiseDetails;
    EditText editTxtInquiryEmailAdvertiseDetails;
    EditText editTxtInquiryMobileNumberAdvertiseDetails;
    EditText editTxtInquiryMessageAdvertiseDetails;
    EditText advertiseFullDetailsMessageInqPart1;
    TextInputLayout txtInputLayoutInquiary;
    TextInputLayout txtInputLayoutInquiaryEmail;
    TextView txtViewAdvertiseName;
    TextView txtViewCompanyName;
    TextView txtViewPAginationNumbers;
    private WebView adv_video;
    private TextView adv_title;
    private TextView adv_price;
    private TextView adv_link;
    private TextView adv_discription;
    private ImageView user_call_img;
    private ImageView admin_call_img;
    private ImageView admin_Othor_TeleCall_img;
    private ImageView admin_TeleCall_img;
    TextView tv_cart_counte;
    RelativeLayout cart_display;
    private ImageView user_othorCall_img;
    private ImageView user_TeleCall_img;
    private ImageView admin_othorCall_img;
    private ImageView user_othor_TeleCall_img;
    private ImageView userPlusIMG;
    private LinearLayout userLYT;
    private LinearLayout userMoreContactLYT;
    private LinearLayout user_call_lyt;
    private LinearLayout user_othor_call_LYT;
    private LinearLayout userPlusImgLYT;
    private LinearLayout user_telephone_lyt;
    private LinearLayout user_othor_telephone_lyt;
    private TextView user_addressTL;
    private TextView user_emailTL;
    private TextView user_websiteTL;
    private TextView user_name;
    private TextView user_othor_contact;
    private TextView user_city;
    private TextView comp_name;
    private TextView contact;
    private TextView user_telephone;
    private TextView user_othor_telephone;
    ImageView finishAdvDetails;
    private TextView address;
    private TextView email;
    private TextView user_othor_email;
    private TextView website;
    private TextView user_othor_website;
    private LinearLayout discriptionLYT;
    private LinearLayout adminMoreContactLYT;
    private LinearLayout adminLYT;
    private LinearLayout admin_call_lyt;
    private LinearLayout admin_othor_call_LYT;
    private LinearLayout admin_telephone_lyt;
    private LinearLayout admin_othor_telephone_lyt;
    private View userAdminViewLine;
    private LinearLayout adv_video_lyt;
    private TextView admin_addressTL;
    private TextView admin_emailTL;
    private TextView admin_websiteTL;
    private TextView admin_name;
    private TextView admin_othor_contact;
    private TextView admin_comp_name;
    private TextView admin_city;
    private TextView admin_address;
    private TextView admin_contact;
    private TextView admin_othor_email;
    private TextView admin_othor_website;
    private TextView admin_telephone;
    private TextView admin_othor_telephone;
    private TextView admin_email;
    private TextView admin_website;
    private LinearLayout logoLYT;
    private LinearLayout pdfToolBAr;
    private ProgressDialog pd;
    private int adminRegId;

    /**
     * Preferences carry data between the screens and between the requests here. The ids of the
     * shown and neighbouring adverts, the inquiry text and the cart settings are all read and
     * written through this one instance.
     */
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    /**
     * Maps city_id to city_name. getCityResponse fills it before the details request goes out, so
     * the profile parsers can turn an id into a name. An id missing from the map gives null, and
     * setText(null) leaves the city view empty, so checkFieldIsEmpty then hides it.
     */
    private HashMap<String, String> spinnerMap_getCity_name = new HashMap();
    private LinearLayout sampleDemoLYT;
    private ImageSliderAdapter imageSliderAdapter;
    AdvertiseDetailsImageDetailsAddapter advertiseDetailsImageDetailsAddapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;
    private RecyclerView mRecyclerView;
    private RecyclerView viewPagerTypeRecyclerView;
    /**
     * image_list, type_list and isSelected run in parallel: entry n of each describes thumbnail n
     * in the strip. When the first image of a record is present, thumbnail n also matches page n
     * of the pager. The three lists must be cleared and filled together.
     */
    private ArrayList<String> image_list;
    private ArrayList<String> type_list;
    private ArrayList<Boolean> isSelected;
    /**
     * These four are copied from the last entry of the userrights array. advPrice 1 hides the
     * price, the two contact flags choose which profile blocks show, and displayStatus 0 shows the
     * inquiry button.
     */
    private int advPrice;
    private int adminContact;
    private int userContact;
    private int displayStatus;
    /**
     * The file name from advertise_pdf. It is appended to the uploads folder address when the PDF
     * label is tapped.
     */
    String pdf;
    ViewPager viewImageDetailsRecyclerView;
    String user_id;
    TextView pdftext;
    private LinearLayout advPriceTitleDTLYT;
    /**
     * The side of a square with the MAX_WIDTH x MAX_HEIGHT area, rounded up: 887.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    ArrayList<String> OnlyImages = new ArrayList<>();
    LinearLayout LinearLayoutViewImageDetailsRecyclerView;
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    /**
     * The number of entries in the cart list reply, shown on the badge.
     */
    int count;
    private ArrayList<TextView> textViewList;
    ImageView advImageForDefaultImageForAdvDetails;
    /**
     * The pages of the image pager. Each details response rebuilds it, and it is cleared before
     * the next or previous record is requested.
     */
    ArrayList<ImageDetails> imageDetailses;
    CustomPageAdapter customPageAdapter;
    private HorizontalListViewAdapter horizontalListViewAdapter;
    ImageButton btnTxtViewgetPreviousPageIdForAdvDetails;
    ImageButton btnTxtViewgetNextPageIdForAdvDetails;
    TextView tvAdvertiseDetailsTitle;
    /**
     * The id of the advert now shown. It starts from the stored image id, and each details
     * response replaces it with the record's own id. Because of that, the cart check and the
     * reopen after a call both use the record on screen.
     */
    String adv;
    ScrollView changeScrollViewVisibility;
    RelativeLayout refreshWholeRelativeLayout;
    /**
     * Created once in onCreate with the fullscreen style and reused for every inquiry. Its views
     * are bound right after its content view is set.
     */
    public Dialog fullscreenDialog;
    Spinner status;
    String id_p;
    /**
     * Kept so that onDestroy can unregister the same listener that userCall registered.
     */
    private PhoneCallListener phoneListener;
    /**
     * The status text chosen in the add-to-cart dialog. The spinner's selection callback sets it,
     * and the cart insert sends it.
     */
    String status1;
    String cat_id;
    String regi_id;
    /**
     * The index extra from the opening intent. It is passed on unchanged with the cart count check
     * and the cart insert.
     */
    String adv_index;
    private EditText NotificationAdvertisequantity;
    private EditText NotificationAdvertisenote;
    BetterSpinner NotificationAdvertiseunit;
    private Button NotificationBtnSave;
    private Button NotificationBtnCancel;
    LinearLayout advertiseDetailsInquiryLinearLayout;
    TextView adv_cart_to_add;
    String unit;
    String opencate_id;
    /**
     * The result value of the last entry in the cart_count reply. A value of 1 means the advert is
     * already in the cart.
     */
    int countvalue;
    String value;
    String advcategory_id;
    String category;
    Boolean isValid = false;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    String emailIds;
    LinearLayout imageViewShareAdvertiseDetailsLinearLayout;
    CardView contanier1, contanier2;
    /**
     * The image name of the first image of the record shown. Sharing loads this file, and the
     * share tap does nothing while it is null or empty.
     */
    String shareSingleImage;
    ImageView imageviewSingleAdveImage;
    String titleWithSingleImg;
    String descWithSingleImage;
    /**
     * The video link of the record shown, as the server sent it, including the text null when the
     * server has none.
     */
    String urlvde;
    ImageView advertiseDetailsInquiry;
    ImageView imageViewShareAdvertiseDetails;

    /**
     * Binds the views, wires every click handler and starts the loading chain. The order matters
     * here. setContentView must come before any findViewById, and init() must run before the
     * handlers below touch the fields it binds. The full-screen dialog needs its content view set
     * before its own views can be found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise_details);
        // The add-to-cart label. The details response sets its text and its visibility from
        // preferences.
        adv_cart_to_add = (TextView) findViewById(R.id.adv_cart_to_add);

        FacebookSdk.sdkInitialize(getApplicationContext());
        Intent intent = getIntent();
        // setStatusBarColor exists from Lollipop on. It takes effect only when the window draws
        // the system bar backgrounds, so that flag is added first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ee524f"));
        }
        // Asks for CALL_PHONE on each creation. The call icons use ACTION_CALL, which needs this
        // permission.
        AllowRunTimePermission();

        // Each extra may be absent, in which case getStringExtra gives null. adv_index and cat_id
        // feed the cart requests; cat_id is later replaced by each details response.
        id_p = intent.getStringExtra("id");
        cat_id = intent.getStringExtra("category_id");
        regi_id = intent.getStringExtra("reg_id");
        adv_index = intent.getStringExtra("index");
        // The logged-in user's registration id. It keys the category check, the cart list and the
        // cart insert.
        user_id = sharedPref.getRegId(getApplicationContext());
        init();
        // adv and category come from preferences written by the screen that opened this one.
        // userCategoryResponce checks category against the user's open categories.
        adv =  sharedPref.getAdvImageId(this);
        category =  sharedPref.getAdvCateIdSpecific(getApplicationContext());
        // The reply's handler decides whether the chain goes on to the cities and the advert, or
        // stops at the lock message that returns to Home.
        requestForUserAdvertiseCategory();
        // Both views are looked up after init(). The details response uses them for the cart badge
        // and for the cart visibility.
        cart_display = (RelativeLayout) findViewById(R.id.cart_counter_disp);
        // The count text sits inside the cart layout, so it is found through that view.
        tv_cart_counte = (TextView) findViewById(R.id.cart).findViewById(R.id.tv_cart_counte);
        pdftext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens only when the stored name is not empty and not the text null. It
                // is opened with ACTION_VIEW, so whichever installed app handles the address shows
                // the file.
                if (!(pdf.toString().equalsIgnoreCase("null")) && !(pdf.toString().equalsIgnoreCase(""))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://files.example/PdfUploadFolder/" + pdf)));
                    Uri uri = Uri.parse("http://files.example/PdfUploadFolder/" + pdf);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                }
            }
        });

        // Tapping the cart badge opens the cart screen.
        cart_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AdvertiseDetails.this, Activity_add_to_cart_detail.class);
                startActivity(i);
            }
        });
        // The page list exists before any response can fill it, so the arrow handlers can always
        // clear it.
        imageDetailses = new ArrayList();
        fullscreenDialog = new Dialog(AdvertiseDetails.this, R.style.DialogFullscreen);
        // Registers the call-state listener and the click handlers of the eight call icons.
        userCall();
        adv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video id is read from the link text shown, then handed to the YouTube app
                // through its vnd.youtube scheme. Without an app for that scheme, the
                // ActivityNotFoundException is shown in an alert.
                String id = Utils.extractVideoId(adv_link.getText().toString());
                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
                try {
                    startActivity(appIntent);
                } catch (ActivityNotFoundException ex) {
                    Utils.displayAlertDialog(AdvertiseDetails.this, "Error", "" + ex, getString(R.string.ok), false, "", null);
                }
            }


        });
        // The website views hold the address as the profile sent it, and the scheme is put in
        // front before the browser gets it.
        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser("http://"+website.getText().toString());
            }
        });
        admin_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser("http://"+admin_website.getText().toString());
            }
        });
        admin_othor_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser("http://"+admin_othor_website.getText().toString());
            }
        });

        // Wires the share button. The image and texts it shares are set later, by the details
        // response.
        shareSingleAdvertiseDetail();
        // Toggles the extra contact rows. The icon's tag, plus or minus, holds the state.
        // Expanding also sends the advertiseLinkCount request with the stored advert id. Any
        // exception, such as a view without a tag, is shown in an alert.
        userPlusImgLYT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!urlvde.isEmpty() && !urlvde.equalsIgnoreCase("null")) {
                        sampleDemoLYT.setVisibility(View.GONE);
                    } else {
                        sampleDemoLYT.setVisibility(View.GONE);
                    }
                    if (userPlusIMG.getTag().toString().equals("plus")) {
                        userMoreContactLYT.setVisibility(View.VISIBLE);
                        adminMoreContactLYT.setVisibility(View.VISIBLE);
                        userPlusIMG.setTag("minus");
                        sampleDemoLYT.setVisibility(View.GONE);
                        userAdminViewLine.setVisibility(View.VISIBLE);
                        userPlusIMG.setImageResource(R.drawable.ic_minus_white);
                        requestForAdvertiseLinkCount(sharedPref.getAdvImageId(AdvertiseDetails.this));
                    } else {
                        adminMoreContactLYT.setVisibility(View.GONE);
                        userAdminViewLine.setVisibility(View.GONE);
                        userMoreContactLYT.setVisibility(View.GONE);
                        userPlusIMG.setTag("plus");
                        userPlusIMG.setImageResource(R.drawable.plis_ic);
                    }
                } catch (Exception ex) {
                    Utils.displayAlertDialog(AdvertiseDetails.this, "Error", "" + ex, getString(R.string.ok), false, "", null);
                }
            }
        });
        // The dialog's layout must be set before its views can be looked up below.
        fullscreenDialog.setContentView(R.layout.dialog_fullscreen);
        ImageView img_dialog_fullscreen_close = (ImageView) fullscreenDialog.findViewById(R.id.img_dialog_fullscreen_close);

        // These views live in the dialog's layout, so they are found on the dialog, not on the
        // activity.
        editTxtInquiryQuantityAdvertiseDetails = (EditText)fullscreenDialog.findViewById(R.id.InquiryQuantityAdvertiseDetails);
        advertiseFullDetailsMessageInqPart1 = (EditText) fullscreenDialog.findViewById(R.id.advertiseFullDetailsMessageInqPart1);
        SelectUnitInqMailSpin1 = (BetterSpinner) fullscreenDialog.findViewById(R.id.SelectUnitInqMailSpin1);
        txtViewAdvertiseName = (TextView) fullscreenDialog.findViewById(R.id.txtViewAdvertiseName);
        txtViewCompanyName = (TextView) fullscreenDialog.findViewById(R.id.txtViewCompanyName);
        txtInputLayoutInquiary = (TextInputLayout) fullscreenDialog.findViewById(R.id.txtInputLayoutInquiary);
         // The unit choices come from the selectUnits array resource, which the add-to-cart dialog
         // also uses.
         String selectUnits[] = getResources().getStringArray(R.array.selectUnits);
        btnInqSendEmail = (Button)fullscreenDialog.findViewById(R.id.btnInqSendEmail);
        ArrayAdapter<String> spin_adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_custom, selectUnits);
        SelectUnitInqMailSpin1.setAdapter(spin_adapter);
        // The inquiry icon shows the prepared full-screen dialog; the same dialog object is shown
        // each time, with whatever text it kept.
        advertiseDetailsInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertiseDetails.this.fullscreenDialog.show();
            }
        });
        img_dialog_fullscreen_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertiseDetails.this.fullscreenDialog.dismiss();
            }
        });
        // Sending hands the dialog fields over to the second inquiry step. No request is made from
        // here.
        btnInqSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                senEmailNow();
            }
        });

        /*....on CLK FOR next and previous button...........*/
        btnTxtViewgetPreviousPageIdForAdvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything the last record put into the lists and views is dropped before the
                // new record is requested, because the details parser appends to them. This button
                // loads the record stored from the reply's next array, and its visibility follows
                // that array too.
                imageDetailses.clear();
                textViewList.clear();
                isSelected.clear();
                type_list.clear();
                image_list.clear();
                // The pager must hear that its pages are gone before it lays out again.
                if (customPageAdapter != null) customPageAdapter.notifyDataSetChanged();
                changeScrollViewVisibility.setVisibility(View.GONE);
                changeScrollViewVisibility.setVisibility(View.VISIBLE);
                requestForNextRecord();
            }
        });
        btnTxtViewgetNextPageIdForAdvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button loads the record stored from the reply's previous array. It is shown
                // only when that array was present in the last reply.
                imageDetailses.clear();
                textViewList.clear();
                isSelected.clear();
                type_list.clear();
                image_list.clear();
                // The pager must hear that its pages are gone before it lays out again.
                if (customPageAdapter != null) customPageAdapter.notifyDataSetChanged();
                changeScrollViewVisibility.setVisibility(View.GONE);
                changeScrollViewVisibility.setVisibility(View.VISIBLE);
                requestForPreviousRecord();
            }
        });
        // onBackPressed decides between returning to the previous screen and opening Home.
        // finish() closes this screen in both cases.
        finishAdvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        // Links the thumbnail strip and the pager. Both handlers read horizontalListViewAdapter
        // and customPageAdapter when they fire, and the details response sets those adapters.
        setAdapterBorder();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A call that ends after this screen is gone does not reopen it.
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Makes the single image open its stored link in whatever app handles the address. The link
     * must be non-empty, must not be or contain the text null, and must have no spaces.
     * AdvertiseDetailsResponse stores a single space when the record has no usable link, so that
     * case sets no handler and only logs the value.
     */
    private void setZoomSingleImage() {
        if (!sharedPref.getAdvSingleImageForAdvDet(getApplicationContext()).contains(" ") &&
                !sharedPref.getAdvSingleImageForAdvDet(getApplicationContext()).contains("null") &&
                !sharedPref.getAdvSingleImageForAdvDet(getApplicationContext()).isEmpty() &&
                !sharedPref.getAdvSingleImageForAdvDet(getApplicationContext()).equalsIgnoreCase("null") &&
                !sharedPref.getAdvSingleImageForAdvDet(getApplicationContext()).equalsIgnoreCase("")) {
            imageviewSingleAdveImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "" + sharedPref.getAdvSingleImageForAdvDet(getApplicationContext());
                    Log.e("1122 ", url);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });
        } else {
            Log.e("1122 ", "" + sharedPref.getAdvSingleImageForAdvDet(getApplicationContext()));
        }
    }

    /**
     * The first step of adding to the cart: asks cart_count.php whether this advert is already
     * there. The reply goes to addcartcount, which either reports the duplicate or opens the add
     * dialog. A null id is sent as an empty string.
     */
    public void checkItemCount(String id, String index, String reg_id, String cat_id){
        try {
            ACTION = CART_INSERTED;
            JSONObject jsonObject = new JSONObject();
            if(id!=null && id!="") {
                jsonObject.put("adv_id",id);
            }
            else {
                jsonObject.put("adv_id", "");
            }
            jsonObject.put("adv_index", index);
            jsonObject.put("advreg_id", reg_id);
            jsonObject.put("advcategory_id", cat_id);

            Log.e("all", jsonObject.toString());
            new BaseAPIService(this, "", "cart_count.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request),
                    getString(R.string.ok), false, "", null);
        }
    }
    /**
     * Asks for the user's cart list; AdvertiseListResponse turns its length into the badge number.
     * It is called after each record loads, after an item is added and when the screen restarts.
     */
    private void getCartDetails(String user_id) {
        try {
            ACTION = ADV_CART_COUNTER;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advreg_id", user_id);
            new BaseAPIService(this, "", "view_cart_adv_detail.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /*.....................get USER DETAILS FOR ENQUIARY*/
    private void getInquiryDetails(int regId) {
        // Looks up the user's details by registration id. A 200 reply opens the inquiry dialog in
        // getInqResponse.
        try {
            ACTION = GET_INQ_DETAILS;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reg_id", regId);
            new BaseAPIService(this, "", "selectuserdetail.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Asks user_lock.php which categories are open to this user. userCategoryResponce uses the
     * reply to decide whether the advert may be shown.
     */
    private void requestForUserAdvertiseCategory(){
        try {
            ACTION = USER_CATEGORY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reg_id",user_id);
            new BaseAPIService(this, "", "user_lock.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request),
                    getString(R.string.ok), false, "", null);
        }
    }
    /**
     * Fetches every city, sending an empty JSON object as the body. getCityResponse builds the
     * id-to-name map from the reply and then requests the advert.
     */
    private void requestForCityList() {
        try {
            ACTION = CITY_LIST_REQUEST;
            JSONObject jsonObject = new JSONObject();
            new BaseAPIService(this, "", "getcity.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request),
                    getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sends the advert id to advertiseLinkCount.php when the contact rows are expanded. Only a
     * reply that is not 200 shows anything.
     */
    private void requestForAdvertiseLinkCount(String advImageId) {
        try {
            ACTION = ADV_SHOW_COUNT_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advId", advImageId);
            new BaseAPIService(this, "", "advertiseLinkCount.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request),
                    getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Decides whether the advert's category is open to the user. The data.category array holds
     * either the string all, which shows the lock message, or objects whose cat_id values are
     * collected. For example, with category 7 and entries for 3 and 7, the match on the second
     * entry sets opencate_id and the city request goes out. With entries 3 and 5 only, nothing
     * matches and the lock message shows. An empty array also shows it.
     */
    private void userCategoryResponce(String response) {
        Log.e("useropencategory",response);
        JSONObject jObject = null;
        try{
            jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String msg = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("category");
                    final List<String> allNames = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        if (jsonArray.length() > 0) {
                            if (jsonArray.getString(i).equalsIgnoreCase("all")) {
                                getCategoryLockMessage();
                            }else {
                                String valueFromJson = jsonArray.getJSONObject(i).getString("cat_id");
                                allNames.add(valueFromJson);
                            }
                        }
                    }
                    if (allNames.size()>0) {
                        for(int j = 0;j<allNames.size();j++){
                            if (allNames.get(j).toString().contentEquals(category)) {
                                opencate_id = category.toString();
                                break;
                            }
                        }
                        // opencate_id was set from category.toString(), which for a String returns
                        // the same object. So this reference comparison holds only once a match
                        // has set opencate_id.
                        if(opencate_id == category){
                            // The city names come first; getCityResponse then requests the details.
                            requestForCityList();
                        }
                        else{
                            getCategoryLockMessage();
                        }
                    }
                    else {
                        getCategoryLockMessage();
                    }
                    break;
                // Codes 201, 202, 500 and any other code show the server's msg in an error alert.
                case 201:
                    Utils.displayAlertDialog(this,getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(this,getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(this,getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(this,getString(R.string.error), msg, getString(R.string.ok), false, "", null);
                    break;
            }
        }
        catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Runs when the category is locked. The PDF bar, price, arrows, inquiry and share controls are
     * hidden and the lock message shows. After 5000 ms the timer closes the message, opens Home
     * and finishes this screen. The timer's task runs on the Timer's own thread, not on the main
     * thread.
     */
    private  void getCategoryLockMessage(){
        pdfToolBAr.setVisibility(View.INVISIBLE);
        adv_price.setVisibility(View.INVISIBLE);
        btnTxtViewgetPreviousPageIdForAdvDetails.setVisibility(View.INVISIBLE);
        btnTxtViewgetNextPageIdForAdvDetails.setVisibility(View.INVISIBLE);
        advertiseDetailsInquiry.setVisibility(View.INVISIBLE);
        imageViewShareAdvertiseDetails.setVisibility(View.INVISIBLE);
        final AlertDialog.Builder builder = new  AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.lock_category_msg));
        builder.setCancelable(true);
        final AlertDialog closedialog = builder.create();
        closedialog.show();
        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            public void run() {
                closedialog.dismiss();
                timer2.cancel(); //this will cancel the timer of the system
                Intent homeIntent = new Intent(AdvertiseDetails.this, Home.class);
                startActivity(homeIntent);
                finish();
            }
        }, 5000); // the timer will count 5 seconds....

    }

    /**
     * requestForAddCartDetail sets this to 1. addcartresponce acts on a 200 reply only while it is
     * 1 and then resets it, so only the reply to an insert made here shows the added message.
     */
    int i = 0;
    /**
     * Handles the cart insert reply. On code 200 with the flag set, it confirms with a toast and
     * refreshes the badge through getCartDetails. Other codes do nothing, and a reply that cannot
     * be parsed shows its parse message in an alert.
     */
    public void addcartresponce(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String smsg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                  if(i == 1){
                      Toast.makeText(this, "Your product is added to the cart", Toast.LENGTH_SHORT).show();
                      getCartDetails(user_id);
                      i = 0;
                  }

                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }
    /**
     * Handles the cart_count reply. countvalue takes the result of the last entry of data.user, so
     * entries with result 0 then 1 end at 1 and the duplicate toast shows; otherwise the add
     * dialog opens. An empty array leaves countvalue as an earlier reply set it, or 0 at first.
     */
    public void addcartcount(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            Log.e("responce ",response);
            int code = jObject.optJSONObject("data").optInt("code");
            String msg = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("user");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        countvalue = jsonArray.getJSONObject(i).getInt("result");
                    }
                    if(countvalue == 1) {
                        Toast.makeText(this, "This Product is already in your Cart", Toast.LENGTH_SHORT).show();
                    } else {
                        // adv and cat_id are the shown record's ids, replaced by each details
                        // response, so the item added is the one on screen.
                        openDialogAddToCart(adv,adv_index,user_id,cat_id);
                    }

                    break;
                case 201:
                    break;
                case 202:
                    break;
                case 500:
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the add-to-cart dialog from its layout on each call, so its views are fresh each time
     * while the fields point to the latest ones. The dialog can't be cancelled from outside; only
     * Save with valid input or Cancel closes it. The arguments are copied into finals so the Save
     * handler can use them.
     */
    public void openDialogAddToCart(String id,String index, String reg_id, String cat_id) {
        Log.e("id: ",id);
        Log.e("id: ",index);
        Log.e("id: ",reg_id);
        Log.e("id: ",cat_id);
        View customDialog = getLayoutInflater().inflate(R.layout.alert_dialog_add_to_cart, null);
        NotificationAdvertisequantity = (EditText) customDialog.findViewById(R.id.InquiryQuantityAdvertiseDetails);
        NotificationAdvertisenote = (EditText) customDialog.findViewById(R.id.NotificationAdvertisenote);
        NotificationAdvertiseunit = (BetterSpinner) customDialog.findViewById(R.id.qtyunit);
        NotificationBtnSave = (Button) customDialog.findViewById(R.id.NotificationBtnSave);
        NotificationBtnCancel = (Button) customDialog.findViewById(R.id.NotificationBtnCancel);
        status = (Spinner) customDialog.findViewById(R.id.status);
        final String adv_index = index;
        final String adv_id = id;
        final String advreg_id = reg_id;
        final String advcategory_id = cat_id;
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(customDialog);
        dialog.setCancelable(false);
        dialog.show();

        // The four status choices; the chosen text is sent as the status value.
        String[] statusvalue = {"Final Order", "Quotation", "Discussion on order","Please keep goods ready, i will collect"};
        String selectUnits [] = getResources().getStringArray(R.array.selectUnits);
        ArrayAdapter<String> spin_adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_custom, selectUnits);
        NotificationAdvertiseunit.setAdapter(spin_adapter);

        ArrayAdapter<String> status_adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_custom, statusvalue);
        status.setAdapter(status_adapter);
        // status1 takes the text of whichever item the spinner reports as selected.
        status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                status1 = (String) status.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        NotificationBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: empty quantity, the
                // quantity text 0 (which is also cleared for new entry), no unit, then no status.
                // Each failure shows a toast and keeps the dialog open.
                if (NotificationAdvertisequantity.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(AdvertiseDetails.this, "Please Enter Quantity", Toast.LENGTH_SHORT).show();
                } else if(NotificationAdvertisequantity.getText().toString().equalsIgnoreCase("0")) {
                    Toast.makeText(AdvertiseDetails.this,"Quantity zero is not allowed", Toast.LENGTH_SHORT).show();
                    NotificationAdvertisequantity.setText("");

                }else if (NotificationAdvertiseunit.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(AdvertiseDetails.this, "Select Any one unit", Toast.LENGTH_SHORT).show();
                } else if (status1.toString().equalsIgnoreCase("")) {
                    Toast.makeText(AdvertiseDetails.this, "Select Any one Status", Toast.LENGTH_SHORT).show();
                } else {
                    // The trimmed values are passed along, and the dialog closes only after the
                    // request has been started.
                    String qtyname = NotificationAdvertisequantity.getText().toString().trim();
                    String notedetail = NotificationAdvertisenote.getText().toString().trim();
                    String unit = NotificationAdvertiseunit.getText().toString().trim();
                    requestForAddCartDetail(status1, unit, qtyname, notedetail, adv_id, adv_index, advreg_id, advcategory_id);
                    dialog.dismiss();
                }
            }
        });
        NotificationBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             dialog.dismiss();
            }
        });
    }

    /**
     * Sends the cart insert to insert_cart_adv_detail.php. The flag i is set first so that
     * addcartresponce knows a reply to this insert is due. adv_qty, adv_note and unit are read
     * from the dialog fields as typed. A null advert id is sent as an empty string.
     */
    private void requestForAddCartDetail(String status1, String unit, String qty, String note, String adv_id, String adv_index, String advreg_id, String advcategory_id) {
        try {
            i = 1;
            ACTION = ADV_CART_STATUS;
            JSONObject jsonObject = new JSONObject();
            if(adv_id!=null && adv_id!="") {
                jsonObject.put("adv_id",adv_id);
            }
            else {
                jsonObject.put("adv_id","");
            }
            jsonObject.put("adv_index", adv_index);
            jsonObject.put("advreg_id", advreg_id);
            jsonObject.put("advcategory_id", advcategory_id);
            jsonObject.put("adv_qty", NotificationAdvertisequantity.getText().toString());
            jsonObject.put("adv_note", NotificationAdvertisenote.getText().toString());
            jsonObject.put("unit", NotificationAdvertiseunit.getText().toString());
            jsonObject.put("status", status1);
            Log.e("all", jsonObject.toString());
            new BaseAPIService(this, "", "insert_cart_adv_detail.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sets the cart badge to the number of entries in data.user: three entries give 3 and none
     * gives 0. Other codes leave the badge as it was.
     */
    private void AdvertiseListResponse(String response) {
        Log.e("1252", response);
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String msg = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("user");
                    Log.e("1111909090 ", jsonArray.toString());
                    count = jsonArray.length();
                    if(count == 0){
                        tv_cart_counte.setText("0");
                    } else {
                        tv_cart_counte.setText(String.valueOf(count));
                    }
                    break;
                case 201:
                    break;
                case 202:
                    break;
                case 500:
                    break;
                default:
                    break;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /*.........SEND EMAIL REQUEST.............*/
    private void senEmailNow() {
        // Stores the dialog's quantity, unit and details in preferences and opens the second
        // inquiry screen, which reads them back. No request is made from here.
        isValid = true;
        if (isValid) {
                String Qty = editTxtInquiryQuantityAdvertiseDetails.getText().toString();
                String fullDetailsInq1 = advertiseFullDetailsMessageInqPart1.getText().toString();
                Intent goToPArtInq2 = new Intent(this, EnquiaryPart2SendAcitivity.class);
                sharedPref.setInqPart1DetailsQty(getApplicationContext(),Qty);
                sharedPref.setInqPart1DetailsSelectUnits(getApplicationContext(),SelectUnitInqMailSpin1.getText().toString());
                sharedPref.setInqPart1DetailsFullDetails(getApplicationContext(),fullDetailsInq1);
                startActivity(goToPArtInq2);
        }
    }

    /**
     * Parses one advert reply and fills the whole screen. The thumbnail lists and the stored
     * inquiry title and description are reset first, because every step below appends or
     * overwrites. For each entry of data.advertise it stores the ids, builds the pager and strip,
     * the video, the description, both profiles, the rights, the PDF link and the neighbour ids.
     * After the loop it refreshes the cart and picks which contact blocks show. Any exception is
     * shown with its message.
     */
    private void AdvertiseDetailsResponse(String response) {
        image_list.clear();
        type_list.clear();
        isSelected.clear();
        refreshWholeRelativeLayout.invalidate();
        refreshWholeRelativeLayout.requestLayout();
        sharedPref.setInqPart1Title(getApplicationContext(),"");
        sharedPref.setInqPart1Desc(getApplicationContext(),"");
        // Drops the cached thumbnail views, so no view bound to the last record's images is
        // reused.
        viewPagerTypeRecyclerView.getRecycledViewPool().clear();
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(response);
            Log.e("AdvertiseDetails", response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("advertise");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // The title is passed through preferences and shown unless it is empty or
                        // contains the text null.
                        sharedPref.setAdvName(getApplicationContext(), jsonObject.getString("adv_title"));
                        if (!sharedPref.getAdvName(getApplicationContext()).contains("null") && !sharedPref.getAdvName(getApplicationContext()).isEmpty() &&
                                !sharedPref.getAdvName(getApplicationContext()).equalsIgnoreCase("null") && !sharedPref.getAdvName(getApplicationContext()).equalsIgnoreCase("")) {
                            tvAdvertiseDetailsTitle.setText(sharedPref.getAdvName(getApplicationContext()));
                        } else {
                            tvAdvertiseDetailsTitle.setText("");
                        }
                        // adv_scndimg names the single image shown above the details, and
                        // img_url_link is where tapping it leads. A missing or blank link is
                        // stored as a single space, which setZoomSingleImage treats as no link.
                        sharedPref.setSaveAdvSingleImage(getApplicationContext(), jsonObject.getString("adv_scndimg"));

                        if(jsonObject.isNull("img_url_link"))
                        {
                            sharedPref.setAdvSingleImageForAdvDet(getApplicationContext(), " ");
                        }
                        else
                        {
                            String imgurl = jsonObject.getString("img_url_link");
                            if(!imgurl.equalsIgnoreCase("") && !imgurl.isEmpty() && !imgurl.equalsIgnoreCase("null"))
                            {
                                sharedPref.setAdvSingleImageForAdvDet(getApplicationContext(),jsonObject.getString("img_url_link"));
                            }
                            else{
                                sharedPref.setAdvSingleImageForAdvDet(getApplicationContext(), " ");

                            }
                        }

                        // The single image loads from the uploads folder with a placeholder. Its
                        // tap handler is set only when the image is shown.
                        if (!sharedPref.getSaveAdvSingleImage(getApplicationContext()).contains("null") && !sharedPref.getSaveAdvSingleImage(getApplicationContext()).isEmpty() &&
                                !sharedPref.getSaveAdvSingleImage(getApplicationContext()).equalsIgnoreCase("null") && !sharedPref.getSaveAdvSingleImage(getApplicationContext()).equalsIgnoreCase("")) {
                            imageviewSingleAdveImage.setVisibility(View.VISIBLE);
                            Picasso.with(AdvertiseDetails.this)
                                    .load("http://files.example/uploads/" + sharedPref.getSaveAdvSingleImage(getApplicationContext()))
                                    .placeholder(R.drawable.no_immage).into(imageviewSingleAdveImage);
                            setZoomSingleImage();
                        } else {
                            imageviewSingleAdveImage.setVisibility(View.GONE);
                        }


                        // These ids of the record are stored for the inquiry screens.
                        sharedPref.setIdForInq(getApplicationContext(), jsonObject.getString("id"));
                        sharedPref.setRegIdForInq(getApplicationContext(), jsonObject.getString("reg_id"));
                        sharedPref.setCatIdForInq(getApplicationContext(), jsonObject.getString("category_id"));
                        // The cart and the contact count follow the record shown, also after next/previous.
                        adv = jsonObject.getString("id");
                        cat_id = jsonObject.getString("category_id");
                        // The stored image id follows the record, so expanding the contacts sends
                        // the id of the advert shown.
                        sharedPref.setAdvImageId(getApplicationContext(), adv);

                        /*.......................if IMAGE IS NULL AND IMAGE GOT FROM DEFAULT_IMAGE COLUMN.............*/
                        if (jsonObject.isNull("image") && !jsonObject.isNull("def_image")) {
                            // With no images of its own, only the first def_image entry becomes a
                            // page, holding its image or the no_image_available marker and empty
                            // texts. Later entries are skipped, and the strip stays hidden.
                            imageDetailses.clear();
                            viewPagerTypeRecyclerView.setVisibility(View.GONE);
                            viewImageDetailsRecyclerView.setVisibility(View.VISIBLE);
                            JSONArray image_array = jsonObject.getJSONArray("def_image");
                            for (int j1 = 0; j1 < image_array.length(); j1++) {
                                ImageDetails imageDetails = new ImageDetails();
                                JSONObject image_json_Object = image_array.getJSONObject(j1);
                                if (j1 == 0) {
                                    if (image_json_Object.isNull("image")) {
                                        imageDetails.setImage("no_image_available");
                                        image_list.add("no_image_available");
                                        type_list.add("");
                                        isSelected.add(false);
                                    } else {
                                        imageDetails.setImage(image_json_Object.getString("image"));
                                        shareSingleImage = image_json_Object.getString("image");
                                        image_list.add(image_json_Object.getString("image"));
                                        type_list.add("");
                                        isSelected.add(false);
                                    }
                                    imageDetails.setTitle("");
                                    imageDetails.setDesc("");
                                    imageDetails.setPdfLink("");
                                    imageDetailses.add(imageDetails);

                                }

                            }

                            // A new adapter replaces the old one, so the pager starts on the new
                            // pages. setAdapterBorder then ties the pager to the strip again.
                            if (imageDetailses != null) {
                                viewPagerTypeRecyclerView.setVisibility(View.GONE);
                                viewPagerTypeRecyclerView.getRecycledViewPool().clear();
                                viewImageDetailsRecyclerView.setVisibility(View.VISIBLE);
                                customPageAdapter = new CustomPageAdapter(this, imageDetailses);
                                viewImageDetailsRecyclerView.setAdapter(customPageAdapter);
                                customPageAdapter.notifyDataSetChanged();
                                setAdapterBorder();
                            }
                        }
                        // Without an image array the strip is hidden. With one, the pager and the
                        // strip are rebuilt from it below.
                        if (jsonObject.isNull("image")) {
                            viewPagerTypeRecyclerView.setVisibility(View.GONE);
                            viewPagerTypeRecyclerView.getRecycledViewPool().clear();
                            advImageForDefaultImageForAdvDetails.setVisibility(View.GONE);
                            viewImageDetailsRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            viewPagerTypeRecyclerView.setVisibility(View.VISIBLE);
                            viewPagerTypeRecyclerView.getRecycledViewPool().clear();
                            advImageForDefaultImageForAdvDetails.setVisibility(View.GONE);
                            viewImageDetailsRecyclerView.setVisibility(View.VISIBLE);
                            try {
                                // A JSON array read with getString gives its own text, which is
                                // never empty and never null, so the array is then read.
                                String str = jsonObject.getString("image");
                                if (!str.equalsIgnoreCase("") && !str.isEmpty() && !str.equalsIgnoreCase("null")) {
                                    JSONArray image_array = jsonObject.getJSONArray("image");
                                    // Entry 0 gives two pages: its image alone, then its images
                                    // file with title, description, PDF and type. Each later entry
                                    // gives one page. For example, entries {image a, images b,
                                    // type t1} and {images c, type t2} give pages a, b and c,
                                    // image_list [a, b, c] and type_list ["", t1, t2], so
                                    // thumbnail n matches page n.
                                    for (int j = 0; j < image_array.length(); j++) {
                                        ImageDetails imageDetails = new ImageDetails();
                                        ImageDetails imageDetails1 = new ImageDetails();
                                        JSONObject image_json_Object = image_array.getJSONObject(j);
                                        if (j == 0) {
                                            // A first entry without an image gets the
                                            // no_image_available marker and a single list entry.
                                            if (image_json_Object.isNull("image")) {
                                                imageDetails.setImage("no_image_available");
                                                image_list.add("no_image_available");
                                                type_list.add("");
                                                isSelected.add(false);
                                                imageDetails1.setImage("no_image_available");
                                                imageDetails1.setTitle("");
                                                imageDetails1.setPdfLink("");
                                                imageDetails1.setDesc("");
                                                imageDetails1.setType("");
                                            } else {
                                                image_list.add(image_json_Object.getString("image"));
                                                type_list.add("");
                                                isSelected.add(false);
                                                // The first entry's image is the one the share
                                                // button sends.
                                                shareSingleImage = image_json_Object.getString("image");

                                                image_list.add(image_json_Object.getString("images"));
                                                type_list.add(image_json_Object.getString("adv_type"));
                                                isSelected.add(false);
                                                imageDetails1.setImage(image_json_Object.getString("image"));
                                                imageDetails1.setTitle("");
                                                imageDetails1.setPdfLink("");
                                                imageDetails1.setDesc("");
                                                imageDetails1.setType("");
                                                imageDetails.setTitle(image_json_Object.getString("adv_title"));
                                                imageDetails.setImage(image_json_Object.getString("images"));
                                                imageDetails.setDesc(image_json_Object.getString("adv_description"));
                                                imageDetails.setPdfLink(image_json_Object.getString("adv_pdf"));
                                                imageDetails.setType(image_json_Object.getString("adv_type"));
                                            }
                                        } else {
                                            image_list.add(image_json_Object.getString("images"));
                                            type_list.add(image_json_Object.getString("adv_type"));
                                            isSelected.add(false);
                                            imageDetails.setTitle(image_json_Object.getString("adv_title"));
                                            imageDetails.setImage(image_json_Object.getString("images"));
                                            imageDetails.setDesc(image_json_Object.getString("adv_description"));
                                            imageDetails.setPdfLink(image_json_Object.getString("adv_pdf"));
                                            imageDetails.setType(image_json_Object.getString("adv_type"));
                                        }
                                        /*.....first image.......main title description from json string...................*/
                                        if (j == 0) {
                                            imageDetailses.add(imageDetails1);
                                            imageDetailses.add(imageDetails);
                                        } else {
                                            imageDetailses.add(imageDetails);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A bad image entry stops the remaining images but not the record,
                                // and the pages built so far still get adapters below.
                                Utils.displayAlertDialog(AdvertiseDetails.this, "ErrorIMG", "" + e.getMessage(), getString(R.string.ok), false, "", null);
                            }
                            // Both adapters are created anew for the new lists, and the strip's
                            // selection list starts with every entry false.
                            if (imageDetailses != null) {
                                viewImageDetailsRecyclerView.setVisibility(View.VISIBLE);
                                horizontalListViewAdapter = new HorizontalListViewAdapter(this, image_list, type_list, isSelected);
                                viewPagerTypeRecyclerView.setAdapter(horizontalListViewAdapter);
                                horizontalListViewAdapter.notifyDataSetChanged();
                                viewPagerTypeRecyclerView.getRecycledViewPool().clear();
                                customPageAdapter = new CustomPageAdapter(AdvertiseDetails.this, imageDetailses);
                                viewImageDetailsRecyclerView.setAdapter(customPageAdapter);
                                customPageAdapter.notifyDataSetChanged();
                                setAdapterBorder();
                                // A single image needs no strip: with image_list of size 1 the
                                // strip is hidden, and from 2 on it shows.
                                if (image_list.size()<2){
                                    viewPagerTypeRecyclerView.setVisibility(View.GONE);
                                } else {
                                    viewPagerTypeRecyclerView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The record's title and description are kept for the share text.
                        titleWithSingleImg = jsonObject.getString("adv_title");
                        descWithSingleImage = jsonObject.getString("adv_description");
                        urlvde = jsonObject.getString("link");
                        // A link that is empty or the text null hides the video block.
                        if (!jsonObject.getString("link").toString().isEmpty() && !jsonObject.getString("link").toString().equalsIgnoreCase("null")) {
                            // The video id is read from any form of YouTube link, also a watch page
                            // address with a query; another link gives its last path segment.
                            String videoId = Utils.extractVideoId(urlvde);
                            // The fallback keeps ?, = and & as they are and escapes the rest of
                            // the last path segment. For a link ending in /abc?t=1, the id part is
                            // abc?t=1.
                            String filename = videoId != null ? videoId : Uri.encode(urlvde.substring(urlvde.lastIndexOf("/") + 1), "?=&");
                            adv_video_lyt.setVisibility(View.VISIBLE);
                            sampleDemoLYT.setVisibility(View.GONE);
                            adv_video.setVisibility(View.VISIBLE);
                            adv_link.setText(urlvde);
                            // The embed frame has a fixed size of 342 by 300 inside a minimal
                            // page.
                            String playVideo = "<html><body><iframe class=\"youtube-player\" type=\"text/html\" width=\"342\" height=\"300\" src=\"http://www.youtube.com/embed/" + filename + "\" frameborder=\"0\"></body></html>";
                            // Returning false lets the WebView itself load any link the player
                            // follows, rather than handing it to another app.
                            adv_video.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    return false;
                                }
                            });
                            WebSettings webSettings = adv_video.getSettings();
                            // The embedded player needs JavaScript to run.
                            webSettings.setJavaScriptEnabled(true);
                            adv_video.loadData(playVideo, "text/html", "utf-8");
                        } else {
                            adv_video_lyt.setVisibility(View.GONE);
                            adv_video.setVisibility(View.GONE);
                        }
                        // The description block shows only when its text is non-empty and not the
                        // text null.
                        if (!jsonObject.getString("adv_description").isEmpty() && !jsonObject.getString("adv_description").equalsIgnoreCase("null")) {
                            discriptionLYT.setVisibility(View.VISIBLE);
                            adv_discription.setText(jsonObject.getString("adv_description"));
                        } else {
                            discriptionLYT.setVisibility(View.GONE);
                        }
                        if (!jsonObject.getString("adv_title").toString().isEmpty() && (!jsonObject.getString("adv_title").toString().equalsIgnoreCase("null") || !jsonObject.getString("adv_description").isEmpty()) &&
                                (!jsonObject.getString("adv_description").equalsIgnoreCase("null") || jsonObject.getString("price").equals("0")) &&
                                !jsonObject.getString("adv_title").toString().isEmpty() && !jsonObject.getString("adv_title").toString().equalsIgnoreCase("null") &&
                                !jsonObject.getString("adv_description").isEmpty() && !jsonObject.getString("adv_description").equalsIgnoreCase("null") &&
                                jsonObject.getString("price").equals("0")) {
                        }

                        /*.........ADMIN PROFILE................................................*/
                        JSONArray adminarray = jsonObject.getJSONArray("adminprofile");
                        // Each admin entry overwrites the same views, so the last entry wins. The
                        // city view gets the name mapped from city_id, or nothing when the id is
                        // unknown.
                        for (int k = 0; k < adminarray.length(); k++) {
                            JSONObject admin_jsonObject = adminarray.getJSONObject(k);
                            admin_name.setText(admin_jsonObject.getString("name"));
                            admin_address.setText(admin_jsonObject.getString("address"));
                            admin_city.setText(spinnerMap_getCity_name.get(admin_jsonObject.getString("city_id")));
                            admin_comp_name.setText(admin_jsonObject.getString("company_name"));
                            admin_contact.setText(admin_jsonObject.getString("contact_no"));
                            admin_othor_contact.setText(admin_jsonObject.getString("other_contact_no"));
                            admin_telephone.setText(admin_jsonObject.getString("telephone"));
                            admin_othor_telephone.setText(admin_jsonObject.getString("other_telephone"));
                            admin_email.setText(admin_jsonObject.getString("email"));
                            admin_othor_email.setText(admin_jsonObject.getString("other_email"));
                            admin_website.setText(admin_jsonObject.getString("website"));
                            admin_othor_website.setText(admin_jsonObject.getString("other_website"));
                        }
                        // checkFieldIsEmpty checks these views together, hiding the empty ones and
                        // showing the rest. The list keeps growing: the user views are added
                        // below, and it is emptied only before the next load.
                        textViewList.add(admin_name);
                        textViewList.add(admin_city);
                        textViewList.add(admin_comp_name);
                        textViewList.add(admin_othor_email);
                        textViewList.add(admin_othor_website);

                        checkFieldIsEmpty(textViewList);
                        // Each phone row shows only when its number is non-empty and not the text
                        // null. The row holds the call icon wired in userCall.
                        if (!admin_othor_contact.getText().toString().isEmpty() && !admin_othor_contact.getText().toString().equalsIgnoreCase("null")) {
                            admin_othor_call_LYT.setVisibility(View.VISIBLE);
                            admin_othor_contact.setVisibility(View.VISIBLE);
                        } else {
                            admin_othor_call_LYT.setVisibility(View.GONE);
                            admin_othor_contact.setVisibility(View.GONE);

                        }
                        if (!admin_contact.getText().toString().isEmpty() && !admin_contact.getText().toString().equalsIgnoreCase("null")) {
                            admin_call_lyt.setVisibility(View.VISIBLE);
                            admin_contact.setVisibility(View.VISIBLE);
                        } else {
                            admin_call_lyt.setVisibility(View.GONE);
                            admin_contact.setVisibility(View.GONE);

                        }
                        if (!admin_telephone.getText().toString().isEmpty() && !admin_telephone.getText().toString().equalsIgnoreCase("null")) {
                            admin_telephone_lyt.setVisibility(View.VISIBLE);
                            admin_telephone.setVisibility(View.VISIBLE);
                        } else {
                            admin_telephone_lyt.setVisibility(View.GONE);
                            admin_telephone.setVisibility(View.GONE);
                        }
                        if (!admin_othor_telephone.getText().toString().isEmpty() && !admin_othor_telephone.getText().toString().equalsIgnoreCase("null")) {
                            admin_othor_telephone_lyt.setVisibility(View.VISIBLE);
                            admin_othor_telephone.setVisibility(View.VISIBLE);
                        } else {
                            admin_othor_telephone_lyt.setVisibility(View.GONE);
                            admin_othor_telephone.setVisibility(View.GONE);
                        }
                        // The email label and field follow the primary email alone. When only the
                        // other email has text, both stay hidden here, and the other email's own
                        // view is left to checkFieldIsEmpty.
                        if ((!admin_email.getText().toString().isEmpty() && !admin_email.getText().toString().equalsIgnoreCase("null")) || (!admin_othor_email.getText().toString().isEmpty() && !admin_othor_email.getText().toString().equalsIgnoreCase("null"))) {
                            if (!admin_email.getText().toString().isEmpty() && !admin_email.getText().toString().equalsIgnoreCase("null")) {
                                admin_emailTL.setVisibility(View.VISIBLE);
                                admin_email.setVisibility(View.VISIBLE);
                            } else {
                                admin_email.setVisibility(View.GONE);
                                admin_emailTL.setVisibility(View.GONE);
                            }
                        } else {
                            admin_emailTL.setVisibility(View.GONE);
                            admin_email.setVisibility(View.GONE);
                        }
                        // The website and its label follow the same rule as the email.
                        if ((!admin_website.getText().toString().isEmpty() && !admin_website.getText().toString().equalsIgnoreCase("null")) || (!admin_othor_website.getText().toString().isEmpty() && !admin_othor_website.getText().toString().equalsIgnoreCase("null"))) {
                            if (!admin_website.getText().toString().isEmpty() && !admin_website.getText().toString().equalsIgnoreCase("null")) {
                                admin_websiteTL.setVisibility(View.VISIBLE);
                                admin_website.setVisibility(View.VISIBLE);
                            } else {
                                admin_website.setVisibility(View.GONE);
                                admin_websiteTL.setVisibility(View.GONE);
                            }
                        } else {
                            admin_websiteTL.setVisibility(View.GONE);
                            admin_website.setVisibility(View.GONE);
                        }
                        // The address and its label follow the address text alone, even when only
                        // a city is known.
                        if ((!admin_address.getText().toString().isEmpty() && !admin_address.getText().toString().equalsIgnoreCase("null")) || (!admin_city.getText().toString().isEmpty() && !admin_city.getText().toString().equalsIgnoreCase("null"))) {
                            if (!admin_address.getText().toString().isEmpty() && !admin_address.getText().toString().equalsIgnoreCase("null")) {
                                admin_addressTL.setVisibility(View.VISIBLE);
                                admin_address.setVisibility(View.VISIBLE);
                            } else {
                                admin_address.setVisibility(View.GONE);
                                admin_addressTL.setVisibility(View.GONE);
                            }

                        } else {
                            admin_addressTL.setVisibility(View.GONE);
                            admin_address.setVisibility(View.GONE);
                        }
                        /*...................USER PROFILE.........*/
                        JSONArray userarray = jsonObject.getJSONArray("userprofile");
                        // The last user entry wins, as for the admin. The company name is also
                        // stored as the inquiry description and shown capitalised in the inquiry
                        // dialog: shop gives By: Shop.
                        for (int j = 0; j < userarray.length(); j++) {
                            Log.e("AdvUP: ", "" + userarray);
                            JSONObject user_jsonObject = userarray.getJSONObject(j);
                            user_name.setText(user_jsonObject.getString("name"));
                            address.setText(user_jsonObject.getString("address"));
                            user_city.setText(spinnerMap_getCity_name.get(user_jsonObject.getString("city_id")));
                            comp_name.setText(user_jsonObject.getString("company_name"));

                            sharedPref.setInqPart1Desc(getApplicationContext(), user_jsonObject.getString("company_name"));
                            String Company = "" + sharedPref.getInqPart1Desc(getApplicationContext());
                            if (Company != null && !Company.equalsIgnoreCase("null") && !Company.equals("")) {
                                // The checks above leave at least one character, so substring(0,
                                // 1) always has a character to capitalise.
                                String capCompany = Company.substring(0, 1).toUpperCase() + Company.substring(1);
                                txtViewCompanyName.setText("By: " + capCompany);
                            } else {
                                sharedPref.setInqPart1Desc(getApplicationContext(), "");
                            }

                            contact.setText(user_jsonObject.getString("contact_no"));
                            user_othor_contact.setText(user_jsonObject.getString("other_contact_no"));
                            user_telephone.setText(user_jsonObject.getString("telephone"));
                            user_othor_telephone.setText(user_jsonObject.getString("other_telephone"));
                            email.setText(user_jsonObject.getString("email"));
                            user_othor_email.setText(user_jsonObject.getString("other_email"));
                            website.setText(user_jsonObject.getString("website"));
                            user_othor_website.setText(user_jsonObject.getString("other_website"));
                        }
                        // The user views join the admin ones, so this second check goes over the
                        // admin views again with the same result.
                        textViewList.add(user_name);
                        textViewList.add(address);
                        textViewList.add(user_city);
                        textViewList.add(comp_name);
                        textViewList.add(email);
                        textViewList.add(user_othor_email);
                        textViewList.add(website);
                        textViewList.add(user_othor_website);

                        checkFieldIsEmpty(textViewList);
                        if (!user_othor_contact.getText().toString().isEmpty() && !user_othor_contact.getText().toString().equals("null")) {
                            user_othor_call_LYT.setVisibility(View.VISIBLE);
                            user_othor_contact.setVisibility(View.VISIBLE);
                        } else {
                            user_othor_call_LYT.setVisibility(View.GONE);
                            user_othor_contact.setVisibility(View.GONE);

                        }
                        if (!contact.getText().toString().isEmpty() && !contact.getText().toString().equals("null")) {
                            user_call_lyt.setVisibility(View.VISIBLE);
                            contact.setVisibility(View.VISIBLE);
                        } else {
                            user_call_lyt.setVisibility(View.GONE);
                            contact.setVisibility(View.GONE);

                        }
                        if (!user_telephone.getText().toString().isEmpty() && !user_telephone.getText().toString().equals("null")) {
                            user_telephone_lyt.setVisibility(View.VISIBLE);
                            user_telephone.setVisibility(View.VISIBLE);
                        } else {
                            user_telephone_lyt.setVisibility(View.GONE);
                            user_telephone.setVisibility(View.GONE);
                        }
                        if (!user_othor_telephone.getText().toString().isEmpty() && !user_othor_telephone.getText().toString().equals("null")) {
                            user_othor_telephone_lyt.setVisibility(View.VISIBLE);
                            user_othor_telephone.setVisibility(View.VISIBLE);
                        } else {
                            user_othor_telephone_lyt.setVisibility(View.GONE);
                            user_othor_telephone.setVisibility(View.GONE);
                        }
                        if ((!email.getText().toString().isEmpty() && !email.getText().toString().equalsIgnoreCase("null")) || (!user_othor_email.getText().toString().isEmpty() && !user_othor_email.getText().toString().equalsIgnoreCase("null"))) {
                            if (!email.getText().toString().isEmpty() && !email.getText().toString().equalsIgnoreCase("null")) {
                                user_emailTL.setVisibility(View.VISIBLE);
                                email.setVisibility(View.VISIBLE);
                            } else {
                                email.setVisibility(View.GONE);
                                user_emailTL.setVisibility(View.GONE);
                            }
                        } else {
                            user_emailTL.setVisibility(View.GONE);
                            email.setVisibility(View.GONE);
                        }

                        // When neither website has text, only the label is hidden here, and the
                        // website view itself is left to checkFieldIsEmpty.
                        if ((!website.getText().toString().isEmpty() && !website.getText().toString().equalsIgnoreCase("null")) || (!user_othor_website.getText().toString().isEmpty() && !user_othor_website.getText().toString().equalsIgnoreCase("null"))) {
                            if (!website.getText().toString().isEmpty() && !website.getText().toString().equalsIgnoreCase("null")) {
                                user_websiteTL.setVisibility(View.VISIBLE);
                                website.setVisibility(View.VISIBLE);
                            } else {
                                website.setVisibility(View.GONE);
                                user_websiteTL.setVisibility(View.GONE);
                            }
                        } else {
                            user_websiteTL.setVisibility(View.GONE);

                        }
                        if ((!address.getText().toString().isEmpty() && !address.getText().toString().equalsIgnoreCase("null")) || (!user_city.getText().toString().isEmpty() && !user_city.getText().toString().equalsIgnoreCase("null"))) {
                            if (!address.getText().toString().isEmpty() && !address.getText().toString().equalsIgnoreCase("null")) {
                                user_addressTL.setVisibility(View.VISIBLE);
                                address.setVisibility(View.VISIBLE);
                            } else {
                                address.setVisibility(View.GONE);
                                user_addressTL.setVisibility(View.GONE);
                            }


                        } else {
                            user_addressTL.setVisibility(View.GONE);
                        }

                        /*....get advRight, user contact........*/
                        JSONArray rightsarray = jsonObject.getJSONArray("userrights");
                        // The rights come from the last entry of userrights. With an empty array,
                        // the values from the previous record stay.
                        for (int a = 0; a < rightsarray.length(); a++) {
                            JSONObject rights_jsonObjectone = rightsarray.getJSONObject(a);
                            advPrice = rights_jsonObjectone.getInt("user_right_price");
                            adminContact = rights_jsonObjectone.getInt("display_admin_contact");
                            userContact = rights_jsonObjectone.getInt("display_user_contact");
                            displayStatus = rights_jsonObjectone.getInt("display_inquiry");
                        }
                        // display_inquiry 0 shows the inquiry button and moves the share button to
                        // the left. Any other value hides the inquiry and centres the share
                        // button.
                        if (displayStatus == 0) {
                            advertiseDetailsInquiry.setVisibility(View.VISIBLE);
                            advertiseDetailsInquiryLinearLayout.setVisibility(View.VISIBLE);
                            imageViewShareAdvertiseDetailsLinearLayout.setGravity(Gravity.LEFT);
                        } else {
                            advertiseDetailsInquiry.setVisibility(View.GONE);
                            advertiseDetailsInquiryLinearLayout.setVisibility(View.GONE);
                            imageViewShareAdvertiseDetailsLinearLayout.setGravity(Gravity.CENTER);
                        }

                        // The title is shown capitalised through Utils.firstLatterCapital. Without
                        // a title the view is made invisible but keeps its space.
                        if (!jsonObject.getString("adv_title").toString().isEmpty() && !jsonObject.getString("adv_title").toString().equalsIgnoreCase("null")) {
                            adv_title.setVisibility(View.VISIBLE);
                            adv_title.setText(Utils.firstLatterCapital(jsonObject.getString("adv_title")));
                        } else {
                            adv_title.setVisibility(View.INVISIBLE);
                        }
                        // The title-and-price row goes away only when the price is 0 and there is
                        // no title.
                        if (jsonObject.getString("price").equals("0") && (jsonObject.getString("adv_title").toString().isEmpty() || jsonObject.getString("adv_title").toString().equalsIgnoreCase("null"))) {
                            advPriceTitleDTLYT.setVisibility(View.GONE);
                        } else {
                            advPriceTitleDTLYT.setVisibility(View.VISIBLE);
                        }
                        // The price shows when it is not 0 and the user's price right is not 1,
                        // prefixed with the currency string. A price of 250 gives that string, a
                        // space and 250.
                        if (!jsonObject.getString("price").equals("0") && advPrice != 1) {
                            adv_price.setVisibility(View.VISIBLE);
                            adv_price.setText(getResources().getString(R.string.ruppes) + " " + jsonObject.getString("price"));
                        } else {
                            adv_price.setVisibility(View.GONE);
                        }

                        Log.e("DetailsResponse: ", sharedPref.getPdfText(getApplication()).toString());
                        // The link label's text comes from preferences. The PDF card and label
                        // show only for an advertise_pdf that is non-empty and not the text null.
                        pdftext.setText(sharedPref.getPdfText(this));
                        pdf = jsonObject.getString("advertise_pdf");
                        if ((!pdf.isEmpty() && !pdf.toString().equalsIgnoreCase("null") && !pdf.toString().equalsIgnoreCase(""))) {
                            contanier2.setVisibility(View.VISIBLE);
                            pdftext.setVisibility(View.VISIBLE);
                        } else {
                            contanier2.setVisibility(View.GONE);
                            pdftext.setVisibility(View.GONE);
                        }
                        logoLYT.setVisibility(View.VISIBLE );
                        // A next array shows btnTxtViewgetPreviousPageIdForAdvDetails and stores
                        // the advert, registration and category ids of its last entry for
                        // requestForNextRecord. Without the array, the button hides and the advert
                        // and registration ids are set to null, which requestForNextRecord takes
                        // as no next record.
                        String str = jsonObject.getString("next");
                        if (!str.equalsIgnoreCase("") && !str.isEmpty() && !str.equalsIgnoreCase("null")) {
                            btnTxtViewgetPreviousPageIdForAdvDetails.setVisibility(View.VISIBLE);
                            JSONArray nextPreviJsonArray = jsonObject.getJSONArray("next");
                            for (int a = 0; a < nextPreviJsonArray.length(); a++) {
                                JSONObject getNextJsonObject = nextPreviJsonArray.getJSONObject(a);
                                sharedPref.setAdvEditDetailsNextRecordAdvertise_id(getApplicationContext(), getNextJsonObject.getString("advertise_id"));
                                sharedPref.setAdvEditDetailsNextRecordReg_id(getApplicationContext(), getNextJsonObject.getString("reg_id"));
                                sharedPref.setAdvCategoryIdSpecificNext(getApplicationContext(), getNextJsonObject.getString("category_id"));
                            }
                        } else {
                            btnTxtViewgetPreviousPageIdForAdvDetails.setVisibility(View.GONE);
                            sharedPref.setAdvEditDetailsNextRecordAdvertise_id(getApplicationContext(), null);
                            sharedPref.setAdvEditDetailsNextRecordReg_id(getApplicationContext(), null);
                        }
                        // The previous array drives btnTxtViewgetNextPageIdForAdvDetails and
                        // requestForPreviousRecord in the same way.
                        String str1 = jsonObject.getString("previous");
                        if (!str1.equalsIgnoreCase("") && !str1.isEmpty() && !str1.equalsIgnoreCase("null")) {
                            btnTxtViewgetNextPageIdForAdvDetails.setVisibility(View.VISIBLE);
                            JSONArray previJsonArray = jsonObject.getJSONArray("previous");
                            for (int a = 0; a < previJsonArray.length(); a++) {
                                JSONObject getPrevJsonObject = previJsonArray.getJSONObject(a);
                                sharedPref.setAdvEditDetailsPreviousRecordAdvertise_id(getApplicationContext(), getPrevJsonObject.getString("advertise_id"));
                                sharedPref.setAdvEditDetailsPreviousRecordReg_Id(getApplicationContext(), getPrevJsonObject.getString("reg_id"));
                                sharedPref.setAdvCategoryIdSpecificPrev(getApplicationContext(), getPrevJsonObject.getString("category_id"));
                            }
                        } else {
                            btnTxtViewgetNextPageIdForAdvDetails.setVisibility(View.GONE);
                            sharedPref.setAdvEditDetailsPreviousRecordAdvertise_id(getApplicationContext(), null);
                            sharedPref.setAdvEditDetailsPreviousRecordReg_Id(getApplicationContext(), null);
                        }
                    }
                    // The cart badge is refreshed after each record loads. This sends another
                    // request, with a listener of its own.
                    getCartDetails(user_id);

                    // The add-to-cart label's text and whether the cart shows come from
                    // preferences. The text Invisible, in any letter case, hides the cart card,
                    // label and badge. Any other value shows them and makes the label start the
                    // cart count check for the advert on screen.
                    adv_cart_to_add.setText(sharedPref.getCartText(getApplicationContext()));
                    if(sharedPref.getCartVisibleStatus(getApplicationContext()).toString().equalsIgnoreCase("Invisible")){
                        contanier1.setVisibility(View.GONE);
                        adv_cart_to_add.setVisibility(View.GONE);
                        cart_display.setVisibility(View.INVISIBLE);
                    }else {
                        contanier1.setVisibility(View.VISIBLE);
                        cart_display.setVisibility(View.VISIBLE);
                        adv_cart_to_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkItemCount(adv,adv_index,user_id,cat_id);
                            }
                        });
                    }
                    // The two contact flags pick the blocks. 0 and 0 shows both. User 0 with admin
                    // 1 shows only the user block, and user 1 with admin 0 only the admin block.
                    // Any other pair hides both blocks and the expand button.
                    if (userContact == 0 && adminContact == 0) {
                        userLYT.setVisibility(View.VISIBLE);
                        adminLYT.setVisibility(View.VISIBLE);
                        userPlusImgLYT.setVisibility(View.VISIBLE);
                    } else if (userContact == 0 && adminContact == 1) {
                        userLYT.setVisibility(View.VISIBLE);
                        adminLYT.setVisibility(View.GONE);
                        userPlusImgLYT.setVisibility(View.VISIBLE);
                    } else if (userContact == 1 && adminContact == 0) {
                        userLYT.setVisibility(View.GONE);
                        adminLYT.setVisibility(View.VISIBLE);
                        userPlusImgLYT.setVisibility(View.VISIBLE);
                    } else {
                        userPlusImgLYT.setVisibility(View.GONE);
                        userLYT.setVisibility(View.GONE);
                        adminLYT.setVisibility(View.GONE);
                    }
                    break;
                // Codes other than 200 show the server's msg in an alert.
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

    /*......ITEM CLK.............*/
    private void setAdapterBorder() {
        // Ties the thumbnail strip and the pager together both ways. Tapping thumbnail n selects
        // it and turns the pager to page n; turning the pager to page n selects thumbnail n and
        // scrolls the strip to it. Both directions rely on thumbnail n matching page n and on both
        // adapters being set.
        viewPagerTypeRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(AdvertiseDetails.this, viewPagerTypeRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selecting marks the thumbnail in its adapter, and notifying both adapters
                // redraws the old and the new selection.
                horizontalListViewAdapter.setSelected(position);
                viewImageDetailsRecyclerView.setCurrentItem(position);
                customPageAdapter.notifyDataSetChanged();
                horizontalListViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        viewImageDetailsRecyclerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                System.out.println("onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                horizontalListViewAdapter.setSelected(position);
                viewPagerTypeRecyclerView.scrollToPosition(position);
                customPageAdapter.notifyDataSetChanged();
                horizontalListViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Coming back to this screen, for example from the cart, refreshes the badge count.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getCartDetails(user_id);
    }


    /**
     * Requests the advert first shown on this screen from getadvertiseuser.php. The body takes the
     * advert, registration and category ids from preferences rather than from the two arguments.
     * AdvertiseDetailsResponse parses the reply, the same parser the next and previous records
     * use.
     */
    private void requestForAdvertiseDetails(String advImageId, int regId) {
        changeScrollViewVisibility.setVisibility(View.GONE);
        changeScrollViewVisibility.setVisibility(View.VISIBLE);
        try {
            ACTION = ADV_DETAILS;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advId", sharedPref.getAdvIdSpecific(getApplicationContext()));
            jsonObject.put("regId", sharedPref.getAdvRegistrationIdSpecific(getApplicationContext()));
            jsonObject.put("category_id", sharedPref.getAdvCateIdSpecific(getApplicationContext()));
            Log.e("ForFirstTimeResponse ", jsonObject.toString());
            new BaseAPIService(this, "", "getadvertiseuser.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);
        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request),
                    getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Requests the record whose ids the last reply stored from its next array. If any of the three
     * stored ids is null, no request is sent and btnTxtViewgetPreviousPageIdForAdvDetails hides.
     * The image lists are cleared first, since the parser appends to them.
     */
    private void requestForNextRecord() {
        image_list.clear();
        type_list.clear();
        if (sharedPref.getAdvEditDetailsNextRecordAdvertise_id(getApplicationContext()) != null &&
                sharedPref.getAdvEditDetailsNextRecordReg_id(getApplicationContext()) != null &&
                sharedPref.getAdvCategoryIdSpecificNext(getApplicationContext()) != null) {
            btnTxtViewgetPreviousPageIdForAdvDetails.setVisibility(View.VISIBLE);
            btnTxtViewgetNextPageIdForAdvDetails.setVisibility(View.VISIBLE);
            try {
                ACTION = GET_NEXT_RECORD;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("advId", sharedPref.getAdvEditDetailsNextRecordAdvertise_id(getApplicationContext()));
                jsonObject.put("regId", sharedPref.getAdvEditDetailsNextRecordReg_id(getApplicationContext()));
                jsonObject.put("category_id", sharedPref.getAdvCategoryIdSpecificNext(getApplicationContext()));
                Log.e("Next Json ", jsonObject.toString());
                new BaseAPIService(this, "", "getadvertiseuser.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);
            } catch (Exception e) {
                Utils.displayAlertDialog(this, getString(R.string.app_name),
                        getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
            }
        } else {
            btnTxtViewgetPreviousPageIdForAdvDetails.setVisibility(View.GONE);
        }

    }

    /**
     * Requests the record whose ids the last reply stored from its previous array. If any of the
     * three stored ids is null, no request is sent and btnTxtViewgetNextPageIdForAdvDetails hides.
     */
    private void requestForPreviousRecord() {
        image_list.clear();
        type_list.clear();
        if (sharedPref.getAdvEditDetailsPreviousRecordAdvertise_id(getApplicationContext()) != null &&
                sharedPref.getAdvEditDetailsPreviousRecordRegi_id(getApplicationContext()) != null &&
                sharedPref.getAdvCategoryIdSpecificPrev(getApplicationContext()) != null) {
            btnTxtViewgetNextPageIdForAdvDetails.setVisibility(View.VISIBLE);
            btnTxtViewgetPreviousPageIdForAdvDetails.setVisibility(View.VISIBLE);
            try {
                ACTION = GET_PREVI_RECORD;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("advId", sharedPref.getAdvEditDetailsPreviousRecordAdvertise_id(getApplicationContext()));
                jsonObject.put("regId", sharedPref.getAdvEditDetailsPreviousRecordRegi_id(getApplicationContext()));
                jsonObject.put("category_id", sharedPref.getAdvCategoryIdSpecificPrev(getApplicationContext()));
                Log.e("Previ json", jsonObject.toString());
                new BaseAPIService(this, "", "getadvertiseuser.php", jsonObject.toString(), new ActionResponseListener(ACTION), true);
            } catch (Exception e) {
                Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request),
                        getString(R.string.ok), false, "", null);
            }
        } else {
            btnTxtViewgetNextPageIdForAdvDetails.setVisibility(View.GONE);
        }
    }

    /**
     * A 200 reply opens the inquiry dialog; any other code shows the server's msg in an alert.
     */
    private void getInqResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    fullscreenDialog.show();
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
     * Fills the city map and only then asks for the advert, so the profile cities can be named.
     * Each city_id maps to its city_name, and a repeated id keeps the later name. The lists are
     * emptied before the request, since the details parser appends to them.
     */
    private void getCityResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("city");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        spinnerMap_getCity_name.put(jsonObject.getString("city_id"),
                                jsonObject.getString("city_name"));
                    }
                    imageDetailses.clear();
                    textViewList.clear();
                    isSelected.clear();
                    type_list.clear();
                    image_list.clear();
                    requestForAdvertiseDetails(sharedPref.getAdvImageId(this), sharedPref.getAdminRegId(this));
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
     * Only failures are shown; a 200 reply needs nothing on screen.
     */
    private void AdvertiseLinkCountResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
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
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * A 200 reply shows the server's msg as a toast; any other code shows it in an alert.
     */
    private void parsingEmailResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    Toast.makeText(AdvertiseDetails.this, "" + message, Toast.LENGTH_SHORT).show();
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
     * The toolbar's home button calls the default back handling directly, so it skips the Home
     * check in onBackPressed. Other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    /**
     * When this screen is the only one in its task, going back would leave the app, so Home is
     * opened first. Otherwise the previous screen returns.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            Intent intent = new Intent(this, Home.class);
            startActivity(intent);
            finish();
            super.onBackPressed();
        } else {
            super.onBackPressed();
            finish();
        }
    }


    /**
     * Each call icon dials the number in its matching text view with ACTION_CALL, which places the
     * call at once and needs CALL_PHONE. Without that permission the SecurityException is shown in
     * an alert.
     */
    private void userCall() {
        // The listener stays registered until the activity is destroyed. It reopens this screen
        // when a call placed from here ends.
        phoneListener = new PhoneCallListener();
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
        user_call_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    callIntent.setData(Uri.parse("tel:" + contact.getText().toString()));
                    startActivity(callIntent);
                } catch (SecurityException se) {
                    se.printStackTrace();
                    Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name), se.getMessage(), getString(R.string.ok), false, "", null);
                }
            }
        });
        admin_call_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    callIntent.setData(Uri.parse("tel:" + admin_contact.getText().toString()));
                    startActivity(callIntent);
                } catch (SecurityException se) {
                    se.printStackTrace();
                    Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name), se.getMessage(), getString(R.string.ok), false, "", null);
                }
            }
        });
        user_othorCall_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    callIntent.setData(Uri.parse("tel:" + user_othor_contact.getText().toString()));
                    startActivity(callIntent);
                } catch (SecurityException se) {
                    se.printStackTrace();
                    Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name), se.getMessage(), getString(R.string.ok), false, "", null);
                }
            }
        });
        admin_othorCall_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    callIntent.setData(Uri.parse("tel:" + admin_othor_contact.getText().toString()));
                    startActivity(callIntent);
                } catch (SecurityException se) {
                    se.printStackTrace();
                    Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name), se.getMessage(), getString(R.string.ok), false, "", null);
                }
            }
        });
        admin_TeleCall_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    callIntent.setData(Uri.parse("tel:" + admin_telephone.getText().toString()));
                    startActivity(callIntent);

                } catch (SecurityException se) {
                    se.printStackTrace();
                    Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name), se.getMessage(), getString(R.string.ok), false, "", null);
                }
            }
        });
        admin_Othor_TeleCall_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    callIntent.setData(Uri.parse("tel:" + admin_othor_telephone.getText().toString()));
                    startActivity(callIntent);
                } catch (SecurityException se) {
                    se.printStackTrace();
                    Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name), se.getMessage(), getString(R.string.ok), false, "", null);
                }
            }
        });
        user_TeleCall_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    callIntent.setData(Uri.parse("tel:" + user_telephone.getText().toString()));
                    startActivity(callIntent);
                } catch (SecurityException se) {
                    se.printStackTrace();
                    Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name), se.getMessage(), getString(R.string.ok), false, "", null);
                }
            }
        });
        user_othor_TeleCall_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    callIntent.setData(Uri.parse("tel:" + user_othor_telephone.getText().toString()));
                    startActivity(callIntent);
                } catch (SecurityException se) {
                    se.printStackTrace();
                    Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name), se.getMessage(), getString(R.string.ok), false, "", null);
                }
            }
        });


    }

    /**
     * Loads a page address into the video WebView. It allows JavaScript, windows opened by script,
     * and playback without a tap; that last setting exists from API 17 on. The chrome client lets
     * the page use media and window features that the plain client does not handle.
     */
    private void videoDisplay(String url) {
        adv_video.setWebViewClient(new WebViewClient());
        adv_video.getSettings().setJavaScriptEnabled(true);
        adv_video.getSettings().getDomStorageEnabled();
        adv_video.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        adv_video.getSettings().setPluginState(WebSettings.PluginState.ON);
        adv_video.getSettings().setMediaPlaybackRequiresUserGesture(false);
        adv_video.setWebChromeClient(new WebChromeClient());
        adv_video.loadUrl(url);
    }

    /**
     * Returns false if any view was hidden. Views with text are made visible, also when an earlier
     * record hid them.
     */
    private boolean checkFieldIsEmpty(ArrayList<TextView> textViews) {
        // For example, with three views holding a name, an empty text and null, the first shows,
        // the other two hide and false is returned.
        boolean flag = true;
        for (TextView txt : textViews) {
            if (txt.getText().toString().isEmpty() || txt.getText().toString().equalsIgnoreCase("null")) {
                txt.setVisibility(View.GONE);
                flag = false;
            } else {
                // A view hidden for an earlier record shows again when this one has the text.
                txt.setVisibility(View.VISIBLE);
            }
        }
        return flag;
    }

    /**
     * Opens the address with ACTION_VIEW. Without an app for it, startActivity throws
     * ActivityNotFoundException, and this method does not catch it.
     */
    private void openBrowser(String link_str) {
        Uri uriUrl = Uri.parse(link_str);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }


    /*.......GET SCREEN SIZE......*/
    private void getScreensize() {
        // Works out the screen diagonal in inches from the pixel size and the density on each
        // axis. For example, 1080 by 1920 pixels at 440 dpi on both axes gives 2.45 and 4.36
        // inches, squares of 6.03 and 19.04, and a diagonal of about 5.0 inches. The diagonal then
        // sets a height for the demo layout.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // widthPixels is an int and xdpi a float, so the division is done in floating point.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);

        ViewGroup.LayoutParams params = sampleDemoLYT.getLayoutParams();

        if (screenInches >= 4.0 || screenInches <= 4.7) {

            params.height = 120;
            sampleDemoLYT.setLayoutParams(params);
        } else if (screenInches > 4.7 || screenInches <= 5.4) {
            params.height = 140;
            sampleDemoLYT.setLayoutParams(params);
        } else if (screenInches > 5.4 || screenInches <= 6.1) {
            params.height = 160;
            sampleDemoLYT.setLayoutParams(params);
        } else if (screenInches > 6.1 || screenInches <= 6.8) {
            params.height = 180;
            sampleDemoLYT.setLayoutParams(params);
        } else {
            params.height = 250;
            sampleDemoLYT.setLayoutParams(params);
        }

    }

    /*.......GET SCREEN SIZE......*/
    private void getScreensizeForTitle() {
        // Works out the same diagonal as getScreensize and sets the demo layout's height from it,
        // using taller heights.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        int i = (int) Math.round(screenInches);

        ViewGroup.LayoutParams params = sampleDemoLYT.getLayoutParams();

        if (screenInches >= 4.0 || screenInches <= 4.7) {
            params.height = 340;
            sampleDemoLYT.setLayoutParams(params);

        } else if (screenInches > 4.7 || screenInches <= 5.4) {
            params.height = 360;
            sampleDemoLYT.setLayoutParams(params);
        } else if (screenInches > 5.4 || screenInches <= 6.1) {
            params.height = 380;
            sampleDemoLYT.setLayoutParams(params);
        } else if (screenInches > 6.1 || screenInches <= 6.8) {
            params.height = 400;
            sampleDemoLYT.setLayoutParams(params);
        } else {
            params.height = 470;
            sampleDemoLYT.setLayoutParams(params);
        }

    }

    private void getScreensizeForTitleAndDecription() {
        // Works out the same diagonal once more and logs it before setting the demo layout's
        // height, using the tallest set of heights.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        Log.e("screenInches3", "" + screenInches);
        int i = (int) Math.round(screenInches);

        ViewGroup.LayoutParams params = sampleDemoLYT.getLayoutParams();

        if (screenInches >= 4.0 || screenInches <= 4.7) {
            params.height = 400;
            sampleDemoLYT.setLayoutParams(params);

        } else if (screenInches > 4.7 || screenInches <= 5.4) {
            params.height = 420;
            sampleDemoLYT.setLayoutParams(params);
        } else if (screenInches > 5.4 || screenInches <= 6.1) {
            params.height = 440;
            sampleDemoLYT.setLayoutParams(params);
        } else if (screenInches > 6.1 || screenInches <= 6.8) {
            params.height = 460;
            sampleDemoLYT.setLayoutParams(params);
        } else {
            params.height = 530;
            sampleDemoLYT.setLayoutParams(params);
        }

    }

    /**
     * Keeps the view it was made for; its callbacks change nothing.
     */
    class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int i, int i1) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int i, int i1) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            view.getId();
        }
    }

    /**
     * Watches the call state to catch the end of a call placed from here. OFFHOOK sets the flag,
     * and the next IDLE acts on it. A newly registered listener is told the current state at once,
     * so the idle report at registration finds the flag false and does nothing.
     */
    private class PhoneCallListener extends PhoneStateListener {
        private boolean isPhoneCalling = false;
        String LOG_TAG = "LOGGING 123";

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                // phone going off hook
                isPhoneCalling = true;
            }

            if (TelephonyManager.CALL_STATE_IDLE == state) {
                if (isPhoneCalling) {
                    // call ended: reopen this screen
                    Intent i = new Intent(AdvertiseDetails.this, AdvertiseDetails.class);
                    // The new screen shows the same advert, with the extras the cart actions read.
                    i.putExtras(getIntent());
                    i.putExtra("id", adv);
                    i.putExtra("category_id", cat_id);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                    // Cleared so that later idle reports do not reopen the screen again.
                    isPhoneCalling = false;
                }
            }
        }
    }


    /*....view INT............*/

    private void init() {
        // Binds every view of the main layout once. It must run after setContentView and before
        // anything reads these fields. It also gives the strip a horizontal layout manager and
        // creates the empty lists that the parsers fill.
        imageViewShareAdvertiseDetailsLinearLayout =(LinearLayout)findViewById(R.id.imageViewShareAdvertiseDetailsLinearLayout);
        imageviewSingleAdveImage = (ImageView) findViewById(R.id.imageviewSingleAdveImage);
        adv_video = (WebView)

                findViewById(R.id.advDE_link_video);
        adv_title = (TextView)

                findViewById(R.id.displayAdvTitle);

        adv_price = (TextView)

                findViewById(R.id.displayAdvRS);

        adv_link = (TextView)

                findViewById(R.id.displayAdvLink);

        adv_discription = (TextView)

                findViewById(R.id.discriptionTXT);

        adv_video_lyt = (LinearLayout)

                findViewById(R.id.advDE_videoLYT);
        user_call_lyt = (LinearLayout)

                findViewById(R.id.userCallLYT);
        admin_call_lyt = (LinearLayout)

                findViewById(R.id.adminCallLYT);
        userMoreContactLYT = (LinearLayout)

                findViewById(R.id.userShowMoreContactDetailsLYT);
        userPlusIMG = (ImageView)

                findViewById(R.id.userPlusIMG);
        user_addressTL = (TextView)

                findViewById(R.id.Address);
        user_emailTL = (TextView)

                findViewById(R.id.Email);
        user_websiteTL = (TextView)

                findViewById(R.id.Website);
        user_name = (TextView)

                findViewById(R.id.advUserName);
        user_othor_contact = (TextView)

                findViewById(R.id.advUserOthorContact);
        contact = (TextView)

                findViewById(R.id.advUserContact);
        user_telephone = (TextView)

                findViewById(R.id.advUserTelephone);
        user_othor_telephone = (TextView)

                findViewById(R.id.advUserOthorTelephone);
        user_call_img = (ImageView)

                findViewById(R.id.userCallIMG);
        user_othorCall_img = (ImageView)

                findViewById(R.id.userOthorCallIMG);
        user_TeleCall_img = (ImageView)

                findViewById(R.id.userTelCallIMG);
        user_othor_TeleCall_img = (ImageView)

                findViewById(R.id.userOthorTelCallIMG);
        comp_name = (TextView)

                findViewById(R.id.advUserCompneyName);
        address = (TextView)

                findViewById(R.id.advUserAddress);
        email = (TextView)

                findViewById(R.id.advUserEmail);
        user_othor_email = (TextView)

                findViewById(R.id.advUserOthorEmail);
        website = (TextView)

                findViewById(R.id.advUserWebsite);
        user_othor_website = (TextView)

                findViewById(R.id.advUserOthorWebsite);
        user_city = (TextView)

                findViewById(R.id.advUserCity);
        userLYT = (LinearLayout)

                findViewById(R.id.mainUserContactLYT);
        user_call_lyt = (LinearLayout)

                findViewById(R.id.userCallLYT);
        user_othor_call_LYT = (LinearLayout)

                findViewById(R.id.userOthorCallLYT);
        user_telephone_lyt = (LinearLayout)

                findViewById(R.id.userTelephoneLYT);
        user_othor_telephone_lyt = (LinearLayout)

                findViewById(R.id.userOthorTelephoneLYT);
        discriptionLYT = (LinearLayout)

                findViewById(R.id.discriptionLYT);
        adminMoreContactLYT = (LinearLayout)

                findViewById(R.id.adminShowMoreContactDetailsLYT);
        admin_addressTL = (TextView)

                findViewById(R.id.AdminAddress);
        admin_emailTL = (TextView)

                findViewById(R.id.AdminEmail);
        pdftext = (TextView)

                findViewById(R.id.pdftext);
        admin_websiteTL = (TextView)

                findViewById(R.id.AdminWebsite);
        admin_name = (TextView)

                findViewById(R.id.advAdminName);
        admin_contact = (TextView)

                findViewById(R.id.advAdminContact);
        admin_telephone = (TextView)

                findViewById(R.id.advAdminTelephone);
        admin_othor_telephone = (TextView)

                findViewById(R.id.advAdminOthorTelephone);
        admin_call_img = (ImageView)

                findViewById(R.id.adminCallIMG);
        admin_TeleCall_img = (ImageView)

                findViewById(R.id.teleAdminOthorCallIMG);
        admin_Othor_TeleCall_img = (ImageView)

                findViewById(R.id.othorTeleAdminOthorCallIMG);
        admin_othorCall_img = (ImageView)

                findViewById(R.id.adminOthorCallIMG);
        admin_othor_contact = (TextView)

                findViewById(R.id.advadminOthorContact);
        admin_comp_name = (TextView)

                findViewById(R.id.advAdminCompneyName);
        admin_address = (TextView)

                findViewById(R.id.advAdminAddress);
        admin_email = (TextView)

                findViewById(R.id.advAdminEmail);
        admin_othor_email = (TextView)

                findViewById(R.id.advAdminOthorEmail);
        admin_website = (TextView)

                findViewById(R.id.advAdminWebsite);
        admin_othor_website = (TextView)

                findViewById(R.id.advAdminOthorWebsite);
        admin_city = (TextView)

                findViewById(R.id.advAdminCity);
        adminLYT = (LinearLayout)

                findViewById(R.id.mainAdminContactLYT);
        admin_othor_call_LYT = (LinearLayout)

                findViewById(R.id.adminOthorCallLYT);
        admin_call_lyt = (LinearLayout)

                findViewById(R.id.adminCallLYT);
        admin_telephone_lyt = (LinearLayout)

                findViewById(R.id.adminTelephoneLYT);
        admin_othor_telephone_lyt = (LinearLayout)

                findViewById(R.id.adminOthorTelephoneLYT);
        userAdminViewLine = findViewById(R.id.userAdminViewline);

        advPriceTitleDTLYT = (LinearLayout)

                findViewById(R.id.advTitlePriceDTLYT);

        sampleDemoLYT = (LinearLayout)

                findViewById(R.id.sampleDemoLYT);

        userPlusImgLYT = (LinearLayout)

                findViewById(R.id.userPlusImgLYT);

        logoLYT = (LinearLayout)

                findViewById(R.id.logoLYT);
        discriptionLYT = (LinearLayout)

                findViewById(R.id.discriptionLYT);
        pdfToolBAr = (LinearLayout)

                findViewById(R.id.pdfToolBAr);
        contanier1 = (CardView)

                findViewById(R.id.contanier1);
        contanier2 = (CardView)

                findViewById(R.id.contanier2);

        viewPagerTypeRecyclerView = (RecyclerView)

                findViewById(R.id.viewPagerTypeRecyclerView);
        viewPagerTypeRecyclerView.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        viewPagerTypeRecyclerView.setLayoutManager(mLayoutManager);
        image_list = new ArrayList<>();
        type_list = new ArrayList<>();
        isSelected = new ArrayList();
        textViewList = new ArrayList<TextView>();

        advertiseDetailsInquiry = (ImageView)

                findViewById(R.id.advertiseDetailsInquiry);

        LinearLayoutViewImageDetailsRecyclerView = (LinearLayout)

                findViewById(R.id.LinearLayoutViewImageDetailsRecyclerView);
        viewImageDetailsRecyclerView = (ViewPager)

                findViewById(R.id.viewImageDetailsRecyclerView);
        // Turns off nested scrolling for the pager, which sits inside the scroll view.
        ViewCompat.setNestedScrollingEnabled(viewImageDetailsRecyclerView, false);
        advImageForDefaultImageForAdvDetails = (ImageView)

                findViewById(R.id.advImageForDefaultImageForAdvDetails);
        btnTxtViewgetPreviousPageIdForAdvDetails = (ImageButton)

                findViewById(R.id.btnTxtViewgetPreviousPageIdForAdvDetails);
        btnTxtViewgetNextPageIdForAdvDetails = (ImageButton)

                findViewById(R.id.btnTxtViewgetNextPageIdForAdvDetails);
        tvAdvertiseDetailsTitle = (TextView)

                findViewById(R.id.tvAdvertiseDetailsTitle);
        finishAdvDetails = (ImageView)

                findViewById(R.id.finishAdvDetails);
        changeScrollViewVisibility = (ScrollView)

                findViewById(R.id.changeScrollViewVisibility);
        refreshWholeRelativeLayout = (RelativeLayout)

                findViewById(R.id.refreshWholeRelativeLayout);
        imageViewShareAdvertiseDetails = (ImageView)

                findViewById(R.id.imageViewShareAdvertiseDetails
                );
        advertiseDetailsInquiryLinearLayout = (LinearLayout)

                findViewById(R.id.advertiseDetailsInquiryLinearLayout
                );
    }

    /**
     * Shares the record's first image with its title and description. Picasso fetches the image
     * into a Target, getLocalBitmapUri writes it to a file, and the file is sent with ACTION_SEND
     * through a chooser. Nothing happens when the fetch fails.
     */
    private void shareSingleAdvertiseDetail() {
        imageViewShareAdvertiseDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the details parser has set an image name, the tap does nothing.
                if (shareSingleImage != null && !shareSingleImage.isEmpty()) {
                    Picasso.with(AdvertiseDetails.this)
                            .load("http://files.example/uploads/" + shareSingleImage)
                            .into(new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                                    i.setType("image/*");
                                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // The stream is the saved file's Uri, which is null if writing
                                    // failed.
                                    i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                                    /*..........share data......*/
                                    String text1, text2;
                                    // A title or description that is empty or contains null
                                    // becomes empty text. For example, title Tea with description
                                    // null sends Tea followed by a line break.
                                    if (!titleWithSingleImg.contains("null") && !titleWithSingleImg.isEmpty() &&
                                            !titleWithSingleImg.equalsIgnoreCase("") && !titleWithSingleImg.equalsIgnoreCase("null")) {
                                        text1 = titleWithSingleImg;
                                    } else {
                                        text1 = "";
                                    }
                                    if (!descWithSingleImage.contains("null") && !descWithSingleImage.isEmpty() &&
                                            !descWithSingleImage.equalsIgnoreCase("") && !descWithSingleImage.equalsIgnoreCase("null")) {
                                        text2 = descWithSingleImage;
                                    } else {
                                        text2 = "";
                                    }
                                    i.putExtra(Intent.EXTRA_TEXT, text1 + "\n" + text2);
                                    try {
                                        startActivity(Intent.createChooser(i, "Share Image"));
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(AdvertiseDetails.this, "", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                }
                            });
                }
            }
        });

    }

    /*...............share something data image...................................*/
    //this is local funcrion for share data
    public Uri getLocalBitmapUri(Bitmap bmp) {
        // Writes the bitmap as PNG into this app's own pictures folder, under a name holding the
        // current time in milliseconds, so each share gets a new file. It returns a file Uri for
        // it, or null on an IOException. PNG is lossless, so the quality value of 90 has no
        // effect.
        Uri bmpUri = null;
        try {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /*...phonecall for runtime permission*/
    public void AllowRunTimePermission() {
        // The rationale check is true after an earlier denial, and then a toast shows before the
        // request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(AdvertiseDetails.this, android.Manifest.permission.CALL_PHONE)) {
            Toast.makeText(this, "CALL_PHONE permission Access Dialog", Toast.LENGTH_LONG).show();
        }
        // Asked again after an earlier denial too. Request code 1 must match the case handled in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(AdvertiseDetails.this, new String[]{
                android.Manifest.permission.CALL_PHONE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the CALL_PHONE request. An empty result, as when the request is
        // interrupted, counts as cancelled.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Permission Canceled", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }
    /**
     * Downloads and decodes an image synchronously. It blocks on the network, so it must run off
     * the main thread, where Android throws NetworkOnMainThreadException. It returns null on an
     * IOException, and decodeStream also gives null for data it cannot decode.
     */
    public  Bitmap getBitmapFromURL(String strURL) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * One callback for each request on this screen. onSuccess routes the raw response text by the
     * code of the request it answers. onFailure shows one generic alert whatever the request was.
     */
    private class ActionResponseListener implements ResponseListener {
        /**
         * The request code captured when the request was made; the shared ACTION field may have
         * changed since then.
         */
        private final int action;

        ActionResponseListener(int action) {
            this.action = action;
        }

        @Override
        public void onSuccess(String response) {
            // The first advert and the next and previous records share AdvertiseDetailsResponse,
            // so all three replies must keep the same format.
            switch (action) {
                case ADV_DETAILS:
                    Log.e("response:  ", response.toString());
                    AdvertiseDetailsResponse(response);
                    break;
                case CITY_LIST_REQUEST:
                    getCityResponse(response);
                    break;
                case ADV_SHOW_COUNT_REQUEST:
                    AdvertiseLinkCountResponse(response);
                    break;
                case SEND_EMAIL_FOR_INQUIARY:
                    parsingEmailResponse(response);
                    fullscreenDialog.dismiss();
                case GET_INQ_DETAILS:
                    getInqResponse(response);
                    break;
                case GET_NEXT_RECORD:
                    AdvertiseDetailsResponse(response);
                    break;
                case GET_PREVI_RECORD:
                    AdvertiseDetailsResponse(response);
                    break;
                // ADV_CART_COUNTER answers getCartDetails, CART_INSERTED answers the cart_count
                // check, and ADV_CART_STATUS answers the insert.
                case ADV_CART_COUNTER:
                    Log.e("ADV_CART_COUNT: ",response);
                    AdvertiseListResponse(response);
                    break;
                case CART_INSERTED:
                    addcartcount(response);
                    break;
                case ADV_CART_STATUS:
                    addcartresponce(response);
                    break;
                case USER_CATEGORY_REQUEST:
                    userCategoryResponce(response);
                    break;
                default:
                    break;
            }
        }
        @Override
        public void onFailure(RetrofitError response) {
            Utils.displayAlertDialog(AdvertiseDetails.this, getString(R.string.app_name), getString(R.string.unable_to_process_request),
                    getString(R.string.ok), false, "", null);

        }
    }
    /**
     * Request codes for ACTION. Each value must be unique, because onSuccess picks the response
     * parser by matching the request's code against these constants.
     */
    private final int ADV_DETAILS = 1, CART_TEXT = 11, CART_INSERTED = 12, ADV_CART_COUNTER = 9, CITY_LIST_REQUEST = 2, ADV_SHOW_COUNT_REQUEST = 3, SEND_EMAIL_FOR_INQUIARY = 4, ADV_CART_STATUS = 13, GET_INQ_DETAILS = 5, GET_NEXT_RECORD = 6, GET_PREVI_RECORD = 7, USER_CATEGORY_REQUEST = 15;
    /**
     * Holds the code of the most recently issued request. Each request method assigns it just
     * before creating its BaseAPIService and hands it to its own ActionResponseListener, so a
     * response is parsed by the request that produced it.
     */
    private static int ACTION = 0;
}
