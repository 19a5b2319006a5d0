/*
 * Declares a Retrofit GET on education/jeniskonten that takes only the Authorization, Accept and
 * Content-Type header values and no query parameters.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3JenisKontenResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface v3JenisKontenInterface {
    @GET("education/jeniskonten")
    Call<v3JenisKontenResponse> getV3JenisKontenData(
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
