/*
 * Holds one holding as a stock code, a buy price and a lot count, all set once by the constructor.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * One holding the user enters in "Tanya Portofolio", built in code.
 */
public class Portofolio {
    @PropertyName("code")
    private String code;
    @PropertyName("buy_price")
    private Integer buy_price;
    @PropertyName("lot")
    private Integer lot;

    /**
     * Both numbers are boxed Integers, so nulls are stored as given.
     */
    public Portofolio(String code, Integer buy_price, Integer lot) {
        this.code = code;
        this.buy_price = buy_price;
        this.lot = lot;
    }

    @PropertyName("code")
    public String getCode() {
        return code;
    }

    /**
     * Without PropertyName the key would come from the getter name as "buyPrice"; this keeps it at
     * "buy_price".
     */
    @PropertyName("buy_price")
    public Integer getBuyPrice() {
        return buy_price;
    }

    @PropertyName("lot")
    public Integer getLot() {
        return lot;
    }
}
