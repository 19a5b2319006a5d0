/*
 * Declares a Retrofit GET on for-you that takes only the Authorization, Accept and Content-Type
 * header values.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3ForYouHomeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface v3ForYouHomeInterface {
    @GET("for-you")
    Call<v3ForYouHomeResponse> getV3ForYouHomeData(
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
