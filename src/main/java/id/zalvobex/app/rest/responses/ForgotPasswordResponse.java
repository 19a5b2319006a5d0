/*
 * Gson binds error, message and status by key, so a number such as 200 lands in the float status
 * as 200.0.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a forgotten-password request (v2). No caller reads it.
 */
public class ForgotPasswordResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private float status;
}
