/*
 * Declares a Retrofit GET on testimonial with search, page p and orderBy query parameters and
 * Accept and Content-Type headers, sending no Authorization header.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.TestimonialResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface TestimonialInterface {
    @GET("testimonial")
    Call<TestimonialResponse> getTestimonialData(
            @Query("search") String search,
            @Query("p") Integer p,
            @Query("orderBy") String orderBy,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
