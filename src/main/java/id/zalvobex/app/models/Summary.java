/*
 * Keeps aggregate figures for Firebase Realtime Database: a total, a total profit and a total
 * profit percent, each under its annotated key. toMap provides the same keys for map-based writes.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class Summary {
    @PropertyName("total")
    private Long total;

    /**
     * The percentage is a Float while the amounts are Long. None of the three is computed here, so
     * they agree with each other only if the writer made them agree.
     */
    @PropertyName("total_profit_percent")
    private Float total_profit_percent;

    @PropertyName("total_profit")
    private Long total_profit;

    /**
     * Firebase needs this constructor to create the object when it reads a snapshot.
     */
    public Summary() {
    }

    public Summary(Long total, Float total_profit_percent, Long total_profit) {
        this.total = total;
        this.total_profit_percent = total_profit_percent;
        this.total_profit = total_profit;
    }

    @PropertyName("total") public Long getTotal() {return total;}
    @PropertyName("total") public void setTotal(Long total) {this.total = total;}

    @PropertyName("total_profit_percent") public Float getTotalProfitPercent() {return total_profit_percent;}
    @PropertyName("total_profit_percent") public void setTotalProfitPercent(Float total_profit_percent) {this.total_profit_percent = total_profit_percent;}

    @PropertyName("total_profit") public Long getTotalProfit() {return total_profit;}
    @PropertyName("total_profit") public void setTotalProfit(Long total_profit) {this.total_profit = total_profit;}

    /**
     * Collects the three fields into a fresh map, where null fields become null entries.
     */
    @Exclude
    public Map<String, Object> toMap() {
        java.util.HashMap<String, Object> result = new java.util.HashMap<>();
        result.put("total", total);
        result.put("total_profit_percent", total_profit_percent);
        result.put("total_profit", total_profit);

        return result;
    }
}
