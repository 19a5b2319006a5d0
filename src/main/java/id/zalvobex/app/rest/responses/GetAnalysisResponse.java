/*
 * Only the envelope is parsed: any data the server sends is dropped, because Gson skips JSON keys
 * that have no matching field.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the analysis look-up by stock (v2). No caller reads it.
 */
public class GetAnalysisResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private float status;
}
