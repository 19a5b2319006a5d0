/*
 * Gson model for the home-feed banner list: the envelope fields and paging values are filled from
 * their JSON keys, and the BannerWhatsNew items are returned through getData.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.BannerWhatsNew;

import java.util.ArrayList;

/**
 * "What's New" banners of the home feed (v2).
 */
public class BannerWhatsNewResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private ArrayList<BannerWhatsNew> data;
    /**
     * A float status reads an integer JSON value such as 200 as 200.0.
     */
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

    /**
     * Returns Gson's list directly; it is null when the data key is missing.
     */
    public ArrayList<BannerWhatsNew> getData() {
        return data;
    }
}
