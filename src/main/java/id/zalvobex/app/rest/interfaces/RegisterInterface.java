/*
 * Declares a Retrofit POST to register. It sends the map as the request body through the Retrofit
 * instance's converter, with Accept and Content-Type headers but no Authorization header.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.RegisterResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RegisterInterface {
    @POST("register")
    Call<RegisterResponse> postRegisterData(
            @Body Map<String, String> body,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
