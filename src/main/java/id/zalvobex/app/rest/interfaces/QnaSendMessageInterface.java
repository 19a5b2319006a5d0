/*
 * Retrofit service that opens a new question thread by POSTing a string map to qna and parsing the
 * reply into QnaSendMessageResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.QnaSendMessageResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Unlike the qna-detail reply map, this map is String to String, so every value must already be
 * text; Retrofit rejects a null map.
 */
public interface QnaSendMessageInterface {
    /**
     * Same qna path as the thread list; this POST opens a new thread from the body map.
     */
    @POST("qna")
    Call<QnaSendMessageResponse> postQnaSendMessageData(
            @Body Map<String, String> body,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
