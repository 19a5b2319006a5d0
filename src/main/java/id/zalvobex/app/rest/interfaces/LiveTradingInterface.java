/*
 * Declares the Retrofit client contract for GET requests on the live-trading listing endpoint.
 * Every method sends its first argument under the offset query key, then search, p and orderBy,
 * and ends with the same three caller-supplied headers. The thirty-two methods differ only in
 * which of action, filter, startDate, endDate and profitBy they add. A null argument drops its
 * query key, so a wider method can reproduce a narrower one. Each returned Call runs only on
 * execute or enqueue, and only once.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.LiveTradingResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Sixteen methods carry no action parameter and have All in their names. The other sixteen insert
 * action right after the offset argument. Within each half, the sixteen methods cover every
 * combination of filter, startDate, endDate and profitBy. Whichever of these are present are
 * always appended in that order after orderBy, so related methods build query strings that differ
 * only by the added keys.
 */
public interface LiveTradingInterface {
    /**
     * Example: 20, null, 1 and "desc" give GET live-trading?offset=20&p=1&orderBy=desc. The null
     * search is skipped rather than sent empty.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingAllData(@Query(value = "offset") Integer limit, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds endDate after orderBy. The date string is sent as passed, so its format must already
     * match what the server parses.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingAllDateEndData(@Query(value = "offset") Integer limit, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends endDate and then profitBy. A null endDate makes this equivalent to
     * getLiveTradingAllProfitByData.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingAllDateEndProfitByData(@Query(value = "offset") Integer limit, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "endDate") String endDate, @Query(value = "profitBy") String profitBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds startDate after orderBy. A null startDate leaves the same URL getLiveTradingAllData
     * would build.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingAllDateStartData(@Query(value = "offset") Integer limit, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Sends startDate before endDate. Nothing here checks that the start precedes the end.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingAllDateStartDateEndData(@Query(value = "offset") Integer limit, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends startDate, endDate and profitBy, in that order, after orderBy. Any of the three left
     * null is simply omitted.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingAllDateStartDateEndProfitByData(@Query(value = "offset") Integer limit, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Query(value = "profitBy") String profitBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends startDate and then profitBy, with no end bound. This is the start-only counterpart
     * of getLiveTradingAllDateEndProfitByData.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingAllDateStartProfitByData(@Query(value = "offset") Integer limit, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Query(value = "profitBy") String profitBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds filter after orderBy. Because offset and p are both Integers, passing null omits them
     * instead of sending zero.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingAllFilterData(@Query(value = "offset") Integer limit, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends filter and then endDate. A null filter reduces it to getLiveTradingAllDateEndData.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingAllFilterDateEndData(@Query(value = "offset") Integer limit, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends filter, endDate and profitBy, in that order, after orderBy.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingAllFilterDateEndProfitByData(@Query(value = "offset") Integer limit, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "endDate") String endDate, @Query(value = "profitBy") String profitBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends filter and then startDate. A null filter reduces it to
     * getLiveTradingAllDateStartData.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingAllFilterDateStartData(@Query(value = "offset") Integer limit, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends filter, startDate and endDate. The date strings pass through untouched, and their
     * order is not checked.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingAllFilterDateStartDateEndData(@Query(value = "offset") Integer limit, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * This is the widest category-free variant, with eight query parameters. With nulls in the
     * right positions it can build the URL of any of the other fifteen methods without action.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingAllFilterDateStartDateEndProfitByData(@Query(value = "offset") Integer limit, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Query(value = "profitBy") String profitBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends filter, startDate and profitBy after orderBy, leaving out any end bound.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingAllFilterDateStartProfitByData(@Query(value = "offset") Integer limit, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Query(value = "profitBy") String profitBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends filter and then profitBy, with no date bounds at all.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingAllFilterProfitByData(@Query(value = "offset") Integer limit, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "profitBy") String profitBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds only profitBy after orderBy. Example: offset 0, search "bbca", p 1, orderBy null and
     * profitBy "month" give GET live-trading?offset=0&search=bbca&p=1&profitBy=month.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingAllProfitByData(@Query(value = "offset") Integer limit, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "profitBy") String profitBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * action sits between offset and search. Example: 10, "sell", null, 2, null give GET
     * live-trading?offset=10&action=sell&p=2.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingData(@Query(value = "offset") Integer limit, @Query(value = "action") String action, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds endDate after orderBy while keeping the action key. A null action reduces it to
     * getLiveTradingAllDateEndData.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingDateEndData(@Query(value = "offset") Integer limit, @Query(value = "action") String action, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends endDate and then profitBy after orderBy, keeping the action key second.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingDateEndProfitByData(@Query(value = "offset") Integer limit, @Query(value = "action") String action, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "endDate") String endDate, @Query(value = "profitBy") String profitBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds startDate after orderBy while keeping action. A null action reduces it to
     * getLiveTradingAllDateStartData.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingDateStartData(@Query(value = "offset") Integer limit, @Query(value = "action") String action, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Sends action along with both date bounds. The bounds are passed through with no range check.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingDateStartDateEndData(@Query(value = "offset") Integer limit, @Query(value = "action") String action, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends startDate, endDate and profitBy after orderBy, keeping action. Any of them left null
     * is dropped from the URL.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingDateStartDateEndProfitByData(@Query(value = "offset") Integer limit, @Query(value = "action") String action, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Query(value = "profitBy") String profitBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends startDate and then profitBy, with no end bound, keeping the action key.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingDateStartProfitByData(@Query(value = "offset") Integer limit, @Query(value = "action") String action, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "startDate") String startDate, @Query(value = "profitBy") String profitBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds filter after orderBy. Action and filter are separate keys, so either one can be null
     * independently.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingFilterData(@Query(value = "offset") Integer limit, @Query(value = "action") String action, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends filter and then endDate, keeping action. A null action reduces it to
     * getLiveTradingAllFilterDateEndData.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingFilterDateEndData(@Query(value = "offset") Integer limit, @Query(value = "action") String action, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends filter, endDate and profitBy, in that order, after orderBy, with action kept second.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingFilterDateEndProfitByData(@Query(value = "offset") Integer limit, @Query(value = "action") String action, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "endDate") String endDate, @Query(value = "profitBy") String profitBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends filter and then startDate, keeping action. A null action reduces it to
     * getLiveTradingAllFilterDateStartData.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingFilterDateStartData(@Query(value = "offset") Integer limit, @Query(value = "action") String action, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends filter, startDate and endDate after orderBy. The date order is left for the server
     * to handle.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingFilterDateStartDateEndData(@Query(value = "offset") Integer limit, @Query(value = "action") String action, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * This is the widest method in the interface, with nine query parameters. If all of them are
     * null, the request becomes a bare GET live-trading carrying only the non-null headers.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingFilterDateStartDateEndProfitByData(@Query(value = "offset") Integer limit, @Query(value = "action") String action, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Query(value = "endDate") String endDate, @Query(value = "profitBy") String profitBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends filter, startDate and profitBy after orderBy, with no end bound, keeping action.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingFilterDateStartProfitByData(@Query(value = "offset") Integer limit, @Query(value = "action") String action, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "startDate") String startDate, @Query(value = "profitBy") String profitBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Appends filter and then profitBy, with no dates. A null action reduces it to
     * getLiveTradingAllFilterProfitByData.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingFilterProfitByData(@Query(value = "offset") Integer limit, @Query(value = "action") String action, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "filter") String filter, @Query(value = "profitBy") String profitBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    /**
     * Adds only profitBy after orderBy while keeping action. A null profitBy makes the URL
     * identical to the one getLiveTradingData builds.
     */
    @GET("live-trading")
    Call<LiveTradingResponse> getLiveTradingProfitByData(@Query(value = "offset") Integer limit, @Query(value = "action") String action, @Query(value = "search") String search, @Query(value = "p") Integer p, @Query(value = "orderBy") String orderBy, @Query(value = "profitBy") String profitBy, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
}
