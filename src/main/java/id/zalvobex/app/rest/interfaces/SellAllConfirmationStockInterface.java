/*
 * Declares a Retrofit GET on sell-all that fetches data for one stock_diary_emi_id. The token
 * argument goes out as the Authorization header value exactly as passed.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.SellAllConfirmationStockResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SellAllConfirmationStockInterface {
    @GET("sell-all")
    Call<SellAllConfirmationStockResponse> getSellAllConfirmationStockData(
            @Query("stock_diary_emi_id") Integer stock_diary_emi_id,
            @Header("Authorization") String token,
            @Header("Accept") String accept,
            @Header("Content-Type") String contentType
    );
}
