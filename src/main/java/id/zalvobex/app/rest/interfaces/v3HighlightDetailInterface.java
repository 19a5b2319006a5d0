/*
 * Declares a Retrofit GET on highlight/detail/{highlight_id}, inserting the Integer id into the
 * path without URL encoding. A null id cannot fill the path and fails the request.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3HighlightDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface v3HighlightDetailInterface {
    @GET("highlight/detail/{highlight_id}")
    Call<v3HighlightDetailResponse> getV3HighlightDetailData(
            @Path(value = "highlight_id", encoded = true) Integer highlight_id,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
