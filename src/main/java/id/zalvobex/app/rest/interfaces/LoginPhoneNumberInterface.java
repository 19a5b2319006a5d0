/*
 * Declares a Retrofit POST to login-phone-number whose string-map body is converted by the
 * instance's converter. It sends only the Accept and Content-Type headers, with no Authorization
 * header.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.LoginPhoneNumberResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LoginPhoneNumberInterface {
    @POST("login-phone-number")
    Call<LoginPhoneNumberResponse> postLoginPhoneNumberData(@Body Map<String, String> data, @Header("Accept") String accept, @Header("Content-Type") String contentType);
}
