/*
 * Retrofit service for the purchases list: one GET whose search text, page number and sort order
 * become query keys, with the reply parsed into PurchasesResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.PurchasesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Keys appear in parameter order, so search abc, p 2 and orderBy null give
 * purchases?search=abc&p=2.
 */
public interface PurchasesInterface {
    /**
     * search, p and orderBy are each dropped from the URL when null.
     */
    @GET("purchases")
    Call<PurchasesResponse> getPurchasesData(
            @Query("search") String search,
            @Query("p") Integer p,
            @Query("orderBy") String orderBy,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
