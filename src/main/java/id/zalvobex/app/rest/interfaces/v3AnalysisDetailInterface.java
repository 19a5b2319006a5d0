/*
 * Declares a Retrofit GET on analysis/detail/{analysis_id}, substituting the Integer id into the
 * path without URL encoding. A null id cannot fill the path and fails the request.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3AnalysisDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface v3AnalysisDetailInterface {
    @GET("analysis/detail/{analysis_id}")
    Call<v3AnalysisDetailResponse> getV3AnalysisDetailData(
            @Path(value = "analysis_id", encoded = true) Integer analysis_id,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
