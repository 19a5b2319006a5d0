/*
 * Declares one GET call on analysis-home that returns an AnalysisHomeResponse. The request is
 * built from a fixed path and headers only.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.AnalysisHomeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Retrofit leaves out any header whose argument is null, so a call without a token sends no
 * Authorization header.
 */
public interface AnalysisHomeInterface {
    /**
     * Takes no query keys. Only the three header values vary per call.
     */
    @GET("analysis-home")
    Call<AnalysisHomeResponse> getAnalysisHomeData(
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
