/*
 * Declares three Retrofit GETs on live-trading/{live_trading_id} that fill the path segment from
 * an Integer and send the same three caller-supplied headers. They differ only in their query
 * string: none, action alone, or action followed by status.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.LiveTradingDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LiveTradingDetailInterface {
    /**
     * Example: id 42, action "buy" and status "open" give GET
     * live-trading/42?action=buy&status=open. Because encoded is true, the number's text goes into
     * the path unescaped. A null id makes Retrofit throw when it builds the request.
     */
    @GET("live-trading/{live_trading_id}")
    Call<LiveTradingDetailResponse> getLiveTradingDetailBuyData(@Path(value = "live_trading_id", encoded = true) Integer liveTradingId, @Query(value = "action") String action, @Query(value = "status") String status, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    @GET("live-trading/{live_trading_id}")
    Call<LiveTradingDetailResponse> getLiveTradingDetailData(@Path(value = "live_trading_id", encoded = true) Integer liveTradingId, @Query(value = "action") String action, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
    @GET("live-trading/{live_trading_id}")
    Call<LiveTradingDetailResponse> getLiveTradingLatestData(@Path(value = "live_trading_id", encoded = true) Integer liveTradingId, @Header("Authorization") String authorization, @Header("Accept") String accept, @Header("Content-Type") String contentType);
}
