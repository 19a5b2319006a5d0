/*
 * Holds a stock's last bid as a boxed Long, which stays null when the key is absent.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * Last price of a stock; the bid fills the buy price field.
 */
public class SahamLastPrice {
    @PropertyName("bid")
    private Long bid;

    @PropertyName("bid")
    public Long getBid() {
        return bid;
    }
}
