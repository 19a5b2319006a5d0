/*
 * Retrofit service with one GET on qna-check-auto-answer; the code argument is its only query key,
 * and the reply is parsed into QnaCheckAutoAnswerResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.QnaCheckAutoAnswerResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * A null code drops the key and sends the bare path; since encoded is not set, Retrofit
 * URL-encodes the value.
 */
public interface QnaCheckAutoAnswerInterface {
    /**
     * Reads the automatic answer text for a stock code.
     */
    @GET("qna-check-auto-answer")
    Call<QnaCheckAutoAnswerResponse> getQnaCheckAutoAnswerData(
            @Query("code") String code,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
