/*
 * Declares one GET call on education-home that returns an EducationHomeResponse. The request is
 * built from a fixed path and headers only.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.EducationHomeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Retrofit leaves out any header whose argument is null, so a call without a token sends no
 * Authorization header.
 */
public interface EducationHomeInterface {
    /**
     * Takes no query keys. Only the three header values vary per call.
     */
    @GET("education-home")
    Call<EducationHomeResponse> getEducationHomeData(
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
