/*
 * Retrofit service with a single GET on notification-setting, whose reply is parsed into
 * NotificationSettingResponse when the returned Call is executed or enqueued.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.NotificationSettingResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * The three header arguments are its only inputs, and any header passed as null is left out of the
 * request.
 */
public interface NotificationSettingInterface {
    /**
     * Reads the user's notification settings. Takes no query keys.
     */
    @GET("notification-setting")
    Call<NotificationSettingResponse> getNotificationSettingData(
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
