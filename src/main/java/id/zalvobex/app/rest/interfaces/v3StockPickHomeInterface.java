/*
 * Declares a Retrofit GET on stock-pick/home that sends only the Authorization, Accept and
 * Content-Type headers, with no query or path parameters.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3StockPickHomeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface v3StockPickHomeInterface {
    @GET("stock-pick/home")
    Call<v3StockPickHomeResponse> getV3StockPickHomeData(
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
