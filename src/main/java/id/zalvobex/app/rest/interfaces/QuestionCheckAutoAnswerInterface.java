/*
 * Retrofit service with one GET on question-check-auto-answer, keyed by the code query value,
 * whose reply is parsed into QuestionCheckAutoAnswerResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.QuestionCheckAutoAnswerResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * A code such as ABCD is sent as question-check-auto-answer?code=ABCD; a null code drops the key
 * and leaves the bare path.
 */
public interface QuestionCheckAutoAnswerInterface {
    /**
     * Asks whether an automatic answer is available for the stock code.
     */
    @GET("question-check-auto-answer")
    Call<QuestionCheckAutoAnswerResponse> getQuestionCheckAutoAnswerData(
            @Query("code") String code,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
