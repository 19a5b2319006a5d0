/*
 * Retrofit service that posts a reply to qna-detail, sends a caller-built map as the body and
 * parses the answer into QnaDetailSendMessageResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.QnaDetailSendMessageResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Because the values are typed Object, the converter decides how each one is written; Retrofit
 * rejects a null map when it builds the request.
 */
public interface QnaDetailSendMessageInterface {
    /**
     * Posts a reply into a thread; the body map names the thread by parent_id.
     */
    @POST("qna-detail")
    Call<QnaDetailSendMessageResponse> postQnaDetailSendMessageData(
            @Body Map<String, Object> body,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
