/*
 * Gson binds the envelope keys and turns the data object into a LiveTradingDetail; getData is the
 * only way out and yields null when that key is absent or null.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.LiveTradingDetail;

/**
 * One live-trading signal (v2), shown in the live-trading detail pop-up.
 */
public class LiveTradingDetailResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private LiveTradingDetail data;
    @SerializedName("status")
    private float status;

    public LiveTradingDetail getData() {
        return data;
    }
}
