/*
 * Sends one JSON request per instance: the constructor checks the network, optionally shows a
 * non-cancellable spinner, and hands module, serviceName and the JSON body to
 * RequestInterface.doRequest through Retrofit. The shared callback reads the reply body into a
 * string and passes it to ResponseListener.onSuccess. A failed request is logged, with an alert
 * dialog when the reply cannot be read. The spinner is dismissed on every path where it was shown.
 */
package com.zalravio.smilepleaseuser.apiservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.interfaceclass.RequestInterface;
import com.zalravio.smilepleaseuser.interfaceclass.ResponseListener;
import com.zalravio.smilepleaseuser.utils.Utils;
import com.squareup.okhttp.OkHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public class BaseAPIService {

    private Context context;
    private ResponseListener responseListener;
    private ProgressDialog pd;
    /**
     * When false, pd is never created, so every dismiss is guarded by this flag.
     */
    private boolean isShowProgress = false;

    public BaseAPIService(Context context, String module, String serviceName, String json, ResponseListener responseListener, boolean isShowProgress){
        this.context = context;
        this.responseListener = responseListener;
        this.isShowProgress = isShowProgress;
        // With no network nothing is sent, and neither the spinner nor the listener is touched.
        if(Utils.isNetworkAvailable(context)){
            if(isShowProgress){
                showProgressBar();
            }
            processRequest(module, serviceName, json);
        }


    }

    private void processRequest(String module, String serviceName, String json){
        Utils.displayLog(getClass(), "Json : " + json);
        OkHttpClient okHttpClient = new OkHttpClient();
        // 90-second read timeout; a slower reply ends in failure with a RetrofitError.
        okHttpClient.setReadTimeout(90, TimeUnit.SECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("http://api.example/").setClient(new OkClient(okHttpClient)).build();
        // A fresh client and adapter are built per request; doRequest takes a callback, so
        // Retrofit runs it asynchronously and this method returns before any reply.
        RequestInterface requestImpl = restAdapter.create(RequestInterface.class);
        Utils.displayLog(getClass(), "URL : http://api.example//" + module + "/" + serviceName);
        try {
            // A null json throws here, which lands in the catch below and shows an alert instead
            // of sending.
            TypedInput tp = new TypedByteArray("application/json", json.getBytes("UTF-8"));
            requestImpl.doRequest(module, serviceName, tp, callback);
        }catch (Exception e){
            e.printStackTrace();
            Utils.displayAlertDialog(context, "processRequest", e.getMessage() + "", context.getString(R.string.ok), false, "", null);
            unableToProcessRequest();
        }
    }

    private void showProgressBar(){
        pd = new ProgressDialog(context, R.style.MyTheme);
        pd.setCancelable(false);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
    }

    /**
     * Assigned by a field initializer, which runs before the constructor body, so it already
     * exists when processRequest passes it.
     */
    final Callback<Response> callback = new Callback<Response>() {
        @Override
        public void success(Response response, Response response2) {
            if(isShowProgress){
                pd.dismiss();
            }
            try{
                // An exception from reading the body or from the listener's onSuccess lands in the
                // catch, which shows its message in an alert.
                String responce = BaseAPIService.getStringFromInputStream(response.getBody().in());
                Utils.displayLog(getClass(), "Response : " + responce);
                responseListener.onSuccess(responce);
            }catch (Exception e){
                Utils.displayAlertDialog(context, "callback", e.getMessage() + "", context.getString(R.string.ok), false, "", null);
                unableToProcessRequest();
                e.printStackTrace();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // getResponse is null when no HTTP reply came back, e.g. on a timeout. Reading its
            // body below then throws, and the catch shows an alert. When a reply exists, its body
            // is only logged.
            Response response=error.getResponse();
            Log.e("response",response+"");
            if(isShowProgress){
                pd.dismiss();
            }
            try {
                Utils.displayLog(getClass(), "Request failed : " + error.getUrl() + ", " + error.getMessage());
                Utils.displayLog(getClass(), "Request failed details : " + BaseAPIService.getStringFromInputStream(error.getResponse().getBody().in()));

            }catch (Exception e){
                Log.e("error",error.getMessage()+"");
                Utils.displayAlertDialog(context, "failure", error+"", context.getString(R.string.ok), false, "", null);
                e.printStackTrace();
            } finally {
                // Runs on every failure, after any alert.
                unableToProcessRequest();
            }
        }
    };

    /**
     * Joins lines without their line breaks, so a body of a\nb comes back as ab. On an IOException
     * it logs and returns what was read so far. An empty stream gives an empty string.
     */
    public static String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            Log.e("BAS_IO", e.getMessage() + "");
            e.printStackTrace();
        } finally {
            // br is null if building the reader failed, so only an opened reader is closed.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e("BAS_IO_one", e.getMessage() + "");
                }
            }
        }

        return sb.toString();

    }

    private void unableToProcessRequest(){
        if(isShowProgress){
            pd.dismiss();
        }
    }
}
