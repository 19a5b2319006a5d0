/*
 * Declares a Retrofit GET on education with search, instrument, jeniskonten, tema, page and
 * orderBy query parameters and the Authorization, Accept and Content-Type headers.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3EducationResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface v3EducationInterface {
    /**
     * The jenis_konten argument is sent under the key jeniskonten. Passing null for any filter
     * drops it from the URL.
     */
    @GET("education")
    Call<v3EducationResponse> getV3EducationData(
            @Query("search") String search,
            @Query("instrument") String instrument,
            @Query("jeniskonten") String jenis_konten,
            @Query("tema") String tema,
            @Query("page") Integer page,
            @Query("orderBy") String orderBy,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
