/*
 * Declares a Retrofit GET on highlight filtered by search, instrument, jeniskonten and tema, paged
 * by page and sorted by orderBy, with the usual three headers.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3HighlightResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface v3HighlightInterface {
    /**
     * Each null argument is left out of the query string rather than sent empty.
     */
    @GET("highlight")
    Call<v3HighlightResponse> getV3HighlightData(
            @Query("search") String search,
            @Query("instrument") String instrument,
            @Query("jeniskonten") String jenis_konten,
            @Query("tema") String tema,
            @Query("page") Integer page,
            @Query("orderBy") String orderBy,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
