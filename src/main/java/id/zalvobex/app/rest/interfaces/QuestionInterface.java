/*
 * Retrofit service with one paged GET on question, whose reply is parsed into QuestionResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.QuestionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * With p 3 and orderBy null the URL is question?p=3; with both null it is the bare path.
 */
public interface QuestionInterface {
    /**
     * Lists the question templates; p and orderBy are dropped when null.
     */
    @GET("question")
    Call<QuestionResponse> getQuestionData(
            @Query("p") Integer p,
            @Query("orderBy") String orderBy,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
