/*
 * Declares a Retrofit POST to keamanan that sends the string map as the body, converted by the
 * Retrofit instance's converter, with Authorization, Accept and Content-Type headers.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.SecurityResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SecurityInterface {
    @POST("keamanan")
    Call<SecurityResponse> postSecurityData(
            @Body Map<String, String> body,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
