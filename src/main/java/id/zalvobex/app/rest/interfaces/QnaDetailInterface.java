/*
 * Retrofit service that reads one question thread page by page: the caller passes the thread id
 * with paging, search and sort keys, and the reply is parsed into QnaDetailResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.QnaDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Every query argument is optional. For example, offset 10 and qa_id 5 with the rest null give
 * qna-detail?offset=10&qa_id=5.
 */
public interface QnaDetailInterface {
    /**
     * The messages of one thread. The argument named last_id is sent as the offset query key and
     * comes before the thread id, so both are query keys: Retrofit allows no @Path after a @Query.
     */
    @GET("qna-detail")
    Call<QnaDetailResponse> getQnaDetailData(
            @Query("offset") Integer last_id,
            @Query("qa_id") Integer qa_id,
            @Query("search") String search,
            @Query("p") Integer p,
            @Query("orderBy") String orderBy,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
