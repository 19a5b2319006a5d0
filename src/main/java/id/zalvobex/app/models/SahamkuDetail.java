/*
 * Holds one row of the detail list in Sahamku: a stock string, three Long amounts, two Float
 * percentages, a type, a count and a stock_diary_emi_id. @PropertyName on the fields and accessors
 * binds each to its snake_case key in Firebase Realtime Database. The mapper instantiates it
 * through the empty constructor and then calls the setters. toMap emits the same ten keys for
 * writes.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class SahamkuDetail {
    @PropertyName("id")
    private Integer id;
    @PropertyName("stock")
    private String stock;
    /**
     * Long holds the full range of whole numbers the database stores, unlike the Integer fields
     * here, which fail to read values outside int range.
     */
    @PropertyName("current_price")
    private Long current_price;
    @PropertyName("total_buy")
    private Long total_buy;
    @PropertyName("total_profit")
    private Long total_profit;
    /**
     * Float keeps about seven significant digits, so values read into these two fields can lose
     * precision compared with the stored double.
     */
    @PropertyName("min_profit_percent")
    private Float min_profit_percent;
    @PropertyName("max_profit_percent")
    private Float max_profit_percent;
    @PropertyName("type")
    private String type;
    /**
     * Integer, so a stored count above int range cannot be read into it.
     */
    @PropertyName("count")
    private Integer count;
    @PropertyName("stock_diary_emi_id")
    private Integer stock_diary_emi_id;

    /**
     * The database mapper instantiates through this before calling any setter.
     */
    public SahamkuDetail() {

    }

    /**
     * Parameters follow field order: the three Long values come before the two Float values, then
     * type, count and stock_diary_emi_id.
     */
    public SahamkuDetail(Integer id, String stock, Long current_price, Long total_buy, Long total_profit, Float min_profit_percent, Float max_profit_percent, String type, Integer count, Integer stock_diary_emi_id) {
        this.id = id;
        this.stock = stock;
        this.current_price = current_price;
        this.total_buy = total_buy;
        this.total_profit = total_profit;
        this.min_profit_percent = min_profit_percent;
        this.max_profit_percent = max_profit_percent;
        this.type = type;
        this.count = count;
        this.stock_diary_emi_id = stock_diary_emi_id;
    }

    /**
     * The annotation maps this to id rather than the derived name idParent.
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return id;
    }

    @PropertyName("id")
    public void setIdParent(Integer id) {
        this.id = id;
    }

    @PropertyName("stock")
    public String getStock() {
        return stock;
    }

    @PropertyName("stock")
    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * The annotation ties this to current_price; by its name alone the mapper would use
     * currentPrice.
     */
    @PropertyName("current_price")
    public Long getCurrentPrice() {
        return current_price;
    }

    @PropertyName("current_price")
    public void setCurrentPrice(Long current_price) {
        this.current_price = current_price;
    }

    @PropertyName("total_buy")
    public Long getTotalBuy() {
        return total_buy;
    }

    @PropertyName("total_buy")
    public void setTotalBuy(Long total_buy) {
        this.total_buy = total_buy;
    }

    @PropertyName("total_profit")
    public Long getTotalProfit() {
        return total_profit;
    }

    @PropertyName("total_profit")
    public void setTotalProfit(Long total_profit) {
        this.total_profit = total_profit;
    }

    @PropertyName("min_profit_percent")
    public Float getMinProfitPercent() {
        return min_profit_percent;
    }

    @PropertyName("min_profit_percent")
    public void setMinProfitPercent(Float min_profit_percent) {
        this.min_profit_percent = min_profit_percent;
    }

    @PropertyName("max_profit_percent")
    public Float getMaxProfitPercent() {
        return max_profit_percent;
    }

    @PropertyName("max_profit_percent")
    public void setMaxProfitPercent(Float max_profit_percent) {
        this.max_profit_percent = max_profit_percent;
    }

    @PropertyName("type")
    public String getType() {
        return type;
    }

    @PropertyName("type")
    public void setType(String type) {
        this.type = type;
    }

    @PropertyName("count")
    public Integer getCount() {
        return count;
    }

    @PropertyName("count")
    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * The annotation is needed to bind this to stock_diary_emi_id; the method name alone would
     * give stockDiaryEmiId.
     */
    @PropertyName("stock_diary_emi_id")
    public Integer getStockDiaryEmiId() {
        return stock_diary_emi_id;
    }

    @PropertyName("stock_diary_emi_id")
    public void setStockDiaryEmiId(Integer stock_diary_emi_id) {
        this.stock_diary_emi_id = stock_diary_emi_id;
    }

    /**
     * Excluded from serialization so it is not treated as a property. All ten keys are always
     * present, with null values for unset fields, and keys match the annotations exactly so a
     * written map reads back into the same fields.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("stock", stock);
        result.put("current_price", current_price);
        result.put("total_buy", total_buy);
        result.put("total_profit", total_profit);
        result.put("min_profit_percent", min_profit_percent);
        result.put("max_profit_percent", max_profit_percent);
        result.put("type", type);
        result.put("count", count);
        result.put("stock_diary_emi_id", stock_diary_emi_id);
        return result;
    }
}
