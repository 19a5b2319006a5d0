/*
 * Gson model for the chart-layout check reply, holding only error, message and status and offering
 * no accessors.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the chart-layout check. Callers read only the HTTP code.
 */
public class CheckChartLayoutResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private float status;
}
