/*
 * Retrofit service that writes notification settings back: the caller builds a key-value map, the
 * configured converter turns it into the request body, and the reply is parsed into
 * NotificationSettingUpdateResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.NotificationSettingUpdateResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface NotificationSettingUpdateInterface {
    /**
     * Same notification-setting path as the GET; this POST carries the map as its body.
     */
    @POST("notification-setting")
    Call<NotificationSettingUpdateResponse> postNotificationSettingUpdateData(
            @Body Map<String, Object> body,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
