/*
 * Retrofit service that posts a question to question-auto-answer with a caller-built map and
 * parses the reply into QuestionAutoAnswerResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.QuestionAutoAnswerResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Object values let numbers and strings share one map; Retrofit refuses a null map when it builds
 * the request, and null headers are omitted.
 */
public interface QuestionAutoAnswerInterface {
    /**
     * Posts a question about a stock; the configured converter serialises the body map.
     */
    @POST("question-auto-answer")
    Call<QuestionAutoAnswerResponse> postQuestionAutoAnswerData(
            @Body Map<String, Object> body,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
