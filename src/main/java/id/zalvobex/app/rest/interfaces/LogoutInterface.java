/*
 * Declares one GET call on logout that sends the device kind as a query key and returns a
 * LogoutResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.LogoutResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The session to end is identified only by the Authorization header. Retrofit percent-encodes
 * device and leaves the key out when device is null.
 */
public interface LogoutInterface {
    /**
     * Ends the session of the token; device names the client kind, e.g. mobile.
     */
    @GET("logout")
    Call<LogoutResponse> getLogoutData(
            @Query("device") String device,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
