/*
 * Declares a Retrofit GET on analysis that filters by search, instrument, jeniskonten and tema,
 * and pages with page and orderBy, plus the three headers.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3AnalysisResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface v3AnalysisInterface {
    /**
     * The paging parameter here is page, not p.
     */
    @GET("analysis")
    Call<v3AnalysisResponse> getV3AnalysisData(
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
