/*
 * Carries the figures for buying one stock code: a balance, the current price and lot, a fraction
 * value, and a minimum and a maximum price. These are stored in Firebase Realtime Database under
 * the annotated keys. The class only holds the values: it does not check that current_price lies
 * between minimum_price and maximum_price, and it does not relate fraction to the price. toMap
 * returns the same seven keys for map-based writes.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class StockBuy {
    @PropertyName("code")
    private String code;

    /**
     * Long wrapper fields stay null when their key is absent, so callers reading them as
     * primitives need a null check first.
     */
    @PropertyName("balance")
    private Long balance;

    @PropertyName("current_price")
    private Long current_price;

    @PropertyName("current_lot")
    private Long current_lot;

    @PropertyName("fraction")
    private Long fraction;

    @PropertyName("minimum_price")
    private Long minimum_price;

    @PropertyName("maximum_price")
    private Long maximum_price;

    public StockBuy() {
    }

    /**
     * The seven arguments are assigned by position, and six of them are Long, so the compiler
     * cannot catch two of them passed in the wrong order.
     */
    public StockBuy(String code, Long balance, Long current_price, Long current_lot, Long fraction, Long minimum_price, Long maximum_price) {
        this.code = code;
        this.balance = balance;
        this.current_price = current_price;
        this.current_lot = current_lot;
        this.fraction = fraction;
        this.minimum_price = minimum_price;
        this.maximum_price = maximum_price;
    }

    @PropertyName("code") public String getCode() {return code;}
    @PropertyName("code") public void setCode(String code) {this.code = code;}

    @PropertyName("balance") public Long getBalance() {return balance;}
    @PropertyName("balance") public void setBalance(Long balance) {this.balance = balance;}

    @PropertyName("current_price") public Long getCurrentPrice() {return current_price;}
    @PropertyName("current_price") public void setCurrentPrice(Long current_price) {this.current_price = current_price;}

    @PropertyName("current_lot") public Long getCurrentLot() {return current_lot;}
    @PropertyName("current_lot") public void setCurrentLot(Long current_lot) {this.current_lot = current_lot;}

    @PropertyName("fraction") public Long getFraction() {return fraction;}
    @PropertyName("fraction") public void setFraction(Long fraction) {this.fraction = fraction;}

    @PropertyName("minimum_price") public Long getMinimumPrice() {return minimum_price;}
    @PropertyName("minimum_price") public void setMininumPrice(Long minimum_price) {this.minimum_price = minimum_price;}

    @PropertyName("maximum_price") public Long getMaximumPrice() {return maximum_price;}
    @PropertyName("maximum_price") public void setMaximumPrice(Long maximum_price) {this.maximum_price = maximum_price;}

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("balance", balance);
        result.put("current_price", current_price);
        result.put("current_lot", current_lot);
        result.put("fraction", fraction);
        result.put("minimum_price", minimum_price);
        result.put("maximum_price", maximum_price);

        return result;
    }
}
