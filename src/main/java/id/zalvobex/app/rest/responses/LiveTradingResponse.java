/*
 * Gson maps one page of a paged v2 list: the data array becomes LiveTrading rows and the paging
 * keys fill boxed Integers that read null when absent. Only the rows, the current page and the
 * total page count are exposed; page_size and next_page are parsed but never returned.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.LiveTrading;

import java.util.ArrayList;

/**
 * Live-trading signals (v2).
 */
public class LiveTradingResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private ArrayList<LiveTrading> data;
    @SerializedName("status")
    private float status;
    @SerializedName("page_size")
    private Integer page_size;
    @SerializedName("current_page")
    private Integer current_page;
    @SerializedName("next_page")
    private Integer next_page;
    @SerializedName("total_page")
    private Integer total_page;

    public ArrayList<LiveTrading> getData() {
        return data;
    }

    public Integer getCurrentPage() {
        return current_page;
    }

    public Integer getTotalPage() {
        return total_page;
    }
}
