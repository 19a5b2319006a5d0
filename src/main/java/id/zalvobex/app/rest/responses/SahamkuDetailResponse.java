/*
 * Gson can parse the data object into a SahamkuDetail2 alongside the envelope fields, but nothing
 * is exposed because the class has no getters.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.SahamkuDetail2;

/**
 * Detail of one holding (v2). No caller reads it yet.
 */
public class SahamkuDetailResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private SahamkuDetail2 data;
    @SerializedName("status")
    private float status;
}
