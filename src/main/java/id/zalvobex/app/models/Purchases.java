/*
 * Holds one purchase mapped by key: name, content and price. Only the implicit no-argument
 * constructor exists.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * One purchase of the user's purchase history.
 */
public class Purchases {
    @PropertyName("name")
    private String name;
    @PropertyName("content")
    private String content;
    /**
     * Price in rupiah.
     */
    @PropertyName("harga")
    private Long harga;

    /**
     * harga is a Long, so prices above the Integer range still fit.
     */
    @PropertyName("name")
    public String getName() {
        return name;
    }

    @PropertyName("content")
    public String getContent() {
        return content;
    }

    @PropertyName("harga")
    public Long getHarga() {
        return harga;
    }
}
