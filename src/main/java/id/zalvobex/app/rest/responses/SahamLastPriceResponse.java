/*
 * Only the data array is mapped, into SahamLastPrice rows. There are no error or status keys, and
 * getData returns null when the key is missing.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.SahamLastPrice;

import java.util.ArrayList;

/**
 * Last price of a stock (stock service); the callers read the first row.
 */
public class SahamLastPriceResponse {
    @SerializedName("data")
    private ArrayList<SahamLastPrice> data;

    public ArrayList<SahamLastPrice> getData() {
        return data;
    }
}
