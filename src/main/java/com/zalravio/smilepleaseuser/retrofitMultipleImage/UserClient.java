/*
 * Retrofit interface for multipart form posts that send advert fields, each as a named RequestBody
 * part, some with a file part. uploadPdf and uploadPdf1 return a Call that the caller runs itself.
 * The other three return an RxJava Observable wrapping the full Response, so the HTTP status and
 * raw body stay available to the subscriber. Paths have no host, so they resolve against the base
 * URL of the Retrofit instance that builds this client.
 */
package com.zalravio.smilepleaseuser.retrofitMultipleImage;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface UserClient {

    @Multipart
    @POST("uploadadvpdf.php")
    Call<ResponseBody> uploadPdf(
            @Part("id") RequestBody id,
            @Part("adv_id") RequestBody adv_id,
            @Part("reg_id") RequestBody reg_id,
            @Part("category_id") RequestBody category_id,
            @Part("advtype") RequestBody advtype,
            @Part("title") RequestBody title,
            @Part("description") RequestBody description,
            @Part MultipartBody.Part pdf);

    /**
     * Posts to the same script as uploadPdf, without the advtype part and without a file part.
     */
    @Multipart
    @POST("uploadadvpdf.php")
    Call<ResponseBody> uploadPdf1( @Part("id") RequestBody id,
                                   @Part("adv_id") RequestBody adv_id,
                                   @Part("reg_id") RequestBody reg_id,
                                   @Part("category_id") RequestBody category_id,
                                   @Part("title") RequestBody title,
                                   @Part("description") RequestBody description);

    /**
     * Uses camel-case part names (regId, catId), unlike the snake_case names of the two calls
     * above, so the two sets are not interchangeable.
     */
    @Multipart
    @POST("advertise_pdf.php")
    Observable<Response<ResponseBody>> uploadadvpdf(
            @Part("regId") RequestBody regId,
            @Part("catId") RequestBody catId,
            @Part("advTitle") RequestBody advTitle,
            @Part("advDescription") RequestBody advDescription,
            @Part("links") RequestBody links,
            @Part("price") RequestBody price,
            @Part("image1") RequestBody image1,
            @Part MultipartBody.Part pdf);

    /**
     * Same fields as uploadadvpdf plus advId, which names the advert being changed.
     */
    @Multipart
    @POST("update_pdf.php")
    Observable<Response<ResponseBody>> updateadvpdf(
            @Part("regId") RequestBody regId,
            @Part("advId") RequestBody advId,
            @Part("catId") RequestBody catId,
            @Part("advTitle") RequestBody advTitle,
            @Part("advDescription") RequestBody advDescription,
            @Part("links") RequestBody links,
            @Part("price") RequestBody price,
            @Part("image1") RequestBody image1,
            @Part MultipartBody.Part pdf);

    /**
     * Same path and named parts as updateadvpdf, minus the file part.
     */
    @Multipart
    @POST("update_pdf.php")
    Observable<Response<ResponseBody>> updateadvwithoutpdf(
            @Part("regId") RequestBody regId,
            @Part("advId") RequestBody advId,
            @Part("catId") RequestBody catId,
            @Part("advTitle") RequestBody advTitle,
            @Part("advDescription") RequestBody advDescription,
            @Part("links") RequestBody links,
            @Part("price") RequestBody price,
            @Part("image1") RequestBody image1
    );

}
