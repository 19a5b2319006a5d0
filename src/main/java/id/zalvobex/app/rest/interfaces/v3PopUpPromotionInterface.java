/*
 * Declares a Retrofit GET on promotion/pop-up that takes only the Authorization, Accept and
 * Content-Type header values and no parameters.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3PopUpPromotionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface v3PopUpPromotionInterface {
    @GET("promotion/pop-up")
    Call<v3PopUpPromotionResponse> getV3PopUpPromotionData(
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
