/*
 * Declares a Retrofit GET on lastprice. The argument named search is sent as the code query
 * parameter, with only Accept and Content-Type headers.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.SahamLastPriceResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SahamLastPriceInterface {
    @GET("lastprice")
    Call<SahamLastPriceResponse> getSahamLastPriceData(
            @Query("code") String search,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
