/*
 * Declares one GET call on analysis-child with the parent id in the path. Retrofit builds the
 * request from the arguments, and the caller runs the returned Call to get an
 * AnalysisChildResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.AnalysisChildResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Because the path value is marked encoded, Retrofit inserts it without percent-encoding; an
 * Integer only ever yields digits and an optional minus sign.
 */
public interface AnalysisChildInterface {
    /**
     * Lists the children of a parent analysis item; search, p and orderBy are dropped when null.
     */
    @GET("analysis-child/{analysis_id}")
    Call<AnalysisChildResponse> getAnalysisChildData(
            @Path(value = "analysis_id", encoded = true) Integer analysis_id,
            @Query("search") String search,
            @Query("p") Integer p,
            @Query("orderBy") String orderBy,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
