/*
 * Same shape as NotificationSettingResponse: Gson parses the data object into one
 * NotificationSetting returned by getData, and the envelope fields have no getters.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.NotificationSetting;

/**
 * Notification settings after an update (v2).
 */
public class NotificationSettingUpdateResponse {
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
