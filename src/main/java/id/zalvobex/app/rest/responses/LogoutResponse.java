/*
 * The envelope's error flag, message and float status are bound by Gson through the SerializedName
 * keys, and no accessors expose them.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a logout (v2). The session is cleared whatever it says.
 */
public class LogoutResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private float status;
}
