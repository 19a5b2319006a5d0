/*
 * Declares a Retrofit GET on langganan with search, page p and orderBy query parameters. The
 * argument named status fills the search parameter.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.SubscribeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SubscribeInterface {
    @GET("langganan")
    Call<SubscribeResponse> getSubscribeData(
            @Query("search") String status,
            @Query("p") Integer p,
            @Query("orderBy") String orderBy,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
