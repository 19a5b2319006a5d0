/*
 * Gson fills error, message and status from the body, but none of the parsed values has a getter.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the may-I-ask check (v2). Callers read only the HTTP code.
 */
public class QnaCheckResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private float status;
}
