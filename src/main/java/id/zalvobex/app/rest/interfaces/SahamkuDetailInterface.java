/*
 * Declares a Retrofit GET on detail-sahamku with Authorization that filters by the category and
 * stock_diary_emi_id query parameters. Retrofit converts the Integer id with toString and omits
 * either parameter when it is null.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.SahamkuDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SahamkuDetailInterface {
    @GET("detail-sahamku")
    Call<SahamkuDetailResponse> getSahamkuDetailData(
            @Query("category") String category,
            @Query("stock_diary_emi_id") Integer stock_diary_emi_id,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
