/*
 * Declares a Retrofit GET on sahamku that sends category, search, page p and orderBy as query
 * parameters, along with Authorization, Accept and Content-Type headers. Null arguments are left
 * out of the request.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.SahamkuResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SahamkuInterface {
    @GET("sahamku")
    Call<SahamkuResponse> getSahamkuData(
            @Query("category") String category,
            @Query("search") String search,
            @Query("p") Integer p,
            @Query("orderBy") String orderBy,
            @Header("Authorization") String authorization,
            @Header("Accept") String accept,
            @Header("Content-Type") String contentType
    );
}
