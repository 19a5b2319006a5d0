/*
 * Describes one row for Firebase Realtime Database: a stock string, buy and sell dates, buy and
 * sell prices, a lot count, a total buy price, a profit and a profit percent. Values are only
 * stored and returned, and none is computed here, so total_buy_price, profit and profit_percent
 * hold whatever the writer supplied. toMap mirrors the ten annotated keys for map-based writes.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class SahamkuDetail3 {
    @PropertyName("id")
    private Integer id;

    @PropertyName("stock")
    private String stock;

    /**
     * Dates are kept as plain strings, and this class does no parsing or format check on them.
     */
    @PropertyName("buy_date")
    private String buy_date;

    /**
     * Numbers use wrapper types, so a key missing from the database leaves the field null;
     * unboxing such a value to long or float throws NullPointerException.
     */
    @PropertyName("buy_price")
    private Long buy_price;

    @PropertyName("lot")
    private Long lot;

    @PropertyName("total_buy_price")
    private Long total_buy_price;

    @PropertyName("profit")
    private Long profit;

    @PropertyName("profit_percent")
    private Float profit_percent;

    @PropertyName("sell_date")
    private String sell_date;

    @PropertyName("sell_price")
    private Long sell_price;

    public SahamkuDetail3() {
    }

    /**
     * Arguments are assigned by position, and buy_price, lot, total_buy_price and profit are
     * adjacent Long parameters, so passing two of them in swapped order still compiles.
     */
    public SahamkuDetail3(Integer id, String stock, String buy_date, Long buy_price, Long lot, Long total_buy_price, Long profit, Float profit_percent, String sell_date, Long sell_price) {
        this.id = id;
        this.stock = stock;
        this.buy_date = buy_date;
        this.buy_price = buy_price;
        this.lot = lot;
        this.total_buy_price = total_buy_price;
        this.profit = profit;
        this.profit_percent = profit_percent;
        this.sell_date = sell_date;
        this.sell_price = sell_price;
    }

    /**
     * The annotation, not the method name, sets the key to id, so renaming this accessor does not
     * change the stored data.
     */
    @PropertyName("id") public Integer getIdParent() {return id;}
    @PropertyName("id") public void setIdParent(Integer id) {this.id = id;}

    @PropertyName("stock") public String getStock() {return stock;}
    @PropertyName("stock") public void setStock(String stock) {this.stock = stock;}

    @PropertyName("buy_date") public String getBuyDate() {return buy_date;}
    @PropertyName("buy_date") public void setBuyDate(String buy_date) {this.buy_date = buy_date;}

    @PropertyName("buy_price") public Long getBuyPrice() {return buy_price;}
    @PropertyName("buy_price") public void setBuyPrice(Long buy_price) {this.buy_price = buy_price;}

    @PropertyName("lot") public Long getLot() {return lot;}
    @PropertyName("lot") public void setLot(Long lot) {this.lot = lot;}

    @PropertyName("total_buy_price") public Long getTotalBuyPrice() {return total_buy_price;}
    @PropertyName("total_buy_price") public void setTotalBuyPrice(Long total_buy_price) {this.total_buy_price = total_buy_price;}

    @PropertyName("profit") public Long getProfit() {return profit;}
    @PropertyName("profit") public void setProfit(Long profit) {this.profit = profit;}

    @PropertyName("profit_percent") public Float getProfitPercent() {return profit_percent;}
    @PropertyName("profit_percent") public void setProfitPercent(Float profit_percent) {this.profit_percent = profit_percent;}

    @PropertyName("sell_date") public String getSellDate() {return sell_date;}
    @PropertyName("sell_date") public void setSellDate(String sell_date) {this.sell_date = sell_date;}

    @PropertyName("sell_price") public Long getSellPrice() {return sell_price;}
    @PropertyName("sell_price") public void setSellPrice(Long sell_price) {this.sell_price = sell_price;}

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("stock", stock);
        result.put("buy_date", buy_date);
        result.put("buy_price", buy_price);
        result.put("lot", lot);
        result.put("total_buy_price", total_buy_price);
        result.put("profit", profit);
        result.put("profit_percent", profit_percent);
        result.put("sell_date", sell_date);
        result.put("sell_price", sell_price);

        return result;
    }
}
