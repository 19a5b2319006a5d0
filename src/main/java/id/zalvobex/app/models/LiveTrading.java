/*
 * Holds one record of sixteen values read from or written to the Firebase Realtime Database: text
 * such as type, category, action, stock, note and status, two Integer ids, five whole-number
 * prices and limits as Long, two profit figures as Float, and created_at kept as text. The stored
 * keys are snake_case and set by @PropertyName on each field, getter and setter, so the camel-case
 * accessor names never become keys. The mapper builds it through the empty constructor and
 * setters, and toMap gives all sixteen keys back as a map.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class LiveTrading {

    @PropertyName("id")
    private Integer id;
    @PropertyName("type")
    private String type;
    @PropertyName("category")
    private String category;
    @PropertyName("action")
    private String action;
    @PropertyName("stock")
    private String stock;
    /**
     * Long holds whole numbers only, so a price such as 1250.5 has no exact place in this field or
     * the other Long prices.
     */
    @PropertyName("bottom_buy_price")
    private Long bottom_buy_price;
    @PropertyName("top_buy_price")
    private Long top_buy_price;
    /**
     * Float keeps roughly seven significant digits, so 12.3456789 is held as about 12.345679; the
     * figure read back can differ in its last digits from the one written.
     */
    @PropertyName("profit_from_bottom_price")
    private Float profit_from_bottom_price;
    @PropertyName("profit_from_top_price")
    private Float profit_from_top_price;
    @PropertyName("stop_loss")
    private Long stop_loss;
    @PropertyName("sell_price")
    private Long sell_price;
    @PropertyName("note")
    private String note;
    @PropertyName("stock_diary_emi_id")
    private Integer stock_diary_emi_id;
    /**
     * created_at stays a String, so no date parsing or ordering by time happens in this class.
     */
    @PropertyName("created_at")
    private String created_at;
    @PropertyName("max_buy")
    private Long max_buy;
    @PropertyName("status")
    private String status;

    /**
     * Required so the database mapper can create the object and then apply each setter.
     */
    public LiveTrading() {
    }
    public LiveTrading(Integer id, String type, String category, String action, String stock, Long bottom_buy_price, Long top_buy_price, Float profit_from_bottom_price, Float profit_from_top_price, Long stop_loss, Long sell_price, String note, Integer stock_diary_emi_id, String created_at, Long max_buy, String status) {
        this.id = id;
        this.type = type;
        this.category = category;
        this.action = action;
        this.stock = stock;
        this.bottom_buy_price = bottom_buy_price;
        this.top_buy_price = top_buy_price;
        this.profit_from_bottom_price = profit_from_bottom_price;
        this.profit_from_top_price = profit_from_top_price;
        this.stop_loss = stop_loss;
        this.sell_price = sell_price;
        this.note = note;
        this.stock_diary_emi_id = stock_diary_emi_id;
        this.created_at = created_at;
        this.max_buy = max_buy;
        this.status = status;
    }

    /**
     * Mapped to id like the field; without the annotation the getter name would produce a
     * different key.
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return id;
    }
    @PropertyName("id")
    public void setIdParent(Integer id) {
        this.id = id;
    }
    @PropertyName("type")
    public String getType() {
        return type;
    }
    @PropertyName("type")
    public void setType(String type) {
        this.type = type;
    }
    @PropertyName("category")
    public String getCategory() {
        return category;
    }
    @PropertyName("category")
    public void setCategory(String category) {
        this.category = category;
    }
    @PropertyName("action")
    public String getAction() {
        return action;
    }
    @PropertyName("action")
    public void setAction(String action) {
        this.action = action;
    }
    @PropertyName("stock")
    public String getStock() {
        return stock;
    }
    @PropertyName("stock")
    public void setStock(String stock) {
        this.stock = stock;
    }
    @PropertyName("bottom_buy_price")
    public Long getBottomBuyPrice() {
        return bottom_buy_price;
    }
    @PropertyName("bottom_buy_price")
    public void setBottomBuyPrice(Long bottom_buy_price) {
        this.bottom_buy_price = bottom_buy_price;
    }
    @PropertyName("top_buy_price")
    public Long getTopBuyPrice() {
        return top_buy_price;
    }
    @PropertyName("top_buy_price")
    public void setTopBuyPrice(Long top_buy_price) {
        this.top_buy_price = top_buy_price;
    }
    @PropertyName("profit_from_bottom_price")
    public Float getProfitFromBottomPrice() {
        return profit_from_bottom_price;
    }
    @PropertyName("profit_from_bottom_price")
    public void setProfitFromBottomPrice(Float profit_from_bottom_price) {
        this.profit_from_bottom_price = profit_from_bottom_price;
    }
    @PropertyName("profit_from_top_price")
    public Float getProfitFromTopPrice() {
        return profit_from_top_price;
    }
    @PropertyName("profit_from_top_price")
    public void setProfitFromTopPrice(Float profit_from_top_price) {
        this.profit_from_top_price = profit_from_top_price;
    }
    @PropertyName("stop_loss")
    public Long getStopLoss() {
        return stop_loss;
    }
    @PropertyName("stop_loss")
    public void setStopLoss(Long stop_loss) {
        this.stop_loss = stop_loss;
    }
    @PropertyName("sell_price")
    public Long getSellPrice() {
        return sell_price;
    }
    @PropertyName("sell_price")
    public void setSellPrice(Long sell_price) {
        this.sell_price = sell_price;
    }
    @PropertyName("note")
    public String getNote() {
        return note;
    }
    @PropertyName("note")
    public void setNote(String note) {
        this.note = note;
    }
    @PropertyName("stock_diary_emi_id")
    public Integer getStockDiaryEmiId() {
        return stock_diary_emi_id;
    }
    @PropertyName("stock_diary_emi_id")
    public void setStockDiaryEmiId(Integer stock_diary_emi_id) {
        this.stock_diary_emi_id = stock_diary_emi_id;
    }
    @PropertyName("created_at")
    public String getCreatedAt() {
        return created_at;
    }
    @PropertyName("created_at")
    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }
    @PropertyName("max_buy")
    public Long getMaxBuy() {
        return max_buy;
    }
    @PropertyName("max_buy")
    public void setMaxBuy(Long max_buy) {
        this.max_buy = max_buy;
    }
    @PropertyName("status")
    public String getStatus() {
        return status;
    }
    @PropertyName("status")
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Writes one entry per field, sixteen in all, using the same keys as the annotations so the
     * map and the object store data alike. Null fields stay as entries with null values, and the
     * HashMap keeps no fixed key order.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("type", type);
        result.put("category", category);
        result.put("action", action);
        result.put("stock", stock);
        result.put("bottom_buy_price", bottom_buy_price);
        result.put("top_buy_price", top_buy_price);
        result.put("profit_from_bottom_price", profit_from_bottom_price);
        result.put("profit_from_top_price", profit_from_top_price);
        result.put("stop_loss", stop_loss);
        result.put("sell_price", sell_price);
        result.put("note", note);
        result.put("stock_diary_emi_id", stock_diary_emi_id);
        result.put("created_at", created_at);
        result.put("max_buy", max_buy);
        result.put("status", status);

        return result;
    }

}
