/*
 * Gson fills only the error flag, message and float status, and skips any other keys in the reply.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a registration (v2). No caller reads it.
 */
public class RegisterResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private float status;
}
