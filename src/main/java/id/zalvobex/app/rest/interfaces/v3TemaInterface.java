/*
 * Declares a Retrofit GET on education/tema. The status argument is sent as jenistema and
 * page_size sets the page size, and each is omitted when null.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3TemaResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface v3TemaInterface {
    @GET("education/tema")
    Call<v3TemaResponse> getV3TemaData(
            @Query("jenistema") String status,
            @Query("page_size") Integer page_size,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
