/*
 * Declares one Retrofit GET on faq-home that sends no query parameters, only the three
 * caller-supplied headers.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.FaqHomeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface FaqHomeInterface {
    @GET("faq-home")
    Call<FaqHomeResponse> getFaqHomeData(@Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
}
