/*
 * Declares a Retrofit GET on education/search that takes the same six query parameters as the
 * education listing call, with Authorization, Accept and Content-Type headers.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3EducationSearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface v3EducationSearchInterface {
    /**
     * Paging uses the page key. Unset filters can be passed as null so that Retrofit omits them.
     */
    @GET("education/search")
    Call<v3EducationSearchResponse> getV3EducationSearchData(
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
