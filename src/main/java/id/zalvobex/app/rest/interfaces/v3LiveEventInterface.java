/*
 * Declares a Retrofit GET on event with search, instrument, jeniskonten, tema, page and orderBy
 * query parameters, plus Authorization, Accept and Content-Type headers.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3LiveEventResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface v3LiveEventInterface {
    /**
     * The returned Call runs once, through execute or enqueue. Clone it to send the same request
     * again.
     */
    @GET("event")
    Call<v3LiveEventResponse> getV3LiveEventData(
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
