/*
 * The body's error flag, message and status are bound by key through Gson and kept private, with
 * no accessors.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a thread deletion (v2). Callers read only the HTTP code.
 */
public class QnaDeleteResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private float status;
}
