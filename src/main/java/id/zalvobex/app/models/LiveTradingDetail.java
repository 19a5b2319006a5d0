/*
 * Holds one record of eighteen nullable values that the Firebase Realtime Database mapper fills
 * from, and writes back to, the keys named in the @PropertyName annotations. The mapper builds an
 * instance with the empty constructor and then calls the annotated setters. Writing code can call
 * toMap instead to get the same values as a key-to-value map. Every field is a boxed number,
 * Boolean or String, so a key absent from the stored data leaves its field null, not zero or
 * false. No method checks, converts or derives anything: each value is only stored and returned.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

/**
 * Each key string appears in four places: the field annotation, the getter, the setter and the
 * toMap entry. A key spelled differently in toMap is written under a name that the annotated
 * setter never reads back.
 */
public class LiveTradingDetail {
    @PropertyName("id")
    private Integer id;

    @PropertyName("action")
    private String action;

    @PropertyName("strategy")
    private String strategy;

    @PropertyName("stock")
    private String stock;

    /**
     * Dates are kept as the stored text with no parsing, so their format is whatever the writer
     * used; comparing them as dates needs parsing by the caller.
     */
    @PropertyName("buy_date")
    private String buy_date;

    /**
     * Kept as text like the dates, not as a number.
     */
    @PropertyName("long_time_bought")
    private String long_time_bought;

    /**
     * Prices are whole-number Long values. A missing key leaves null here, so unboxing one into a
     * long without a check throws NullPointerException.
     */
    @PropertyName("bottom_buy_price")
    private Long bottom_buy_price;

    @PropertyName("top_buy_price")
    private Long top_buy_price;

    @PropertyName("price_now")
    private Long price_now;

    /**
     * Profit figures are Float, unlike the Long prices. They are stored as given and never
     * recomputed from bottom_buy_price, top_buy_price or price_now, so updating a price alone
     * leaves them unchanged.
     */
    @PropertyName("profit_from_bottom_price")
    private Float profit_from_bottom_price;

    @PropertyName("profit_from_top_price")
    private Float profit_from_top_price;

    @PropertyName("stop_loss")
    private Long stop_loss;

    @PropertyName("sell_date")
    private String sell_date;

    @PropertyName("sell_price")
    private Long sell_price;

    /**
     * Boolean rather than boolean: an absent key gives null, and unboxing it in an if condition
     * throws NullPointerException.
     */
    @PropertyName("can_buy")
    private Boolean can_buy;

    @PropertyName("max_buy")
    private Long max_buy;

    @PropertyName("stock_diary_emi_id")
    private Integer stock_diary_emi_id;

    @PropertyName("note")
    private String note;

    /**
     * The Firebase mapper creates instances through this no-argument constructor before calling
     * the setters; without it, reading this class from a snapshot fails.
     */
    public LiveTradingDetail() {
    }

    /**
     * Assigns all eighteen arguments in declaration order, with no checks; nulls are kept.
     * Same-typed arguments sit side by side, such as the three Long prices or the two Float
     * profits, so swapping two compiles without error.
     */
    public LiveTradingDetail(Integer id, String action, String strategy, String stock, String buy_date, String long_time_bought, Long bottom_buy_price, Long top_buy_price, Long price_now, Float profit_from_bottom_price, Float profit_from_top_price, Long stop_loss, String sell_date, Long sell_price, Boolean can_buy, Long max_buy, Integer stock_diary_emi_id, String note) {
        this.id = id;
        this.action = action;
        this.strategy = strategy;
        this.stock = stock;
        this.buy_date = buy_date;
        this.long_time_bought = long_time_bought;
        this.bottom_buy_price = bottom_buy_price;
        this.top_buy_price = top_buy_price;
        this.price_now = price_now;
        this.profit_from_bottom_price = profit_from_bottom_price;
        this.profit_from_top_price = profit_from_top_price;
        this.stop_loss = stop_loss;
        this.sell_date = sell_date;
        this.sell_price = sell_price;
        this.can_buy = can_buy;
        this.max_buy = max_buy;
        this.stock_diary_emi_id = stock_diary_emi_id;
        this.note = note;
    }

    /**
     * Despite the name getIdParent, the annotation makes the mapper use the key id; without it,
     * the key would be derived from the method name as idParent.
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return this.id;
    }

    @PropertyName("id")
    public void setIdParent(Integer id) {
        this.id = id;
    }

    @PropertyName("action")
    public String getAction() {
        return this.action;
    }

    @PropertyName("action")
    public void setAction(String action) {
        this.action = action;
    }

    @PropertyName("strategy")
    public String getStrategy() {
        return this.strategy;
    }

    @PropertyName("strategy")
    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    @PropertyName("stock")
    public String getStock() {
        return this.stock;
    }

    @PropertyName("stock")
    public void setStock(String stock) {
        this.stock = stock;
    }

    @PropertyName("buy_date")
    public String getBuyDate() {
        return this.buy_date;
    }

    @PropertyName("buy_date")
    public void setBuyDate(String buy_date) {
        this.buy_date = buy_date;
    }

    @PropertyName("long_time_bought")
    public String getLongTimeBought() {
        return this.long_time_bought;
    }

    @PropertyName("long_time_bought")
    public void setLongTimeBought(String long_time_bought) {
        this.long_time_bought = long_time_bought;
    }

    @PropertyName("bottom_buy_price")
    public Long getBottomBuyPrice() {
        return this.bottom_buy_price;
    }

    @PropertyName("bottom_buy_price")
    public void setBottomBuyPrice(Long bottom_buy_price) {
        this.bottom_buy_price = bottom_buy_price;
    }

    @PropertyName("top_buy_price")
    public Long getTopBuyPrice() {
        return this.top_buy_price;
    }

    @PropertyName("top_buy_price")
    public void setTopBuyPrice(Long top_buy_price) {
        this.top_buy_price = top_buy_price;
    }

    @PropertyName("price_now")
    public Long getPriceNow() {
        return this.price_now;
    }

    @PropertyName("price_now")
    public void setPriceNow(Long price_now) {
        this.price_now = price_now;
    }

    @PropertyName("profit_from_bottom_price")
    public Float getProfitFromBottomPrice() {
        return this.profit_from_bottom_price;
    }

    @PropertyName("profit_from_bottom_price")
    public void setProfitFromBottomPrice(Float profit_from_bottom_price) {
        this.profit_from_bottom_price = profit_from_bottom_price;
    }

    @PropertyName("profit_from_top_price")
    public Float getProfitFromTopPrice() {
        return this.profit_from_top_price;
    }

    @PropertyName("profit_from_top_price")
    public void setProfitFromTopPrice(Float profit_from_top_price) {
        this.profit_from_top_price = profit_from_top_price;
    }

    @PropertyName("stop_loss")
    public Long getStopLoss() {
        return this.stop_loss;
    }

    @PropertyName("stop_loss")
    public void setStopLoss(Long stop_loss) {
        this.stop_loss = stop_loss;
    }

    @PropertyName("sell_date")
    public String getSellDate() {
        return this.sell_date;
    }

    @PropertyName("sell_date")
    public void setSellDate(String sell_date) {
        this.sell_date = sell_date;
    }

    @PropertyName("sell_price")
    public Long getSellPrice() {
        return this.sell_price;
    }

    @PropertyName("sell_price")
    public void setSellPrice(Long sell_price) {
        this.sell_price = sell_price;
    }

    @PropertyName("can_buy")
    public Boolean getCanBuy() {
        return this.can_buy;
    }

    @PropertyName("can_buy")
    public void setCanBuy(Boolean can_buy) {
        this.can_buy = can_buy;
    }

    @PropertyName("max_buy")
    public Long getMaxBuy() {
        return this.max_buy;
    }

    @PropertyName("max_buy")
    public void setMaxBuy(Long max_buy) {
        this.max_buy = max_buy;
    }

    @PropertyName("stock_diary_emi_id")
    public Integer getStockDiaryEmiId() {
        return this.stock_diary_emi_id;
    }

    @PropertyName("stock_diary_emi_id")
    public void setStockDiaryEmiId(Integer stock_diary_emi_id) {
        this.stock_diary_emi_id = stock_diary_emi_id;
    }

    @PropertyName("note")
    public String getNote() {
        return this.note;
    }

    @PropertyName("note")
    public void setNote(String note) {
        this.note = note;
    }

    @Exclude
    public Map<String, Object> toMap() {
        // Builds a new HashMap on each call with one entry per field, so all eighteen keys are
        // always present. Unset fields go in as null values, which HashMap accepts; a fresh empty
        // instance yields 18 keys, each mapped to null. If the map is passed to a Realtime
        // Database write, null values remove those keys from the stored record.
        Map<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("action", action);
        result.put("strategy", strategy);
        result.put("stock", stock);
        result.put("buy_date", buy_date);
        result.put("long_time_bought", long_time_bought);
        result.put("bottom_buy_price", bottom_buy_price);
        result.put("top_buy_price", top_buy_price);
        result.put("price_now", price_now);
        result.put("profit_from_bottom_price", profit_from_bottom_price);
        result.put("profit_from_top_price", profit_from_top_price);
        result.put("stop_loss", stop_loss);
        result.put("sell_date", sell_date);
        result.put("sell_price", sell_price);
        result.put("can_buy", can_buy);
        result.put("max_buy", max_buy);
        result.put("stock_diary_emi_id", stock_diary_emi_id);
        result.put("note", note);
        // The map holds immutable wrapper and String values, so changing the map later does not
        // change this object.
        return result;
    }
}
