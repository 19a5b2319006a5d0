/*
 * Gson parses the data object into one Sahamku, together with error, message and status; the class
 * offers no getter for any of them.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.Sahamku;

/**
 * The user's holdings: summary and rows (v2). No caller reads it yet.
 */
public class SahamkuResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Sahamku data;
    @SerializedName("status")
    private float status;
}
