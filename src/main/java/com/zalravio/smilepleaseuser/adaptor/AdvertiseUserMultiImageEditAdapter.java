/*
 * Shows a user's advertisement items in a RecyclerView and lets the user edit or delete each one
 * and open, download or remove its attached PDF. Each row shows either an embedded YouTube player
 * or a Glide-loaded image, plus a title, a description and a PDF link. Delete and remove-PDF
 * clicks show a YES/NO dialog, and YES sends a JSON request to the server. The reply reaches one
 * shared responseListener, which uses the static ACTION flag to choose the parser, while
 * catPosition records which row the request was for. A successful item delete removes that row
 * locally and updates the count heading; a successful PDF delete restarts the list screen.
 */
package com.zalravio.smilepleaseuser.adaptor;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.apiservice.BaseAPIService;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.model.AdvUserOwnImage;
import com.zalravio.smilepleaseuser.sharedpref.SessionManagerSharedPref;
import com.zalravio.smilepleaseuser.utils.Utils;
import com.zalravio.smilepleaseuser.view.UploadImageDetailsWithPdfFileOfUser;
import com.zalravio.smilepleaseuser.view.UserAdvMultipleImagesListWithDetails;
import com.zalravio.smilepleaseuser.view.ViewBigImage;

import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class AdvertiseUserMultiImageEditAdapter extends RecyclerView.Adapter<AdvertiseUserMultiImageEditAdapter.MyViewHolder> {
    /**
     * Request kinds stored in ACTION so that responseListener knows which reply parser to run;
     * ACTION's starting value 0 matches neither, so a reply arriving before any request is
     * ignored.
     */
    private final int GET_IMAGE_DETAILS = 1;
    private final int DELETE_PDF = 2;
    /**
     * Delay in milliseconds before the list screen is restarted after a successful PDF delete.
     */
    private static int TIME_OUT = 1000;
    /**
     * Static, so it is shared by every adapter instance, and it holds only the most recent request
     * kind. It must be set before the request is started, because onSuccess reads it when the
     * reply comes back.
     */
    private static int ACTION = 0;
    private Context mContext;
    SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    /**
     * Adapter position saved by the last delete request; parseImageDetailsResponse removes this
     * index from the list when the server confirms the delete.
     */
    int catPosition = 0;
    /**
     * Heading that shows the item count as "Images (n)"; it is rewritten after each confirmed
     * delete.
     */
    TextView textView;
    /**
     * Placeholder that is made visible once the last item has been deleted.
     */
    TextView txtViewWhenImagesAreNotAvail;

    /**
     * Holds one row's views; the image and the WebView share a slot, and onBindViewHolder makes
     * exactly one of them visible.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView userAdvOwnImageTitle, userAdvOwnImageDesc, userAdvOwnImagePdfLink;
        public ImageView imageViewUserAdvOwn, userAdvOwnImageEditContent, userAdvOwnImageDeleteContent;
        TextView userAdvOwnImageRemovePdfLink;
        WebView webviewEmbedCodeVideo;

        public MyViewHolder(View view) {
            super(view);
            userAdvOwnImageTitle = (TextView) view.findViewById(R.id.userAdvOwnImageTitle);
            userAdvOwnImageDesc = (TextView) view.findViewById(R.id.userAdvOwnImageDesc);
            userAdvOwnImagePdfLink = (TextView) view.findViewById(R.id.userAdvOwnImagePdfLink);
            imageViewUserAdvOwn = (ImageView) view.findViewById(R.id.imageViewUserAdvOwn);
            userAdvOwnImageEditContent = (ImageView) view.findViewById(R.id.userAdvOwnImageEditContent);
            userAdvOwnImageDeleteContent = (ImageView) view.findViewById(R.id.userAdvOwnImageDeleteContent);
            userAdvOwnImageRemovePdfLink = (TextView) view.findViewById(R.id.userAdvOwnImageRemovePdfLink);
            webviewEmbedCodeVideo = (WebView)view.findViewById(R.id.webviewEmbedCodeVideo);
        }
    }


    /**
     * The caller's list is stored as passed, not copied, so removals made here also change the
     * caller's list.
     */
    private List<AdvUserOwnImage> AdvUserOwnImage;
    DownloadManager downloadManager;

    /**
     * mContext must be an Activity, because the edit and PDF-delete paths cast it to Activity in
     * order to call finish().
     */
    public AdvertiseUserMultiImageEditAdapter(Context mContext, List<AdvUserOwnImage> AdvUserOwnImage, TextView textView,TextView txtViewWhenImagesAreNotAvail) {
        this.textView = textView;
        this.mContext = mContext;
        this.AdvUserOwnImage = AdvUserOwnImage;
        // DownloadManager is fetched once here and reused for every PDF download a row starts.
        downloadManager = (DownloadManager) mContext.getSystemService(mContext.DOWNLOAD_SERVICE);
        this.txtViewWhenImagesAreNotAvail = txtViewWhenImagesAreNotAvail;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.addmultiadvimage_single_raw, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final AdvUserOwnImage advUserOwnImage = AdvUserOwnImage.get(position);

        // Any type string that contains "video" selects the embedded player; every other value,
        // including an empty one, loads a still image. getAdv_video() must not return null here.
        if(advUserOwnImage.getAdv_video().contains("video")) {
            holder.imageViewUserAdvOwn.setVisibility(View.GONE);
            holder.webviewEmbedCodeVideo.setVisibility(View.VISIBLE);

            //code to play video
            String playVideo = "<html><body><iframe class=\"youtube-player\" type=\"text/html\" width=\"150\" height=\"150\" src=\"http://www.youtube.com/embed/" + TextUtils.htmlEncode(advUserOwnImage.getImage()) + "\" frameborder=\"0\"></body></html>";

            // Returning false lets the WebView itself load any link followed inside the embed,
            // rather than handing it to another app.
            holder.webviewEmbedCodeVideo.setWebViewClient(new WebViewClient(){
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false; }
            });

            WebSettings webSettings = holder.webviewEmbedCodeVideo.getSettings();
            // JavaScript is needed for the embedded YouTube player to run; the page is built from
            // the item's image field, HTML-escaped, used as the video id.
            webSettings.setJavaScriptEnabled(true);
            holder.webviewEmbedCodeVideo.loadData(playVideo, "text/html", "utf-8");

        }
        else {
            holder.imageViewUserAdvOwn.setVisibility(View.VISIBLE);
            holder.webviewEmbedCodeVideo.setVisibility(View.GONE);
            // Still images are loaded by file name from the server's uploads folder.
            Glide.with(mContext).load("http://media.example/uploads/" + advUserOwnImage.getImage()).into(holder.imageViewUserAdvOwn);
        }



            // A field counts as missing if it is empty, a single space, or the text "null" in any
            // case; for example "NULL" shows as "---". A value of two spaces is not caught and is
            // shown as is.
            if (!advUserOwnImage.getTitle().isEmpty() && !advUserOwnImage.getTitle().equalsIgnoreCase(" ") && !advUserOwnImage.getTitle().equalsIgnoreCase("null")) {
                holder.userAdvOwnImageTitle.setText("" + advUserOwnImage.getTitle());
            } else {
                holder.userAdvOwnImageTitle.setText("---");
            }

            if (!advUserOwnImage.getDesc().isEmpty() && !advUserOwnImage.getDesc().equalsIgnoreCase(" ") && !advUserOwnImage.getDesc().equalsIgnoreCase("null")) {
                holder.userAdvOwnImageDesc.setText("" + advUserOwnImage.getDesc());
            } else {
                holder.userAdvOwnImageDesc.setText("---");
            }

            // With a real link, the text is clickable and the remove control is shown. Otherwise
            // both are turned off, so the click listener set below does not fire through normal
            // taps.
            if (!advUserOwnImage.getPdf_link().isEmpty() && !advUserOwnImage.getPdf_link().equalsIgnoreCase(" ") && !advUserOwnImage.getPdf_link().equalsIgnoreCase("null")) {
                holder.userAdvOwnImagePdfLink.setClickable(true);
                holder.userAdvOwnImagePdfLink.setEnabled(true);
                holder.userAdvOwnImagePdfLink.setText(advUserOwnImage.getPdf_link());
                holder.userAdvOwnImageRemovePdfLink.setVisibility(View.VISIBLE);
            } else {
                holder.userAdvOwnImagePdfLink.setText("---");
                holder.userAdvOwnImageRemovePdfLink.setVisibility(View.GONE);
                holder.userAdvOwnImagePdfLink.setClickable(false);
                holder.userAdvOwnImagePdfLink.setEnabled(false);
            }

        // Finishes the current screen before starting the editor. Title and description travel as
        // intent extras, while the ids and file type go into shared preferences, where the editor
        // screen has to read them.
        holder.userAdvOwnImageEditContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
                Intent sendToActivity = new Intent(mContext, UploadImageDetailsWithPdfFileOfUser.class);

                sendToActivity.putExtra("titleOfMultiImage", advUserOwnImage.getTitle());
                sendToActivity.putExtra("descOfMultiImage", advUserOwnImage.getDesc());
                sharedPref.setImageDetailsForId(mContext,advUserOwnImage.getId());
                sharedPref.setImageDetailsForcategory_id(mContext,advUserOwnImage.getCat_id());
                sharedPref.setImageDetailsForreg_id(mContext,advUserOwnImage.getReg_id());
                sharedPref.setImageDetailsForadv_id(mContext,advUserOwnImage.getAdv_id());
                sharedPref.setFileType(mContext,advUserOwnImage.getAdv_video());
                mContext.startActivity(sendToActivity);
            }
        });
        // Opens the full-size preview, passing the image file name and the title.
        holder.imageViewUserAdvOwn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goForPriview = new Intent(mContext, ViewBigImage.class);
                goForPriview.putExtra("goForPriview", advUserOwnImage.getImage());
                goForPriview.putExtra("goForPriviewTitle", advUserOwnImage.getTitle());
                mContext.startActivity(goForPriview);
            }
        });
        // Removing the PDF asks for confirmation first; position is the bind-time position of this
        // row.
        holder.userAdvOwnImageRemovePdfLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryDialogDeletePdfFile(position, advUserOwnImage.getId(), advUserOwnImage.getAdv_id(), advUserOwnImage.getReg_id(), advUserOwnImage.getCat_id());
            }
        });
        // If the link is empty, the click only hides the remove control. Otherwise the PDF URL is
        // built from the full file name, opened in a viewer and queued for download.
        holder.userAdvOwnImagePdfLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advUserOwnImage.getPdf_link().isEmpty()) {
                    holder.userAdvOwnImageRemovePdfLink.setVisibility(View.GONE);
                } else {
                    // Starts a viewer for the URL and, with the same URL, also starts a background
                    // download, so one tap does both.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://media.example/PdfUploadFolder/" + advUserOwnImage.getAdvFullFileName())));

                    Uri uri = Uri.parse("http://media.example/PdfUploadFolder/" + advUserOwnImage.getAdvFullFileName());
                    Toast.makeText(mContext, "Downloading started..", Toast.LENGTH_SHORT).show();
                    // The download notification stays visible while the download runs.
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

                    Long reference = downloadManager.enqueue(request);
                    holder.userAdvOwnImagePdfLink.setVisibility(View.VISIBLE);
                    holder.userAdvOwnImageRemovePdfLink.setVisibility(View.VISIBLE);

                }
            }
        });
        // Deleting the whole item also goes through a confirmation dialog before any request is
        // sent.
        holder.userAdvOwnImageDeleteContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryDialogDelete(position, advUserOwnImage.getId(), advUserOwnImage.getAdv_id(), advUserOwnImage.getReg_id(), advUserOwnImage.getCat_id());
            }
        });


    }

    /**
     * YES sends the PDF delete request and closes the dialog; NO only closes it. Nothing in the
     * list changes until the server replies.
     */
    public void categoryDialogDeletePdfFile(final int pos, final String id_d, final String adv_id, final String reg_id, final String cat_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Confirmation Message");
        builder.setMessage("Are you sure you want to Delete?");

        // add the buttons
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestForCategoryDeletePDF(pos, id_d, adv_id, reg_id, cat_id);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same confirmation flow as the PDF dialog, but YES deletes the whole item through
     * requestForCategoryDelete.
     */
    public void categoryDialogDelete(final int pos, final String id_d, final String adv_id, final String reg_id, final String cat_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Confirmation Message");
        builder.setMessage("Are you sure you want to Delete?");

        // add the buttons
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestForCategoryDelete(pos, id_d, adv_id, reg_id, cat_id);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();


    }


    @Override
    public int getItemCount() {
        // The count follows the live list, so it drops by one after parseImageDetailsResponse
        // removes a row.
        return AdvUserOwnImage.size();
    }


    /**
     * One listener serves both request kinds. onSuccess chooses the parser from ACTION as it is
     * when the reply arrives, so with overlapping requests the one started last decides how every
     * reply is parsed.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            switch (ACTION) {
                case GET_IMAGE_DETAILS:
                    // The data set is refreshed before parsing; on success, the parser refreshes
                    // it again after removing the row.
                    notifyDataSetChanged();
                    parseImageDetailsResponse(response);
                    break;

                case DELETE_PDF:
                    notifyDataSetChanged();
                    deletePDFDetailsResponse(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError response) {
            // Network failures show the RetrofitError's string form in an alert; ACTION and
            // catPosition are left as they are.
            Utils.displayAlertDialog(mContext, "Error", "" + response, "OK", false, "", null);
        }
    };

    /**
     * Records the row position, sets ACTION to DELETE_PDF, then builds a JSON body with id,
     * adv_id, reg_id and category_id. The body goes to the deletepdf.php endpoint, with
     * responseListener receiving the reply.
     */
    private void requestForCategoryDeletePDF(int position, String id, String adv_id, String reg_id, String cat_id) {
        catPosition = position;
        try {
            // ACTION is set before the request starts so the reply is routed to
            // deletePDFDetailsResponse.
            ACTION = DELETE_PDF;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("adv_id", adv_id);
            jsonObject.put("reg_id", reg_id);
            jsonObject.put("category_id", cat_id);

            Log.e("all 123456 ", jsonObject.toString());
            new BaseAPIService(mContext, "", "deletepdf.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            // A failure while building the request, for example a JSONException from put, shows a
            // generic alert instead of sending anything.
            Utils.displayAlertDialog(mContext, mContext.getString(R.string.app_name), mContext.getString(R.string.unable_to_process_request), mContext.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Same body as the PDF request, but sent to deleteadvertiseimgdetails.php, with ACTION set to
     * GET_IMAGE_DETAILS so the reply removes the row.
     */
    private void requestForCategoryDelete(int position, String id, String adv_id, String reg_id, String cat_id) {
        catPosition = position;
        try {
            ACTION = GET_IMAGE_DETAILS;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("adv_id", adv_id);
            jsonObject.put("reg_id", reg_id);
            jsonObject.put("category_id", cat_id);

            Log.e("all 123456 ", jsonObject.toString());
            new BaseAPIService(mContext, "", "deleteadvertiseimgdetails.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            Utils.displayAlertDialog(mContext, mContext.getString(R.string.app_name), mContext.getString(R.string.unable_to_process_request), mContext.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Reads data.code and data.msg from the reply. A reply without a "data" object makes
     * optJSONObject return null, and the resulting exception ends in the generic alert. A missing
     * code reads as 0 and goes to the default branch.
     */
    private void parseImageDetailsResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    //show the remaining image count, once the server has removed the row
                    final int currentValue = AdvUserOwnImage.size()-1;
                    // The count is computed before the removal. For example, with 3 items it shows
                    // "Images (2)", and with 1 item it shows "Images (0)".
                    textView.setText("Images ("+currentValue+")");
                    // Reaching zero reveals the placeholder; if it is already visible, nothing
                    // changes.
                    if(currentValue == 0) {
                        if (txtViewWhenImagesAreNotAvail.getVisibility() == View.GONE){
                            txtViewWhenImagesAreNotAvail.setVisibility(View.VISIBLE);
                        }
                    }
                    // Removes the index saved when the request was sent, not the position of
                    // whichever row was bound last.
                    AdvUserOwnImage.remove(catPosition);
                    notifyDataSetChanged();
                    break;
                case 201:
                    Utils.displayAlertDialog(mContext, "Error", message, mContext.getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(mContext, "Error", message, mContext.getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(mContext, "Error", message, mContext.getString(R.string.ok), false, "", null);
                    break;
                // Every code other than 200, known or not, shows the server's message in an error
                // alert; 201, 202 and 500 behave the same as the default.
                default:
                    Utils.displayAlertDialog(mContext, "Error", message, mContext.getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            // Reached when the reply is not valid JSON or has no "data" object.
            Utils.displayAlertDialog(mContext, mContext.getString(R.string.app_name), mContext.getString(R.string.unable_to_process_request), mContext.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Parses the PDF delete reply the same way as item deletes, but a success does not change the
     * list. Instead, after TIME_OUT ms the list screen is started again and the current one
     * finished, so the rows are rebuilt.
     */
    private void deletePDFDetailsResponse(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            int code = jObject.optJSONObject("data").optInt("code");
            String message = jObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // The Handler is bound to the looper of the thread that creates it here; the
                    // Runnable runs one second later, on that looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                            Intent i = new Intent(mContext, UserAdvMultipleImagesListWithDetails.class);
                            mContext.startActivity(i);
                            ((Activity) mContext).finish();
                        }
                    }, TIME_OUT);
                    break;
                case 201:
                    Utils.displayAlertDialog(mContext, "Error", message, mContext.getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(mContext, "Error", message, mContext.getString(R.string.ok), false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(mContext, "Error", message, mContext.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(mContext, "Error", message, mContext.getString(R.string.ok), false, "", null);
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(mContext, mContext.getString(R.string.app_name), mContext.getString(R.string.unable_to_process_request), mContext.getString(R.string.ok), false, "", null);
        }
    }
}
