/*
 * Declares one GET call on education-detail with the item id in the path. The caller runs the
 * returned Call to get an EducationDetailResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.EducationDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * The three header values are passed on every call rather than fixed in annotations, and Retrofit
 * leaves out any header whose value is null.
 */
public interface EducationDetailInterface {
    /**
     * Reads one education item by id; Retrofit rejects a null path value.
     */
    @GET("education-detail/{education_id}")
    Call<EducationDetailResponse> getEducationDetailData(
            @Path(value = "education_id", encoded = true) Integer education_id,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
