/*
 * Holds one analysis note as a header, detail text and time. All of them are set once by the
 * constructor, and no setter exists, so a note cannot change after it is built.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * Analysis note of a stock in the local trading screens, built in code.
 */
public class TransactionAnalisis {
    @PropertyName("id")
    private Integer id;
    @PropertyName("header")
    private String header;
    @PropertyName("detail")
    private String detail;
    @PropertyName("time")
    private String time;

    /**
     * Stores the four values as given, with no check and no parsing; null is accepted for each.
     */
    public TransactionAnalisis(Integer id, String header, String detail, String time) {
        this.id = id;
        this.header = header;
        this.detail = detail;
        this.time = time;
    }

    @PropertyName("header")
    public String getHeader() {
        return header;
    }

    @PropertyName("detail")
    public String getDetail() {
        return detail;
    }

    @PropertyName("time")
    public String getTime() {
        return time;
    }
}
