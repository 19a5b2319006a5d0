/*
 * Declares a Retrofit GET on highlight/home with no query or path parameters, only the
 * Authorization, Accept and Content-Type headers.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3HighlightHomeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface v3HighlightHomeInterface {
    @GET("highlight/home")
    Call<v3HighlightHomeResponse> getV3HighlightHomeData(
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
