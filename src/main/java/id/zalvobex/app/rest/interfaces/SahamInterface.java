/*
 * Declares a Retrofit GET on stock that passes page p and search as query parameters, with no
 * Authorization header. A null argument drops that parameter from the URL.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.SahamResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SahamInterface {
    @GET("stock")
    Call<SahamResponse> getSahamData(
            @Query("p") Integer p,
            @Query("search") String search,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
