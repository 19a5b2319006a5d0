/*
 * Declares a Retrofit GET on analysis/home with no parameters beyond the Authorization, Accept and
 * Content-Type headers supplied by the caller.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3AnalysisHomeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface v3AnalysisHomeInterface {
    @GET("analysis/home")
    Call<v3AnalysisHomeResponse> getV3AnalysisHomeData(
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
