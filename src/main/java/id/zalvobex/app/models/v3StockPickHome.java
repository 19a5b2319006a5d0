/*
 * Holds one stock pick record for the home view in Firebase Realtime Database under the keys "id",
 * "stock", "price_change", "price_now" and "history_price". @PropertyName binds each key to a
 * private field, a getter and a setter. The mapper fills an instance through the empty constructor
 * and the setters, and toMap returns the keyed map for writes.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class v3StockPickHome {

    @PropertyName("id")
    private Integer id;

    @PropertyName("stock")
    private String stock;

    /**
     * Both price values are Float wrappers, so a record without the key leaves them null. Unboxing
     * them to float in arithmetic then throws a NullPointerException. Nothing here links
     * price_change to price_now or to the history list; each holds only what was stored.
     */
    @PropertyName("price_change")
    private Float price_change;

    @PropertyName("price_now")
    private Float price_now;

    @PropertyName("history_price")
    private ArrayList<v3HistoryPrice> history_price;

    @SuppressWarnings("unused")
    public v3StockPickHome() {
    }

    /**
     * Stores the values exactly as given, with no range or null checks. The history_price list
     * stays the caller's instance.
     */
    public v3StockPickHome(Integer id, String stock, Float price_change, Float price_now, ArrayList<v3HistoryPrice> history_price) {
        this.id = id;
        this.stock = stock;
        this.price_change = price_change;
        this.price_now = price_now;
        this.history_price = history_price;
    }

    @SuppressWarnings("unused")
    @PropertyName("id")
    public Integer getIdParent() {
        return id;
    }

    @SuppressWarnings("unused")
    @PropertyName("id")
    public void setIdParent(Integer id) {
        this.id = id;
    }

    @SuppressWarnings("unused")
    @PropertyName("stock")
    public String getStock() {
        return stock;
    }

    @SuppressWarnings("unused")
    @PropertyName("stock")
    public void setStock(String stock) {
        this.stock = stock;
    }

    @SuppressWarnings("unused")
    @PropertyName("price_change")
    public Float getPriceChange() {
        return price_change;
    }

    @SuppressWarnings("unused")
    @PropertyName("price_change")
    public void setPriceChange(Float price_change) {
        this.price_change = price_change;
    }

    @SuppressWarnings("unused")
    @PropertyName("price_now")
    public Float getPriceNow() {
        return price_now;
    }

    @SuppressWarnings("unused")
    @PropertyName("price_now")
    public void setPriceNow(Float price_now) {
        this.price_now = price_now;
    }

    @SuppressWarnings("unused")
    @PropertyName("history_price")
    public ArrayList<v3HistoryPrice> getHistoryPrice() {
        return history_price;
    }

    @SuppressWarnings("unused")
    @PropertyName("history_price")
    public void setHistoryPrice(ArrayList<v3HistoryPrice> history_price) {
        this.history_price = history_price;
    }

    /**
     * Builds a new HashMap with the five annotated keys. Null fields become null entries, which
     * updateChildren treats as deletions. The history_price list goes in by reference, so editing
     * it later changes the map.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("stock", stock);
        result.put("price_change", price_change);
        result.put("price_now", price_now);
        result.put("history_price", history_price);

        return result;
    }
}
