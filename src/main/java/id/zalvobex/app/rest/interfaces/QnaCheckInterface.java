/*
 * Retrofit service with a single GET on qna-check that takes no query keys and parses the reply
 * into QnaCheckResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.QnaCheckResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Only the headers vary between calls, and a null header is left out.
 */
public interface QnaCheckInterface {
    /**
     * Asks whether the user may post a new question; callers read only the status code.
     */
    @GET("qna-check")
    Call<QnaCheckResponse> getQnaCheckData(
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
