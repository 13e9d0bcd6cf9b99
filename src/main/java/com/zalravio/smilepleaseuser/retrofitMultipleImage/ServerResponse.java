/*
 * Gson maps the JSON keys "message" and "success" onto these fields; the getters are visible only
 * within this package.
 */
package com.zalravio.smilepleaseuser.retrofitMultipleImage;

import com.google.gson.annotations.SerializedName;

public class ServerResponse {

    @SerializedName("message")
    String message;

    @SerializedName("success")
    boolean success;

    String getMessage() {
        return message;
    }

    boolean getSuccess() {
        return success;
    }

}
