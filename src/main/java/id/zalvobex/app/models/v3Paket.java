/*
 * Holds one package record for Firebase Realtime Database with the keys "id", "month", "price" and
 * "terpopuler". @PropertyName ties each key to a private field, a getter and a setter. The mapper
 * fills instances through the empty constructor and the setters, and toMap returns the keyed map
 * for writes.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class v3Paket {

    @PropertyName("id")
    private Integer id;

    @PropertyName("month")
    private Integer month;

    @PropertyName("price")
    private Integer price;

    /**
     * Declared as Boolean, not boolean, so a record without this key leaves it null. Unboxing it
     * directly, as in an if test on the getter, then throws a NullPointerException.
     */
    @PropertyName("terpopuler")
    private Boolean terpopuler;

    @SuppressWarnings("unused")
    public v3Paket() {
    }

    /**
     * Stores the values as passed, with no check on their sign or range and no null check.
     */
    public v3Paket(Integer id, Integer month, Integer price, Boolean terpopuler) {
        this.id = id;
        this.month = month;
        this.price = price;
        this.terpopuler = terpopuler;
    }

    @SuppressWarnings("unused")
    @PropertyName("id")
    public Integer getIdParent() {
        return id;
    }

    @SuppressWarnings("unused")
    @PropertyName("id")
    public void setIdParent(Integer id) {
        this.id = id;
    }

    @SuppressWarnings("unused")
    @PropertyName("month")
    public Integer getMonth() {
        return month;
    }

    @SuppressWarnings("unused")
    @PropertyName("month")
    public void setMonth(Integer month) {
        this.month = month;
    }

    @SuppressWarnings("unused")
    @PropertyName("price")
    public Integer getPrice() {
        return price;
    }

    @SuppressWarnings("unused")
    @PropertyName("price")
    public void setPrice(Integer price) {
        this.price = price;
    }

    @SuppressWarnings("unused")
    @PropertyName("terpopuler")
    public Boolean getTerpopuler() {
        return terpopuler;
    }

    @SuppressWarnings("unused")
    @PropertyName("terpopuler")
    public void setTerpopuler(Boolean terpopuler) {
        this.terpopuler = terpopuler;
    }

    /**
     * Returns a new HashMap with the four annotated keys. Null fields stay as null values, and in
     * an updateChildren call a null value deletes that child.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("month", month);
        result.put("price", price);
        result.put("terpopuler", terpopuler);

        return result;
    }
}
