/*
 * Gson fills only error, message and status, and skips any other keys in the reply while parsing.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a login (v2). No caller reads it yet.
 */
public class LoginResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private float status;
}
