/*
 * Declares sixteen GET calls on the same analysis path that differ only in which query keys they
 * send. Retrofit appends the keys in parameter order, percent-encodes each value and leaves out
 * any key whose argument is null. Every method ends with the same three headers, and a null header
 * value is also left out. Passing null to a wider variant gives the same request as a narrower
 * variant, so callers may use either.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.AnalysisResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Sixteen variants of the v2 analysis list, one endpoint, in the same pattern as
 * EducationInterface: category, filter, startDate and endDate are each optional.
 */
public interface AnalysisInterface {
    /**
     * The All variants leave out category. Keys follow EducationInterface: search, p, orderBy,
     * then filter, startDate and endDate in that order; a null argument drops its key.
     */
    @GET("analysis")
    Call<AnalysisResponse> getAnalysisAllData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds endDate after orderBy, for a list bounded only by an end day. For example, search null,
     * p 1, orderBy null and endDate "e" request analysis?p=1&endDate=e.
     */
    @GET("analysis")
    Call<AnalysisResponse> getAnalysisAllDateEndData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds startDate after orderBy, for a list bounded only by a start day. A null startDate makes
     * the request identical to getAnalysisAllData.
     */
    @GET("analysis")
    Call<AnalysisResponse> getAnalysisAllDateStartData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Sends startDate and then endDate, both after orderBy. Each bound drops out on its own when
     * its argument is null.
     */
    @GET("analysis")
    Call<AnalysisResponse> getAnalysisAllDateStartDateEndData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds the filter key after orderBy, with no date bounds. A null filter makes the request
     * identical to getAnalysisAllData.
     */
    @GET("analysis")
    Call<AnalysisResponse> getAnalysisAllFilterData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Sends filter and then endDate after orderBy. For example, search "a", p 2, orderBy "o",
     * filter "f" and endDate "e" request analysis?search=a&p=2&orderBy=o&filter=f&endDate=e.
     */
    @GET("analysis")
    Call<AnalysisResponse> getAnalysisAllFilterDateEndData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Sends filter and then startDate after orderBy; endDate is never part of this request.
     */
    @GET("analysis")
    Call<AnalysisResponse> getAnalysisAllFilterDateStartData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * The widest variant without category: filter, startDate and endDate follow orderBy, so
     * passing null for any of them matches one of the narrower methods above.
     */
    @GET("analysis")
    Call<AnalysisResponse> getAnalysisAllFilterDateStartDateEndData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * The first argument is sent as the category key (a category id as a string). The rest
     * mirror the methods above in the same order.
     */
    @GET("analysis")
    Call<AnalysisResponse> getAnalysisData(@Query(value = "category") String category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Same as getAnalysisData with endDate appended, and category still first. For example,
     * category "3", p 1 and endDate "e", with the rest null, request
     * analysis?category=3&p=1&endDate=e.
     */
    @GET("analysis")
    Call<AnalysisResponse> getAnalysisDateEndData(@Query(value = "category") String category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Category variant with startDate appended after orderBy; endDate is not sent.
     */
    @GET("analysis")
    Call<AnalysisResponse> getAnalysisDateStartData(@Query(value = "category") String category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Category variant with both bounds, startDate before endDate, each dropped when its argument
     * is null.
     */
    @GET("analysis")
    Call<AnalysisResponse> getAnalysisDateStartDateEndData(@Query(value = "category") String category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Category variant with filter after orderBy and no date keys.
     */
    @GET("analysis")
    Call<AnalysisResponse> getAnalysisFilterData(@Query(value = "category") String category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Category variant that sends filter and then endDate after orderBy.
     */
    @GET("analysis")
    Call<AnalysisResponse> getAnalysisFilterDateEndData(@Query(value = "category") String category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Category variant that sends filter and then startDate after orderBy.
     */
    @GET("analysis")
    Call<AnalysisResponse> getAnalysisFilterDateStartData(@Query(value = "category") String category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * The widest variant, sending category, search, p, orderBy, filter, startDate and endDate in
     * that order. With every argument null except category "c", the request is
     * analysis?category=c.
     */
    @GET("analysis")
    Call<AnalysisResponse> getAnalysisFilterDateStartDateEndData(@Query(value = "category") String category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
}
