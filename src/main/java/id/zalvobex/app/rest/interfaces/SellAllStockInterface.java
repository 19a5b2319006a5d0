/*
 * Declares a Retrofit POST to sell-all. Unlike the GET on the same path, the body map takes Object
 * values, so the converter decides how each value is serialized.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.SellAllStockResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SellAllStockInterface {
    @POST("sell-all")
    Call<SellAllStockResponse> postSellAllStockData(
            @Body Map<String, Object> body,
            @Header("Authorization") String token,
            @Header("Accept") String accept,
            @Header("Content-Type") String contentType
    );
}
