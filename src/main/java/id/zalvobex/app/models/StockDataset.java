/*
 * Holds a price with a lot count and a maximum lot for Firebase Realtime Database; toMap gives the
 * price, lot and maximum_lot entries.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class StockDataset {
    @PropertyName("price")
    private Long price;

    @PropertyName("lot")
    private Long lot;

    @PropertyName("maximum_lot")
    private Long maximum_lot;

    /**
     * Firebase calls this no-argument constructor before it fills the fields from a snapshot.
     */
    public StockDataset() {
    }

    /**
     * Values are stored unchanged, and lot is not checked against maximum_lot.
     */
    public StockDataset(Long price, Long lot, Long maximum_lot){
        this.price = price;
        this.lot = lot;
        this.maximum_lot = maximum_lot;
    }

    @PropertyName("price") public Long getPrice() {return price;}
    @PropertyName("price") public void setPrice(Long price) {this.price = price;}

    @PropertyName("lot") public Long getLot() {return lot;}
    @PropertyName("current_lot") public void setLot(Long lot) {this.lot = lot;}

    @PropertyName("maximum_lot") public Long getMaximumLot() {return maximum_lot;}
    @PropertyName("maximum_lot") public void setMaximumLot(Long maximum_lot) {this.maximum_lot = maximum_lot;}

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("price", price);
        result.put("lot", lot);
        result.put("maximum_lot", maximum_lot);

        return result;
    }
}
