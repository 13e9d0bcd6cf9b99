/*
 * Result callbacks: a message string on success, or the RetrofitError on failure.
 */
package com.zalravio.smilepleaseuser.interfaceclass;

import retrofit.RetrofitError;

public interface ResponseListener {
	
	public void onSuccess(String msg);

	public void onFailure(RetrofitError error);

}
