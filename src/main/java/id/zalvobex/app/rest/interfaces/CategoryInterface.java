/*
 * Declares one GET call on category that returns a CategoryResponse for the family named by type.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.CategoryResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Retrofit percent-encodes the type value and leaves the key out when type is null; a null header
 * argument is also left out.
 */
public interface CategoryInterface {
    /**
     * type names the category family: faq, analysis or education.
     */
    @GET("category")
    Call<CategoryResponse> getCategoryData(
            @Query("type") String type,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
