/*
 * Declares two Retrofit GETs on sell-stock that both send stock_diary_user_id with Authorization,
 * Accept and Content-Type headers.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.SellConfirmationStockResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SellConfirmationStockInterface {
    /**
     * Requests the data for one stock_diary_user_id with no price parameter.
     */
    @GET("sell-stock")
    Call<SellConfirmationStockResponse> getSellConfirmationStockData(
            @Query("stock_diary_user_id") Integer stock_diary_user_id,
            @Header("Authorization") String token,
            @Header("Accept") String accept,
            @Header("Content-Type") String contentType
    );

    /**
     * Calls the same endpoint with an added price query parameter. A null price makes the request
     * identical to the call above.
     */
    @GET("sell-stock")
    Call<SellConfirmationStockResponse> getSellConfirmationStockPriceData(
            @Query("price") Integer price,
            @Query("stock_diary_user_id") Integer stock_diary_user_id,
            @Header("Authorization") String token,
            @Header("Accept") String accept,
            @Header("Content-Type") String contentType
    );
}
