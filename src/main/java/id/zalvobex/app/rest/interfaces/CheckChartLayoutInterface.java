/*
 * Declares one GET call on check-chart-layout that sends the stock code as a query key and returns
 * a CheckChartLayoutResponse.
 */
package id.zalvobex.app.rest.interfaces;

import id.zalvobex.app.rest.responses.CheckChartLayoutResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Retrofit percent-encodes the code value and leaves the key out when code is null; a null header
 * argument is also left out.
 */
public interface CheckChartLayoutInterface {
    /**
     * Asks whether a chart layout exists for the stock code; callers read only the status code.
     */
    @GET("check-chart-layout")
    Call<CheckChartLayoutResponse> getCheckChartLayoutData(
            @Query("code") String code,
            @Header("Authorization") String Authorization,
            @Header("Accept") String Accept,
            @Header("Content-Type") String ContentType
    );
}
