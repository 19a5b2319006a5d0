/*
 * Gson binds the envelope and turns the data object into a single NotificationSetting, which
 * getData returns, or null if the key is missing.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.NotificationSetting;

/**
 * Notification settings of the user (v2).
 */
public class NotificationSettingResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private NotificationSetting data;
    @SerializedName("status")
    private float status;

    public NotificationSetting getData() {
        return data;
    }
}
