/*
 * Declares a Retrofit GET on event/home that sends only the Authorization, Accept and Content-Type
 * headers, with no query or path parameters.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3LiveEventHomeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface v3LiveEventHomeInterface {
    @GET("event/home")
    Call<v3LiveEventHomeResponse> getV3LiveEventHomeData(
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
