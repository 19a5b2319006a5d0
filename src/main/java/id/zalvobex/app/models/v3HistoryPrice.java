/*
 * Holds one close price as a boxed Float, which stays null when the key is absent.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * One close price of a stock pick's price history.
 */
public class v3HistoryPrice {
    @PropertyName("close")
    private Float close;

    @PropertyName("close")
    public Float getClose() {
        return close;
    }
}
