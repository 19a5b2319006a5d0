/*
 * Gson parses the data object into a single Qna, the same model used in the thread list, and
 * getData returns it, or null if the key is missing.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.Qna;

/**
 * The question thread just created (v2).
 */
public class QnaSendMessageResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Qna data;
    @SerializedName("status")
    private float status;

    public Qna getData() {
        return data;
    }
}
