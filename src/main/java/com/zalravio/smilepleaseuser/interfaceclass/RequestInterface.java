/*
 * Retrofit 1 service interface whose implementation Retrofit builds at runtime. Each of the three
 * POST methods targets /{module}/{serviceName}, filling both segments from its @Path arguments.
 * Methods that take a Callback run asynchronously, while the GET method returns its Response
 * directly.
 */
package com.zalravio.smilepleaseuser.interfaceclass;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

public interface RequestInterface {

	/**
	 * Asynchronous call: the TypedInput is sent as the raw request body, and the raw Response goes
	 * to the callback.
	 */
	@POST("/{module}/{serviceName}")
	public void doRequest(@Path("module") String module,
			@Path("serviceName") String serviceName,
			@Body TypedInput object, Callback<Response> callback);

	/**
	 * Runs synchronously because it returns Response instead of taking a Callback, so it blocks
	 * the calling thread. path fills the single URL segment and cmd becomes the cmd query
	 * parameter.
	 */
	@GET("/{path}")
	public Response doRequest(@Path("path") String path,
			@Query("cmd") String cmd);

	@Multipart
	@POST("/{module}/{serviceName}")
	public void doMultiPartProfileImg(@Path("module") String module,
			@Path("serviceName") String serviceName,
			@Part("user_id") String user_id,
			@Part("user_type") String user_type,
			@Part("profile_image") TypedFile profile_image,
			Callback<Response> callback);

	@Multipart
	@POST("/{module}/{serviceName}")
	public void doMultiDriverAddUpdate(@Path("module") String module,
			@Path("serviceName") String serviceName,
			
			@Part("transporter_id") String transporterId,
			@Part("driver_id") String driverId,

			@Part("driver_first_name") String driverFName,
			@Part("driver_last_name") String driverLName,
			@Part("address") String driverAddress,
			@Part("pincode") String driverRessPin,

			@Part("city_id") String driverCityId,
			@Part("state_id") String driverStateId,

			@Part("age") String driverAge,
			@Part("year_of_experience") String drverExperience,
			@Part("verification") String driverVarification,
			@Part("mobile_no") String driverMobileNo,
			@Part("password") String driverPassword,
			@Part("old_driving_license") String oldDrivingLicense,

			@Part("driving_license") TypedFile driving_license,
			Callback<Response> callback);

}
