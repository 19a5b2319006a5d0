/*
 * Holds one transaction-history row with an id, action, date, lot count and price. All five values
 * are set once by the constructor and cannot change afterwards, since the class has no setters.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * One row of a stock's transaction history in the local trading screens, built in code.
 */
public class RiwayatTransaksi {
    @PropertyName("id")
    private Integer id;
    @PropertyName("action")
    private String action;
    @PropertyName("date")
    private String date;
    @PropertyName("lot")
    private Long lot;
    @PropertyName("price")
    private Double price;

    /**
     * lot and price are boxed, so null is accepted and kept; a caller that unboxes them for
     * arithmetic needs non-null values.
     */
    public RiwayatTransaksi(Integer id, String action, String date, Long lot, Double price) {
        this.id = id;
        this.action = action;
        this.date = date;
        this.lot = lot;
        this.price = price;
    }

    @PropertyName("action")
    public String getAction() {
        return action;
    }

    @PropertyName("date")
    public String getDate() {
        return date;
    }

    @PropertyName("lot")
    public Long getLot() {
        return lot;
    }

    @PropertyName("price")
    public Double getPrice() {
        return price;
    }
}
