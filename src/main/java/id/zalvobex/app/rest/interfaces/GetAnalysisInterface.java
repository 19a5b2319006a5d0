/*
 * Declares one Retrofit GET on get-analysis. The stock argument becomes a query parameter, omitted
 * when null, and three caller-supplied headers go with it.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.GetAnalysisResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface GetAnalysisInterface {
    @GET("get-analysis")
    Call<GetAnalysisResponse> getGetAnalysisData(@Query(value = "stock") String stock, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
}
