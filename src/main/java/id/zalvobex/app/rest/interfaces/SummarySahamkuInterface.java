/*
 * Declares a Retrofit GET on summary-sahamku that takes no query parameters, only the
 * Authorization, Accept and Content-Type header values.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.SummarySahamkuResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface SummarySahamkuInterface {
    @GET("summary-sahamku")
    Call<SummarySahamkuResponse> getSummarySahamkuData(
            @Header("Authorization") String token,
            @Header("Accept") String accept,
            @Header("Content-Type") String contentType
    );
}
