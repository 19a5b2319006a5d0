/*
 * Declares a Retrofit POST to login whose string-map body is converted by the instance's
 * converter. It sends no Authorization header, only Accept and Content-Type.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.LoginResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LoginInterface {
    @POST("login")
    Call<LoginResponse> postLoginData(@Body Map<String, String> data, @Header("Accept") String accept, @Header("Content-Type") String contentType);
}
