/*
 * Declares one GET call on analysis-detail with the item id in the path. The caller runs the
 * returned Call to get an AnalysisDetailResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.AnalysisDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * The three header values are passed on every call rather than fixed in annotations, and Retrofit
 * leaves out any header whose value is null.
 */
public interface AnalysisDetailInterface {
    /**
     * Reads one analysis item by id; Retrofit rejects a null path value.
     */
    @GET("analysis-detail/{analysis_id}")
    Call<AnalysisDetailResponse> getAnalysisDetailData(
            @Path(value = "analysis_id", encoded = true) Integer analysis_id,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
