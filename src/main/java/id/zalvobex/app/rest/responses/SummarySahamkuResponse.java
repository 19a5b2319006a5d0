/*
 * Gson parses the data object into a Summary next to error, message and status, yet the class
 * exposes none of them.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.Summary;

/**
 * Summary of the user's holdings (v2). No caller reads it yet.
 */
public class SummarySahamkuResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Summary data;
    @SerializedName("status")
    private float status;
}
