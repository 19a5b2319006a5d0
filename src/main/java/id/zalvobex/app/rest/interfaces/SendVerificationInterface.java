/*
 * Declares a Retrofit POST to send-verification that sends the string map as the request body with
 * only Accept and Content-Type headers and no Authorization header.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.SendVerificationResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SendVerificationInterface {
    @POST("send-verification")
    Call<SendVerificationResponse> postSendVerificationData(
            @Body Map<String, String> body,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
