/*
 * Retrofit service for the FAQ list on the faq path. Every method sends search, p and orderBy, and
 * the method name chooses which of filter, startDate and endDate are added, so a caller picks the
 * variant that matches the filters in use. Each category method in the lower half is the All
 * method with the same suffix plus one leading category argument. All sixteen parse into
 * QnaFaqResponse, and the three headers always come last.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.QnaFaqResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Sixteen variants of the FAQ list, one endpoint, in the same pattern as EducationInterface,
 * except that category is an Integer id.
 */
public interface QnaFaqInterface {
    /**
     * The All variants leave out category. A null argument drops its key.
     */
    @GET("faq")
    Call<QnaFaqResponse> getQnaFaqAllData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds only an upper date bound. The endDate string is URL-encoded and sent as given; nothing
     * on this side parses it as a date.
     */
    @GET("faq")
    Call<QnaFaqResponse> getQnaFaqAllDateEndData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds only a lower date bound, placed after orderBy, so with every key set the URL reads
     * faq?search=…&p=…&orderBy=…&startDate=….
     */
    @GET("faq")
    Call<QnaFaqResponse> getQnaFaqAllDateStartData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Sends both bounds, startDate before endDate. A null endDate gives the same request as
     * getQnaFaqAllDateStartData, so this one method covers three date combinations.
     */
    @GET("faq")
    Call<QnaFaqResponse> getQnaFaqAllDateStartDateEndData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds only filter. With p 1 and every other argument null, the URL is just faq?p=1, the same
     * request getQnaFaqAllData would make.
     */
    @GET("faq")
    Call<QnaFaqResponse> getQnaFaqAllFilterData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds filter and then endDate after the shared keys; Retrofit writes query keys in parameter
     * order.
     */
    @GET("faq")
    Call<QnaFaqResponse> getQnaFaqAllFilterDateEndData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds filter and then startDate; a null filter makes this the same request as
     * getQnaFaqAllDateStartData.
     */
    @GET("faq")
    Call<QnaFaqResponse> getQnaFaqAllFilterDateStartData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * The widest variant without category: every other All method equals this one with some of
     * filter, startDate and endDate passed as null.
     */
    @GET("faq")
    Call<QnaFaqResponse> getQnaFaqAllFilterDateStartDateEndData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * The first argument is the FAQ category id, sent as the category key.
     */
    @GET("faq")
    Call<QnaFaqResponse> getQnaFaqData(@Query(value = "category") Integer category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Sends the category id first, then the shared keys, then endDate; category 3, p 1 and endDate
     * E with the rest null give faq?category=3&p=1&endDate=E.
     */
    @GET("faq")
    Call<QnaFaqResponse> getQnaFaqDateEndData(@Query(value = "category") Integer category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * The Integer category is written in decimal. A null category drops the key and turns this
     * into getQnaFaqAllDateStartData.
     */
    @GET("faq")
    Call<QnaFaqResponse> getQnaFaqDateStartData(@Query(value = "category") Integer category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Category-scoped list bounded on both dates; each bound is dropped on its own when null.
     */
    @GET("faq")
    Call<QnaFaqResponse> getQnaFaqDateStartDateEndData(@Query(value = "category") Integer category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Sends both category and filter; filter follows orderBy in the URL, and its value is
     * URL-encoded, so a value containing & stays one value.
     */
    @GET("faq")
    Call<QnaFaqResponse> getQnaFaqFilterData(@Query(value = "category") Integer category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Category and filter with only an upper date bound.
     */
    @GET("faq")
    Call<QnaFaqResponse> getQnaFaqFilterDateEndData(@Query(value = "category") Integer category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Category and filter with only a lower date bound; the key order is category, search, p,
     * orderBy, filter, startDate.
     */
    @GET("faq")
    Call<QnaFaqResponse> getQnaFaqFilterDateStartData(@Query(value = "category") Integer category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * The widest of all sixteen: seven query keys in the order category, search, p, orderBy,
     * filter, startDate, endDate, then the three headers.
     */
    @GET("faq")
    Call<QnaFaqResponse> getQnaFaqFilterDateStartDateEndData(@Query(value = "category") Integer category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
}
