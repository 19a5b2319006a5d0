/*
 * Gson maps the data array into Saham rows and the meta object into a Meta, and both getters
 * return them unchanged; no error, message or status keys are read.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.Meta;
import id.zalvobex.app.models.Saham;

import java.util.ArrayList;

/**
 * Stocks of the stock picker (stock service). Paging is in "meta", not in the v2 keys.
 */
public class SahamResponse {
    @SerializedName("data")
    private ArrayList<Saham> data;
    @SerializedName("meta")
    private Meta meta;

    public ArrayList<Saham> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
