/*
 * Gson turns the data object into one QnaFaqDetail, exposed by getData; the envelope fields are
 * parsed but stay private without getters.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.QnaFaqDetail;

/**
 * One FAQ article (v2).
 */
public class QnaFaqDetailResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private QnaFaqDetail data;
    @SerializedName("status")
    private float status;

    public QnaFaqDetail getData() {
        return data;
    }
}
