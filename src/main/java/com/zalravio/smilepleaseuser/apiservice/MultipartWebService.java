/*
 * Uploads a file as a multipart request in one of two forms, chosen by which constructor built the
 * object: a driver's full record with its fields, or a profile-style upload carrying userId and
 * userType. Each constructor stores its arguments and immediately calls callRequest. That call
 * reports no network as onFailure(null) and otherwise sends the request asynchronously through
 * Retrofit. The shared callback turns the reply body into a string for onSuccess, maps a body read
 * error to onFailure(null), and passes any Retrofit error to onFailure.
 */
package com.zalravio.smilepleaseuser.apiservice;

import android.content.Context;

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
import retrofit.mime.TypedFile;

public class MultipartWebService {

    private Context context;
    private ResponseListener responseListener;
    /**
     * Left null by the third constructor, which still goes down the profile-image path.
     */
    private String userId;
    private String userType;
    private String transporterId;
    private String driverId;
    private String fName;
    private String lName;
    private String address;
    private String pincode;
    private String cityId;
    private String stateId;
    private String age;
    private String yearOfExp;
    private String verification;
    private String mobileNo;
    private String password;
    private String oldLicencePath;
    private String module;
    private String serviceName;
    private TypedFile requestBody;
    /** Set by the constructor that takes a driver's record, which goes out as that form. */
    private boolean driverRecord;

    /**
     * driverRecord stays false, so processRequest calls doMultiPartProfileImg with these user
     * fields.
     */
    public MultipartWebService(Context context, String module, String serviceName, String userId, String userType,
                               TypedFile requestBody, ResponseListener responseListener){
        this.context = context;
        this.module = module;
        this.serviceName = serviceName;
        this.userId = userId;
        this.userType = userType;
        this.requestBody = requestBody;
        this.responseListener = responseListener;
        callRequest();
    }
    /**
     * Sets every field except userId and userType; oldLicencePath is sent alongside the file in
     * requestBody.
     */
    public MultipartWebService(Context context, String module, String serviceName, String transporterId, String driverId, String fName, String lName, String address, String pincode, String cityId, String stateId, String age, String yearOfExp, String verification,String mobileNo,String password,
                               String oldLicencePath, TypedFile requestBody, ResponseListener responseListener){
        this.context = context;
        this.module = module;
        this.serviceName = serviceName;
        this.transporterId = transporterId;
        this.driverId = driverId;
        this.fName = fName;
        this.lName = lName;
        this.address = address;
        this.pincode = pincode;
        this.cityId = cityId;
        this.stateId = stateId;
        this.age = age;
        this.yearOfExp = yearOfExp;
        this.verification = verification;
        this.mobileNo = mobileNo;
        this.password = password;
        this.requestBody = requestBody;
        this.responseListener = responseListener;
        this.oldLicencePath = oldLicencePath;
        this.driverRecord = true;
        callRequest();
    }

    /**
     * Sets no user fields, so doMultiPartProfileImg is called with null userId and userType.
     */
    public MultipartWebService(Context context, String module, String serviceName,
                               TypedFile requestBody, ResponseListener responseListener){
        this.context = context;
        this.module = module;
        this.serviceName = serviceName;
        this.requestBody = requestBody;
        this.responseListener = responseListener;
        callRequest();
    }

    /**
     * Called from every constructor, so an onFailure(null) for no network can reach the listener
     * before the constructor returns; the listener must accept a null error.
     */
    private void callRequest(){
        if(Utils.isNetworkAvailable(context)){
            processRequest();
        } else {
            responseListener.onFailure(null);
        }
    }

    private void processRequest(){

        OkHttpClient okHttpClient = new OkHttpClient();
        // 30-second read timeout, so a slower reply ends in failure with a RetrofitError.
        okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("http://api.example/").setClient(new OkClient(okHttpClient)).build();
        RequestInterface ri = restAdapter.create(RequestInterface.class);

        Utils.displayLog(getClass(), "URL : http://api.example//" + module + "/" + serviceName);
        // The flag, not whether any field is null, picks the endpoint method.
        if (driverRecord) {
            ri.doMultiDriverAddUpdate(module, serviceName, transporterId, driverId, fName, lName, address, pincode, cityId, stateId,
                    age, yearOfExp, verification, mobileNo, password, oldLicencePath, requestBody, callback);
        } else {
            ri.doMultiPartProfileImg(module, serviceName, userId, userType, requestBody, callback);
        }
    }

    final Callback<Response> callback = new Callback<Response>() {
        @Override
        public void success(Response response, Response response2) {
            try{
                // An exception from reading or from onSuccess itself lands in the catch and
                // becomes onFailure(null), so a throwing onSuccess is followed by an onFailure
                // call.
                String responce = MultipartWebService.getStringFromInputStream(response.getBody().in());
                Utils.displayLog(getClass(), "Response : " + responce);
                responseListener.onSuccess(responce);
            }catch (Exception e){
                responseListener.onFailure(null);
                unableToProcessYourRequest();
                e.printStackTrace();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            try{
                Utils.displayLog(getClass(), "Request failed : " + error.getUrl() + ", " + error.getMessage());
                // When no HTTP reply exists, getResponse is null, so this logging throws and is
                // only printed; the finally block and the onFailure call still run.
                Utils.displayLog(getClass(), "Request failed details : " + MultipartWebService.getStringFromInputStream(error.getResponse().getBody().in()));
            }catch (Exception e){
                e.printStackTrace();
            } finally {
                unableToProcessYourRequest();
            }
            // Placed after the try so the listener gets the original RetrofitError whether or not
            // the body could be logged.
            responseListener.onFailure(error);
        }
    };

    /**
     * Joins lines with their breaks removed, e.g. a\nb gives ab; an empty stream gives an empty
     * string.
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
            // A read that breaks off is a failure, not a shorter reply.
            throw new RuntimeException(e);
        } finally {
            // br stays null if the UTF-8 reader could not be built, so only an opened reader is
            // closed; a failure to close is dropped.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    //ignore
                }
            }
        }

        return sb.toString();

    }

    private void unableToProcessYourRequest(){
    }
}
