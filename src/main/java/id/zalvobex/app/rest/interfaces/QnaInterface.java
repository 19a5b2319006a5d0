/*
 * Retrofit service for the user's question list on the qna path. The caller picks the method whose
 * name matches the optional filters in use, each method differs only in which of filter, startDate
 * and endDate it appends after the shared keys, and every reply parses into QnaResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.QnaResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Eight variants of one qna GET, without a category key: filter, startDate and endDate are
 * each optional (2^3 = 8).
 */
public interface QnaInterface {
    /**
     * The user's own question threads. search, p and orderBy, then filter, startDate and
     * endDate in that order; a null argument drops its key.
     */
    @GET("qna")
    Call<QnaResponse> getQnaData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends endDate after orderBy; search abc, p 2, orderBy null and endDate E give
     * qna?search=abc&p=2&endDate=E.
     */
    @GET("qna")
    Call<QnaResponse> getQnaDateEndData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Lower bound only; a null startDate turns this into the same request as getQnaData.
     */
    @GET("qna")
    Call<QnaResponse> getQnaDateStartData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Both bounds, each dropped on its own when null, so this method covers all three date
     * combinations.
     */
    @GET("qna")
    Call<QnaResponse> getQnaDateStartDateEndData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends only filter; its value is URL-encoded, so a value containing & stays one value.
     */
    @GET("qna")
    Call<QnaResponse> getQnaFilterData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Filter plus an upper date bound, in that order after the shared keys.
     */
    @GET("qna")
    Call<QnaResponse> getQnaFilterDateEndData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Filter plus a lower date bound; a null filter gives the same request as getQnaDateStartData.
     */
    @GET("qna")
    Call<QnaResponse> getQnaFilterDateStartData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * The widest variant: every other method here equals this one with some of filter, startDate
     * and endDate passed as null.
     */
    @GET("qna")
    Call<QnaResponse> getQnaFilterDateStartDateEndData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
}
