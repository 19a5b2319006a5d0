/*
 * Gson binds the envelope fields, and only message has a getter, which returns it as parsed or
 * null when the key is absent.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a password or PIN change (v2); its message is shown on success.
 */
public class SecurityResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private float status;

    public String getMessage() {
        return message;
    }
}
