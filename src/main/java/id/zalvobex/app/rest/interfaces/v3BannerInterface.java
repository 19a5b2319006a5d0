/*
 * Declares a Retrofit GET on banner that sends only the Authorization, Accept and Content-Type
 * headers and no query parameters.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3BannerResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface v3BannerInterface {
    @GET("banner")
    Call<v3BannerResponse> getV3BannerData(
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
