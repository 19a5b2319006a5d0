/*
 * Declares a Retrofit GET on banner/detail/{banner_id}. The argument named live_event_id fills the
 * banner_id path segment without URL encoding, and a null value fails the request.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3BannerDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface v3BannerDetailInterface {
    @GET("banner/detail/{banner_id}")
    Call<v3BannerDetailResponse> getV3BannerDetailData(
            @Path(value = "banner_id", encoded = true) Integer live_event_id,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
