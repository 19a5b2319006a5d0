/*
 * Declares a Retrofit GET on analysis-detail/getbyname that looks up by the stock_code query
 * parameter and sends Authorization, Accept and Content-Type headers. A null code omits the
 * parameter.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.StockPickDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface StockPickDetailInterface {
    @GET("analysis-detail/getbyname")
    Call<StockPickDetailResponse> getStockPickDetailData(
            @Query("stock_code") String stock_code,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
