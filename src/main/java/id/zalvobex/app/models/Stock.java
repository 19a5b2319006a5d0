/*
 * Represents a stock code with a price, a lot count and a total for Firebase Realtime Database.
 * Each field is mapped to its key by @PropertyName, and toMap turns the object into a key-value
 * map.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class Stock {
    @PropertyName("code")
    private String code;

    @PropertyName("price")
    private Long price;

    @PropertyName("lot")
    private Long lot;

    /**
     * total is stored as given; nothing here derives it from price and lot.
     */
    @PropertyName("total")
    private Long total;

    /**
     * Firebase requires this constructor to instantiate the class when it reads a snapshot.
     */
    public Stock() {
    }

    public Stock(String code, Long price, Long lot, Long total) {
        this.code = code;
        this.price = price;
        this.lot = lot;
        this.total = total;
    }

    @PropertyName("code") public String getCode() {return code;}
    @PropertyName("code") public void setCode(String code) {this.code = code;}

    @PropertyName("price") public Long getPrice() {return price;}
    @PropertyName("price") public void setPrice(Long price) {this.price = price;}

    @PropertyName("lot") public Long getLot() {return lot;}
    @PropertyName("lot") public void setLot(Long lot) {this.lot = lot;}

    @PropertyName("total") public Long getTotal() {return total;}
    @PropertyName("total") public void setTotal(Long total) {this.total = total;}

    /**
     * Builds a fresh HashMap on every call, so changes made to the returned map do not affect this
     * object.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("price", price);
        result.put("lot", lot);
        result.put("total", total);

        return result;
    }
}
