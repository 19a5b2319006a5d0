/*
 * Declares a Retrofit GET on education/detail/{education_id}. The argument named analysis_id
 * supplies that path segment, written without URL encoding, and a null value fails the request.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.v3EducationDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface v3EducationDetailInterface {
    @GET("education/detail/{education_id}")
    Call<v3EducationDetailResponse> getV3EducationDetailData(
            @Path(value = "education_id", encoded = true) Integer analysis_id,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
