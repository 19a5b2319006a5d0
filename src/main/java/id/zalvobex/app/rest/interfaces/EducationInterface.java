/*
 * Declares the Retrofit client contract for GET requests on the education endpoint, resolved
 * against the base URL of whichever Retrofit instance creates it. All sixteen methods share the
 * search, p and orderBy query parameters and end with the same three caller-supplied headers. They
 * differ only in which of category, filter, startDate and endDate they add. Each returned Call
 * does nothing until execute or enqueue is called, and it can run only once, so a retry needs
 * clone.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.EducationResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Eight methods have no category parameter and carry All in their names. The other eight put
 * category first. Within each group the eight methods cover every combination of filter, startDate
 * and endDate. Retrofit leaves out any query parameter whose argument is null, so passing null for
 * unwanted values of a wider method builds the same URL as a narrower one.
 */
public interface EducationInterface {
    /**
     * Example: search "math", p 2 and orderBy "asc" build GET
     * education?search=math&p=2&orderBy=asc. Parameters are appended in argument order, and their
     * values are URL-encoded.
     */
    @GET("education")
    Call<EducationResponse> getEducationAllData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds endDate after orderBy. The date string is sent exactly as passed, with no conversion,
     * so it must already be in whatever form the server parses.
     */
    @GET("education")
    Call<EducationResponse> getEducationAllDateEndData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * A null startDate drops that key, which leaves the request identical to the one
     * getEducationAllData builds with the same other arguments.
     */
    @GET("education")
    Call<EducationResponse> getEducationAllDateStartData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * startDate is written before endDate in the query string. Nothing here checks their order, so
     * a start later than the end reaches the server unchanged.
     */
    @GET("education")
    Call<EducationResponse> getEducationAllDateStartDateEndData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds filter after orderBy. Because p is an Integer, passing null omits paging from the URL
     * instead of sending zero.
     */
    @GET("education")
    Call<EducationResponse> getEducationAllFilterData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends filter and then endDate, both after orderBy, so the resulting query differs from
     * getEducationAllFilterData only by the trailing endDate key.
     */
    @GET("education")
    Call<EducationResponse> getEducationAllFilterDateEndData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends filter and then startDate after orderBy. A null filter makes this equivalent to
     * getEducationAllDateStartData.
     */
    @GET("education")
    Call<EducationResponse> getEducationAllFilterDateStartData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * With every argument non-null this sends six query parameters. With nulls in the right places
     * it can build the URL of any of the other seven category-free methods.
     */
    @GET("education")
    Call<EducationResponse> getEducationAllFilterDateStartDateEndData(@Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * category goes before search. Example: category "stocks", search null, p 1 and orderBy null
     * give GET education?category=stocks&p=1, because both null values are skipped.
     */
    @GET("education")
    Call<EducationResponse> getEducationData(@Query(value = "category") String category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds endDate after orderBy while keeping the category prefix. A null category reduces it to
     * getEducationAllDateEndData.
     */
    @GET("education")
    Call<EducationResponse> getEducationDateEndData(@Query(value = "category") String category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds startDate after orderBy while keeping the category prefix. The date string is passed
     * through without parsing.
     */
    @GET("education")
    Call<EducationResponse> getEducationDateStartData(@Query(value = "category") String category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Sends category, search, p, orderBy, startDate and endDate in that order. Nothing checks that
     * the two bounds form a valid range.
     */
    @GET("education")
    Call<EducationResponse> getEducationDateStartDateEndData(@Query(value = "category") String category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds filter after orderBy. Category and filter are independent keys, so either one can be
     * null without affecting the other.
     */
    @GET("education")
    Call<EducationResponse> getEducationFilterData(@Query(value = "category") String category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends filter and then endDate after orderBy, keeping category first. A null category
     * reduces it to getEducationAllFilterDateEndData.
     */
    @GET("education")
    Call<EducationResponse> getEducationFilterDateEndData(@Query(value = "category") String category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends filter and then startDate after orderBy, keeping category first. A null category
     * reduces it to getEducationAllFilterDateStartData.
     */
    @GET("education")
    Call<EducationResponse> getEducationFilterDateStartData(@Query(value = "category") String category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * This is the widest variant, with seven query parameters. If every one of them is null, the
     * request becomes a bare GET education carrying only the headers, and a header whose argument
     * is null is omitted as well.
     */
    @GET("education")
    Call<EducationResponse> getEducationFilterDateStartDateEndData(@Query(value = "category") String category, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
}
