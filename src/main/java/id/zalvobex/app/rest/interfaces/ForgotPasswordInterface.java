/*
 * Declares one Retrofit POST to forgot-password. The string map becomes the body, and only the
 * Accept and Content-Type headers are sent, with no Authorization header.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.ForgotPasswordResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ForgotPasswordInterface {
    @POST("forgot-password")
    Call<ForgotPasswordResponse> postForgotPasswordData(@Body Map<String, String> data, @Header("Accept") String accept, @Header("Content-Type") String contentType);
}
