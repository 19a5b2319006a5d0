/*
 * Declares a Retrofit GET on education/home that takes only Authorization, Accept and Content-Type
 * header values, with no query or path parameters.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3EducationHomeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface v3EducationHomeInterface {
    @GET("education/home")
    Call<v3EducationHomeResponse> getV3EducationHomeData(
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
