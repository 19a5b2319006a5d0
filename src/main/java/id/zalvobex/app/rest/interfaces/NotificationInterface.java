package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.NotificationResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Two variants of the notification list GET; they differ only in whether the filter key is sent.
 */
public interface NotificationInterface {
    /**
     * offset and p are each dropped from the URL when null.
     */
    @GET("notification")
    Call<NotificationResponse> getNotificationAllData(
            @Query("offset") Integer offset,
            @Query("p") Integer p,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );

    /**
     * Same path as above, with filter between offset and p.
     */
    @GET("notification")
    Call<NotificationResponse> getNotificationData(
            @Query("offset") Integer offset,
            @Query("filter") String filter,
            @Query("p") Integer p,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
