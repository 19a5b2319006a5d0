/*
 * Holds one chart point as a price and an x-axis label, both set once by the constructor.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * One point of the local mock price chart, built in code.
 */
public class ChartData {
    @PropertyName("price")
    private Integer price;
    /**
     * Label of the x axis, such as "1H".
     */
    @PropertyName("time")
    private String time;

    /**
     * Boxed price, so a null can be passed and is stored as given.
     */
    public ChartData(Integer price, String time) {
        this.price = price;
        this.time = time;
    }

    @PropertyName("price")
    public Integer getPrice() {
        return price;
    }

    @PropertyName("time")
    public String getTime() {
        return time;
    }
}
