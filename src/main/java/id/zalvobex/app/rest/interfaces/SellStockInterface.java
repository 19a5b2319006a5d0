/*
 * Declares a Retrofit POST to sell-stock that sends a map of Object values as the body, with the
 * token argument as the Authorization header.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.SellStockResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SellStockInterface {
    @POST("sell-stock")
    Call<SellStockResponse> postSellStockData(
            @Body Map<String, Object> body,
            @Header("Authorization") String token,
            @Header("Accept") String accept,
            @Header("Content-Type") String contentType
    );
}
