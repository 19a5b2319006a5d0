/*
 * Declares a Retrofit GET on event/detail/{live_event_id}. The Integer id is converted with
 * toString and placed in the path without URL encoding, and a null id fails the request.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3LiveEventDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface v3LiveEventDetailInterface {
    @GET("event/detail/{live_event_id}")
    Call<v3LiveEventDetailResponse> getV3LiveEventDetailData(
            @Path(value = "live_event_id", encoded = true) Integer live_event_id,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
