/*
 * Lets a user set the title and description for one item, optionally pick a PDF or an image
 * through the system picker, and send it all as a multipart upload, then open the multi-image list
 * screen. Item ids and the file type are read from SessionManagerSharedPref in onCreate and sent
 * unchanged with every upload. The text of btnSelectPdfFile doubles as state: onActivityResult
 * sets it to "PDF is Selected" or "Image is Selected", and UploadPdfFileWithNameAndDesc attaches
 * the file, found through PdfPathHolder and uri, only when that text is present. The two key
 * buttons set the static ADD_KEY and call requestForDisplayMicroKey, whose reply reaches
 * getMicroKeyResponse through responseListener and the static ACTION, which then opens the title
 * or description key dialog.
 */
package com.zalravio.smilepleaseuser.view;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.adaptor.MicroKeyDisplayAdapterForPDFTitle;
import com.zalravio.smilepleaseuser.adaptor.MicroKeyDisplayForDiscriptionAdapterForPdfDesc;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.CheckedListener;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.model.MicroKeyDisplayData;
import com.zalravio.smilepleaseuser.retrofitMultipleImage.UserClient;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.BitmapTransform;
import com.zalravio.smilepleaseuser.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UploadImageDetailsWithPdfFileOfUser extends AppCompatActivity implements CheckedListener {
    EditText advUserOwnDetailTitle,advUserOwnDetailDescription;
    Button btnadvUserOwnDialogDetailSave, btnadvUserOwnDialogCancel, btnSelectPdfFile,addMicroKeytwoForUpdateImageDetails,addMicroKeytwoForUpdateImageDetailsTitle;
    private RadioGroup radioGroupSelectAnyOneOptionToUpload;
    private RadioButton radioButton;
    private RadioButton radioButtonImageOptionForDialogDetails, radioButtonPDFOptionForDialogDetails;

    /**
     * Request codes handed to startActivityForResult by the select button; onActivityResult tells
     * a PDF pick (1) from an image pick (2) by them.
     */
    public int PDF_REQ_CODE = 1;
    public int IMAGE_REQ_CODE = 2;
    ImageView drawImageFromGallery;
    String fileType;
    File file;
    Uri uri;
    ProgressDialog progressdialog;

    /**
     * Value stored in ACTION while a key list request is pending; responseListener acts on a reply
     * only when ACTION holds it.
     */
    private final int DISPLAY_MICROKEY_REQUEST = 3;
    ResponseListener responseListener;
    /**
     * Static, so it is shared by every instance of this screen; set just before a request so the
     * reply can be routed.
     */
    private static int ACTION = 0;
    /**
     * Picks which dialog a key list reply opens: 1 opens the title dialog, 2 the description
     * dialog, any other value opens none.
     */
    public static int ADD_KEY = 0;
    String idImage, adv_id, regi_id, category_id,titleOfImage,titleOfDesc;
    private RecyclerView recyclerView;
    private List<MicroKeyDisplayData> microKeyDisplayDataList;
    private List<MicroKeyDisplayData> microKeyDisplayDataListDiscription;
    /**
     * Key names chosen with the select-all box in the title and description dialogs; each list is
     * replaced whenever its dialog opens.
     */
    public static List<String> headerkeyList;
    public static List<String> discriptionKeyList;
    /**
     * Delay in milliseconds between a successful upload and opening the list screen.
     */
    private static int TIME_OUT = 200;
    /**
     * PdfPathHolder holds the filesystem path of the chosen file for both PDFs and images; the two
     * link strings keep the raw picker URI as text.
     */
    String PdfNameHolder, PdfID, PdfPathHolder, pdfGoogleDriveLink,pdfFileName,imageGoogleDriveLink;
    SessionManagerSharedPref sharedPref;
    MicroKeyDisplayAdapterForPDFTitle adapter;
    private MicroKeyDisplayForDiscriptionAdapterForPdfDesc discriptionAdpter;
    CheckBox allCheck;
    TextView pdfFileNameWhenSelected;
    /**
     * Bounds given to BitmapTransform for the preview, and the basis of the square preview size.
     */
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    ImageView finishThiPdfDialogActivity;
    public static final String PDF_UPLOAD_HTTP_URL = "http://media-host.example/PdfUploadFolder/";
    Boolean isValid=false;
    public UploadImageDetailsWithPdfFileOfUser() {
        // Built in the constructor so it exists before any request; onSuccess routes only by the
        // static ACTION, so a reply is dropped unless ACTION is 3 when it arrives.
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                switch (ACTION) {
                    case DISPLAY_MICROKEY_REQUEST:
                        getMicroKeyResponse(result);
                        break;

                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Any transport error is shown as its string form in an alert; ACTION is left as
                // it was.
                Utils.displayAlertDialog(UploadImageDetailsWithPdfFileOfUser.this, "Error", "" + error, "OK", false, "", null);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_adv_dialog_details_insert);
        // Status bar coloring needs API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ee524f"));
        }
        initWidget();
        Intent getData = getIntent();
        // The PDF prompt is shown from the start, matching the PDF choice being the first branch
        // the select button checks.
        btnSelectPdfFile.setVisibility(View.VISIBLE);
        btnSelectPdfFile.setText("Only select pdf file to upload.");
        titleOfImage=getData.getStringExtra("titleOfMultiImage");
        titleOfDesc=getData.getStringExtra("descOfMultiImage");
        // A literal "null" string, as well as an empty one, leaves the field blank, so a missing
        // value sent as text is not shown.
        if (titleOfImage.equalsIgnoreCase("null") || titleOfImage.isEmpty() ) {
            advUserOwnDetailTitle.setText("");
        } else {
            advUserOwnDetailTitle.setText(titleOfImage);
        }
        if (titleOfDesc.equalsIgnoreCase("null") || titleOfDesc.isEmpty() ) {
            advUserOwnDetailDescription.setText("");
        } else {
            advUserOwnDetailDescription.setText(titleOfDesc);
        }
        // These ids and the file type are sent as form fields on every upload, whether or not a
        // file is attached.
        sharedPref = SessionManagerSharedPref.getInstance();
        idImage = sharedPref.getImageDetailsForId(getApplicationContext());
        adv_id = sharedPref.getImageDetailsForadv_id(getApplicationContext());
        regi_id = sharedPref.getImageDetailsForreg_id(getApplicationContext());
        category_id = sharedPref.getImageDetailsForcategory_id(getApplicationContext());
        fileType=sharedPref.getFileType(getApplicationContext());
        pdfFileNameWhenSelected=(TextView)findViewById(R.id.pdfFileName);
        progressdialog = new ProgressDialog(this);
        // Asked on each creation so reading the chosen file's path can work on first use.
        AllowRunTimePermission();
        // Reset here so a title list from an earlier screen is not carried over; customDialog
        // replaces it again when it opens.
        headerkeyList=new ArrayList<>();
        finishThiPdfDialogActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        drawImageFromGallery = (ImageView) findViewById(R.id.drawImageFromGallery);
        btnadvUserOwnDialogDetailSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UploadPdfFileWithNameAndDesc();
            }
        });
        btnadvUserOwnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only the prompt text changes here; it also replaces a "... is Selected" text, so after
        // switching the option a save sends no file until one is picked again.
        radioGroupSelectAnyOneOptionToUpload.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton rb =
                        (RadioButton) findViewById(checkedId);
                if (rb.getText().toString().contains("PDF")) {
                    btnSelectPdfFile.setVisibility(View.VISIBLE);
                    btnSelectPdfFile.setText("Only select pdf file to upload.");
                }
                if (rb.getText().toString().contains("Image")) {
                    btnSelectPdfFile.setVisibility(View.VISIBLE);
                    btnSelectPdfFile.setText("Select Image file to upload.");
                }
            }
        });
        // The checked radio button's label decides the picker: a label containing "PDF" asks for
        // application/pdf with code 1, one containing "Image" asks for any image type with code 2.
        btnSelectPdfFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectedId = radioGroupSelectAnyOneOptionToUpload.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                radioButton = (RadioButton) findViewById(selectedId);
                if (radioButton.getText().toString().contains("PDF")) {
                    btnSelectPdfFile.setVisibility(View.VISIBLE);
                    btnSelectPdfFile.setText("Only select pdf file to upload.");
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setType("application/pdf");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Pdf"), PDF_REQ_CODE);
                }
                if (radioButton.getText().toString().contains("Image")) {
                    btnSelectPdfFile.setVisibility(View.VISIBLE);
                    btnSelectPdfFile.setText("Select Image file to upload.");
                    Intent intent = new Intent();
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), IMAGE_REQ_CODE);
                }
            }
        });
        // Every edit to the description is copied to shared preferences, which the description key
        // dialog later reads back as its prefix.
        advUserOwnDetailDescription.addTextChangedListener(new MyTextWatcher(advUserOwnDetailDescription));

        addMicroKeytwoForUpdateImageDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the stored description first means the dialog's OK replaces the field
                // with a leading newline and the chosen keys, dropping any typed text.
                sharedPref.setMicrokeyDataForDiscriptionForMultiImage(getApplicationContext(), "");
                // ADD_KEY must be set before the request, since the reply reads it to choose the
                // dialog.
                ADD_KEY = 2;
                requestForDisplayMicroKey(sharedPref.getRegId(getApplicationContext()));
            }

        });
        addMicroKeytwoForUpdateImageDetailsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the description button, but clears the stored title and routes the
                // reply to the title dialog.
                sharedPref.setMicrokeyDataForTitle(UploadImageDetailsWithPdfFileOfUser.this, "");
                ADD_KEY = 1;
                requestForDisplayMicroKey(sharedPref.getRegId(getApplicationContext()));

            }
        });
     }
    /**
     * Binds the views used by onCreate's listeners; it must run before any of them are set, or the
     * fields would still be null.
     */
    private void initWidget() {
        advUserOwnDetailTitle = (EditText) findViewById(R.id.advUserOwnDetailTitle);
        advUserOwnDetailDescription = (EditText) findViewById(R.id.advUserOwnDetailDescription);
        btnSelectPdfFile = (Button) findViewById(R.id.btnSelectPdfFile);
        btnadvUserOwnDialogDetailSave = (Button) findViewById(R.id.btnadvUserOwnDialogDetailSave);
        btnadvUserOwnDialogCancel = (Button) findViewById(R.id.btnadvUserOwnDialogCancel);
        finishThiPdfDialogActivity=(ImageView)findViewById(R.id.finishThiPdfDialogActivity);
        radioGroupSelectAnyOneOptionToUpload = (RadioGroup) findViewById(R.id.radioGroupSelectAnyOneOptionToUpload);
        radioButtonImageOptionForDialogDetails = (RadioButton) findViewById(R.id.radioButtonImageOptionForDialogDetails);
        radioButtonPDFOptionForDialogDetails = (RadioButton) findViewById(R.id.radioButtonPDFOptionForDialogDetails);
        addMicroKeytwoForUpdateImageDetails=(Button)findViewById(R.id.addMicroKeytwoForUpdateImageDetails);
        addMicroKeytwoForUpdateImageDetailsTitle=(Button)findViewById(R.id.addMicroKeytwoForUpdateImageDetailsTitle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PDF_REQ_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            pdfFileNameWhenSelected.setVisibility(View.GONE);
            btnSelectPdfFile.setVisibility(View.VISIBLE);
            drawImageFromGallery.setVisibility(View.GONE);
            Uri uri1;
            if (data.getData() != null) {
                uri1 = data.getData();
                pdfGoogleDriveLink = "" + uri1;
            }
            String driveLink = null;
            if (pdfGoogleDriveLink != null && pdfGoogleDriveLink.length() > 0) {
                int endIndex = pdfGoogleDriveLink.lastIndexOf("/");
                if (endIndex != -1) {
                    driveLink = pdfGoogleDriveLink.substring(0, endIndex);
                }
                if (driveLink.equals("content://com.google.android.apps.docs.storage.legacy")) {
                    pdfFileNameWhenSelected.setVisibility(View.GONE);
                    Toast.makeText(this, "Select file from internal storage.", Toast.LENGTH_LONG).show();
                    drawImageFromGallery.setVisibility(View.GONE);
                    btnadvUserOwnDialogDetailSave.setEnabled(true);
                    btnadvUserOwnDialogDetailSave.setClickable(true);
                    btnadvUserOwnDialogDetailSave.setBackgroundColor(Color.parseColor("#ee524f"));
                } else {
                    btnSelectPdfFile.setText("PDF is Selected");
                    uri = data.getData();
                    // FilePath.getPath turns the content URI into a filesystem path; the shown
                    // file name is the part after the last slash, so
                    // "/storage/emulated/0/Download/report.pdf" shows "report.pdf".
                    PdfPathHolder = FilePath.getPath(this, uri);
                    pdfFileNameWhenSelected.setVisibility(View.VISIBLE);
                    if (PdfPathHolder != null) {
                        String filename = PdfPathHolder.substring(PdfPathHolder.lastIndexOf("/") + 1);
                        pdfFileNameWhenSelected.setText("Pdf File Name: \n" + filename);
                    }
                    drawImageFromGallery.setVisibility(View.GONE);
                    btnadvUserOwnDialogDetailSave.setEnabled(true);
                    btnadvUserOwnDialogDetailSave.setClickable(true);
                    btnadvUserOwnDialogDetailSave.setBackgroundColor(Color.parseColor("#ee524f"));
                }
            }
        }

        if (requestCode == IMAGE_REQ_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            btnSelectPdfFile.setVisibility(View.VISIBLE);
            pdfFileNameWhenSelected.setVisibility(View.GONE);
            Uri uri1;
            if (data.getData() != null) {
                uri1 = data.getData();
                imageGoogleDriveLink = "" + uri1;
            }
            String driveLink = null;
            // Same provider check as the PDF branch, so an image from the refused provider is not
            // previewed and is not marked as selected.
            if (imageGoogleDriveLink != null && imageGoogleDriveLink.length() > 0) {
                int endIndex = imageGoogleDriveLink.lastIndexOf("/");
                if (endIndex != -1) {
                    driveLink = imageGoogleDriveLink.substring(0, endIndex);
                }
                if (driveLink.equals("content://com.google.android.apps.docs.storage.legacy")) {
                    pdfFileNameWhenSelected.setVisibility(View.GONE);
                    Toast.makeText(this, "Select file from internal storage.", Toast.LENGTH_LONG).show();
                    drawImageFromGallery.setVisibility(View.GONE);
                    btnadvUserOwnDialogDetailSave.setEnabled(true);
                    btnadvUserOwnDialogDetailSave.setClickable(true);
                    btnadvUserOwnDialogDetailSave.setBackgroundColor(Color.parseColor("#ee524f"));
                } else {
                    pdfFileNameWhenSelected.setVisibility(View.GONE);
                    uri = data.getData();
                    // The image path goes into the same PdfPathHolder the PDF branch uses, so the
                    // upload sends whichever file was picked last.
                    PdfPathHolder = FilePath.getPath(this, uri);
                    btnSelectPdfFile.setText("Image is Selected");
                    drawImageFromGallery.setVisibility(View.VISIBLE);
                    // Picasso decodes the URI off the main thread, caps it with BitmapTransform,
                    // then fits it inside a size by size square, keeping its aspect ratio.
                    Picasso.with(this)
                            .load(data.getData())
                            .placeholder(R.drawable.no_image_available)
                            .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                            .resize(size, size)
                            .centerInside()
                            .into((ImageView) findViewById(R.id.drawImageFromGallery));
                    // Each accepted pick enables the save button and gives it the accent color.
                    btnadvUserOwnDialogDetailSave.setEnabled(true);
                    btnadvUserOwnDialogDetailSave.setClickable(true);
                    btnadvUserOwnDialogDetailSave.setBackgroundColor(Color.parseColor("#ee524f"));
                }
            }
        }
    }
    /**
     * Bytes divided by 1024 squared; a 5242880-byte file gives 5.0.
     */
    private static double getFileSizeInMB(File file) {
        return file.length() / (1024.0 * 1024.0);
    }
    public void AllowRunTimePermission() {
        // When the system says a rationale should be shown, only a toast appears and no request is
        // made; otherwise both storage permissions are requested with code 1.
        if (ActivityCompat.shouldShowRequestPermissionRationale(UploadImageDetailsWithPdfFileOfUser.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Toast.makeText(UploadImageDetailsWithPdfFileOfUser.this, "READ_EXTERNAL_STORAGE permission Access Dialog", Toast.LENGTH_LONG).show();

        } else {

            ActivityCompat.requestPermissions(UploadImageDetailsWithPdfFileOfUser.this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1, the one AllowRunTimePermission uses, is handled, and only the first result,
        // the read permission, decides which toast appears.
        switch (requestCode) {
            case 1:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(UploadImageDetailsWithPdfFileOfUser.this, "Permission Granted",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(UploadImageDetailsWithPdfFileOfUser.this, "Permission Canceled",
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    /**
     * Instance field, so it is set during construction even though it is declared here;
     * ceil(sqrt(1024 * 768)) = ceil(886.8...) = 887 pixels per side.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    /**
     * Sends the form to the server; one branch sends text fields only, the other adds the chosen
     * file as a multipart part.
     */
    private void UploadPdfFileWithNameAndDesc() {
        // The select button is hidden and a non-cancelable progress dialog is shown while the call
        // runs; uploadFailed brings the button back.
        btnSelectPdfFile.setVisibility(View.GONE);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();
        progressdialog.setCancelable(false);
        // The file is attached only when the button text says a PDF or image was selected; any
        // other text, such as the prompt after switching the radio option, takes the text-only
        // branch.
        if (!btnSelectPdfFile.getText().toString().contains("PDF is Selected") && !btnSelectPdfFile.getText().toString().contains("Image is Selected")) {
            // Each field becomes a multipart/form-data text part; they are passed to uploadPdf in
            // a fixed order that must match its parameter order.
            RequestBody idImage1 = RequestBody.create(okhttp3.MultipartBody.FORM, idImage);
            RequestBody adv_id1 = RequestBody.create(okhttp3.MultipartBody.FORM, adv_id);
            RequestBody regi_id1 = RequestBody.create(okhttp3.MultipartBody.FORM, regi_id);
            RequestBody category_id1 = RequestBody.create(okhttp3.MultipartBody.FORM, category_id);
            RequestBody fileType2 = RequestBody.create(okhttp3.MultipartBody.FORM, fileType);
            RequestBody descPart1 = RequestBody.create(okhttp3.MultipartBody.FORM, advUserOwnDetailDescription.getText().toString());
            RequestBody title1 = RequestBody.create(okhttp3.MultipartBody.FORM, advUserOwnDetailTitle.getText().toString());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://media-host.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            UserClient userClient = retrofit.create(UserClient.class);
            // A null file part is passed, so the request carries the fields only.
            Call<ResponseBody> call = userClient.uploadPdf(idImage1, adv_id1, regi_id1, category_id1, fileType2, title1, descPart1, null);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-2xx reply is treated the same as a network failure.
                    if (!response.isSuccessful()) {
                        uploadFailed();
                    } else {
                        progressdialog.dismiss();
                        // The list screen opens after the short delay and this screen finishes, so
                        // back does not return to the filled form.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(UploadImageDetailsWithPdfFileOfUser.this, UserAdvMultipleImagesListWithDetails.class);
                                startActivity(i);
                                finish();
                            }
                        }, TIME_OUT);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    uploadFailed();
                }
            });

        } else {
            if (PdfPathHolder == null) {
                // The chosen file has no path that can be read, so nothing can be sent.
                uploadFailed();
                return;
            }
            File file1 = new File(PdfPathHolder);
            pdfFileName = file1.getName();
            // Spaces become underscores in the name sent to the server, so "my report.pdf" is sent
            // as "my_report.pdf".
            pdfFileName = pdfFileName.replace(" ", "_");
            RequestBody idImage1 = RequestBody.create(okhttp3.MultipartBody.FORM, idImage);
            RequestBody adv_id1 = RequestBody.create(okhttp3.MultipartBody.FORM, adv_id);
            RequestBody regi_id1 = RequestBody.create(okhttp3.MultipartBody.FORM, regi_id);
            RequestBody category_id1 = RequestBody.create(okhttp3.MultipartBody.FORM, category_id);
            RequestBody fileType1 = RequestBody.create(okhttp3.MultipartBody.FORM, fileType);
            RequestBody descPart1 = RequestBody.create(okhttp3.MultipartBody.FORM, advUserOwnDetailDescription.getText().toString());
            RequestBody title1 = RequestBody.create(okhttp3.MultipartBody.FORM, advUserOwnDetailTitle.getText().toString());
            // The media type comes from the content resolver for the picked URI; when it is
            // unknown the file body is sent without one.
            String type = getContentResolver().getType(uri);
            RequestBody filePart1 = RequestBody.create(type == null ? null : MediaType.parse(type), file1);
            // The form part is named "pdf" for both PDFs and images.
            okhttp3.MultipartBody.Part file = okhttp3.MultipartBody.Part.createFormData("pdf", pdfFileName, filePart1);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://media-host.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            UserClient userClient = retrofit.create(UserClient.class);
            Call<ResponseBody> call = userClient.uploadPdf(idImage1, adv_id1, regi_id1, category_id1, fileType1, title1, descPart1, file);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (!response.isSuccessful()) {
                        uploadFailed();
                    } else {
                        progressdialog.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(UploadImageDetailsWithPdfFileOfUser.this, UserAdvMultipleImagesListWithDetails.class);
                                startActivity(i);
                                finish();
                            }
                        }, TIME_OUT);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    uploadFailed();
                }
            });

        }
    }
    /** Closes the progress, brings back the file button and tells the user that nothing was saved. */
    private void uploadFailed() {
        progressdialog.dismiss();
        btnSelectPdfFile.setVisibility(View.VISIBLE);
        Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
    }

    ////////////-----------------Display MicroKey-------///
    private void requestForDisplayMicroKey(String id) {
        try {
            ACTION = DISPLAY_MICROKEY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", id);
            BaseAPIService service = new BaseAPIService(this, "", "getmicrokey.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            // A failure while building the request is shown in an alert and no dialog opens.
            Utils.displayAlertDialog(this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Reads data.code and data.msg from the reply; only code 200 builds the key lists, and any
     * other code shows msg as an error, so 201, 202, 500 and unknown codes all behave alike.
     */
    private void getMicroKeyResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // Expects data.microkey as an array of objects with a "microkey" name, for
                    // example [{"microkey":"A"},{"microkey":"B"}] gives two unchecked keys, A and
                    // B.
                    JSONArray jsonArray = jObject.optJSONObject("data").getJSONArray("microkey");
                    microKeyDisplayDataList = new ArrayList<>();
                    microKeyDisplayDataListDiscription = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MicroKeyDisplayData mkdata = new MicroKeyDisplayData();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        mkdata.setMkName(jsonObject.getString("microkey"));
                        mkdata.setCheck(false);
                        // The same object is added to both lists, so a check state set through one
                        // list is seen through the other.
                        microKeyDisplayDataList.add(mkdata); ///------ForTitle key-------////
                        microKeyDisplayDataListDiscription.add(mkdata);  ///------ForDiscription key-------////
                    }
                    // With ADD_KEY at 0 the lists are built but no dialog opens.
                    switch (ADD_KEY){
                        case 1:customDialog();
                            break;
                        case 2:customDialogForDiscription();
                            break;
                    }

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
            // A reply that is not JSON, or lacks the data object or the microkey array, ends here
            // and shows the exception message.
            Utils.displayAlertDialog(this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }
    /////////////-----------End Display MicroKey------------////////////////

    ///--------------------CustomDialogBox For Display MicroKey---------For Title----------////////
    public void customDialog(){
        // Opens a non-cancelable key picker for the title over microKeyDisplayDataList; it needs
        // getMicroKeyResponse to have filled that list first.
        View dialogView = getLayoutInflater().inflate(R.layout.customdialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(UploadImageDetailsWithPdfFileOfUser.this).create();
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.show();
        // allCheck and recyclerView are fields, so onCheckBoxClick works on whichever dialog was
        // opened most recently.
        allCheck=(CheckBox)dialogView.findViewById(R.id.allChecked);
        recyclerView = (RecyclerView)dialogView.findViewById(R.id.microKeyDisplayRecycleView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter=new MicroKeyDisplayAdapterForPDFTitle(this,microKeyDisplayDataList);
        recyclerView.setAdapter(adapter);
        // A fresh list per dialog, so names chosen in an earlier opening are not reused.
        headerkeyList=new ArrayList<>();
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all: each key gets the box's state; when checked, every name is added to
                // headerkeyList, and when unchecked the list is cleared.
                CheckBox chk =(CheckBox)v;
                int cnt=0;
                cnt=recyclerView.getAdapter().getItemCount();
                for (int i = 0; i < cnt; i++) {
                    MicroKeyDisplayData model=microKeyDisplayDataList.get(i);
                    model.setCheck(chk.isChecked());
                    adapter.notifyDataSetChanged();
                    if(chk.isChecked()) {
                        headerkeyList.add(model.getMkName());
                    }else{
                        headerkeyList.clear();
                    }
                }
            }
        };
        allCheck.setOnClickListener(clickListener);
        Button okbtn = (Button) dialogView.findViewById(R.id.mkDataOkBTN);
        Button cancelbtn = (Button) dialogView.findViewById(R.id.mkDataCancelBTN);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each chosen name is followed by a newline, then the stored title and a newline
                // go in front; after the title button cleared the stored value, keys A and B give
                // "\nA\nB\n".
                StringBuilder builder = new StringBuilder();
                for (String details : headerkeyList) {
                    builder.append(details + "\n");
                }
                advUserOwnDetailTitle.setText(sharedPref.getMicroKeyDataForTitle(UploadImageDetailsWithPdfFileOfUser.this)+"\n"+ builder.toString());
                // The new title is saved so a later opening of the dialog appends after it.
                sharedPref.setMicrokeyDataForTitle(UploadImageDetailsWithPdfFileOfUser.this,advUserOwnDetailTitle.getText().toString());
                dialog.cancel();
            }
        });
    }
///--------------------End CustomDialogBox For Display MicroKey---------For Title----------////////
    ///--------------------CustomDialogBox For Display MicroKey---------For Discription----------////////
    public void customDialogForDiscription(){
        // Same picker as customDialog, but over the description list, with its own adapter and
        // discriptionKeyList.
        View discritionDialogView = getLayoutInflater().inflate(R.layout.customdialog, null);
        final AlertDialog discritionDialog = new AlertDialog.Builder(UploadImageDetailsWithPdfFileOfUser.this).create();
        discritionDialog.setView(discritionDialogView);
        discritionDialog.setCancelable(false);
        discritionDialog.show();
        recyclerView = (RecyclerView)discritionDialogView.findViewById(R.id.microKeyDisplayRecycleView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        discriptionAdpter=new MicroKeyDisplayForDiscriptionAdapterForPdfDesc(this,microKeyDisplayDataListDiscription);
        recyclerView.setAdapter(discriptionAdpter);
        allCheck=(CheckBox)discritionDialogView.findViewById(R.id.allChecked);
        discriptionKeyList=new ArrayList<>();
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk =(CheckBox)v;
                int cnt=0;
                cnt=recyclerView.getAdapter().getItemCount();
                for (int i = 0; i < cnt; i++) {
                    MicroKeyDisplayData model=microKeyDisplayDataListDiscription.get(i);
                    model.setCheck(chk.isChecked());
                    discriptionAdpter.notifyDataSetChanged();
                    if(chk.isChecked()) {
                        discriptionKeyList.add(model.getMkName());
                    }else{
                        discriptionKeyList.clear();
                    }
                }
            }
        };
        allCheck.setOnClickListener(clickListener);
        Button okbtn = (Button) discritionDialogView.findViewById(R.id.mkDataOkBTN);
        Button cancelbtn = (Button) discritionDialogView.findViewById(R.id.mkDataCancelBTN);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discritionDialog.cancel();
            }
        });
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the text as the title dialog does, from the stored description and the
                // chosen names.
                StringBuilder builder = new StringBuilder();
                for (String details : discriptionKeyList) {
                    builder.append(details + "\n");
                }
                // setText fires MyTextWatcher, which stores the trimmed text; the next line then
                // overwrites it with the untrimmed text.
                advUserOwnDetailDescription.setText(sharedPref.getMicroKeyDataForDiscriptionForMultiImage(getApplicationContext())+"\n"+ builder.toString());
                sharedPref.setMicrokeyDataForDiscriptionForMultiImage(getApplicationContext(),advUserOwnDetailDescription.getText().toString());
                discritionDialog.cancel();
            }
        });
    }
    ///--------------------End CustomDialogBox For Display MicroKey---------For Discription----------////////

    @Override
    public void onCheckBoxClick(int countCheck) {
        // Called with the number of checked keys; zero leaves the select-all box unchanged, a
        // count equal to the row count checks it, and any other count unchecks it.
        if (countCheck != 0) {
            if (recyclerView.getAdapter().getItemCount() == countCheck) {
                allCheck.setChecked(true);
            } else {
                allCheck.setChecked(false);
            }
        }
    }
    // Keeps the typed description in shared preferences
    private class MyTextWatcher implements TextWatcher {
        /**
         * The watched view; its id decides in afterTextChanged whether anything is saved.
         */
        private View view;
        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // Only the description field is handled, and its text is saved trimmed, so trailing
            // newlines are not stored.
            switch (view.getId()) {
                case R.id.advUserOwnDetailDescription:
                    sharedPref.setMicrokeyDataForDiscriptionForMultiImage(UploadImageDetailsWithPdfFileOfUser.this, advUserOwnDetailDescription.getText().toString().trim());
                    break;
            }
        }
    }
}
