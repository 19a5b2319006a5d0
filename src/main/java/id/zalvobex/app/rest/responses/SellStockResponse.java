/*
 * Only error, message and the float status are bound by Gson; it ignores any other keys.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a sell order (v2). No caller reads it.
 */
public class SellStockResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private float status;
}
