/*
 * Describes a subscription record from Firebase Realtime Database: an id, a product name, and
 * start and end times kept as strings. The fields are mapped to keys by @PropertyName and copied
 * into a map by toMap.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class Subscribe {
    @PropertyName("id")
    private Integer id;

    @PropertyName("product_name")
    private String product_name;

    /**
     * start_at and end_at are plain strings; this class neither parses them nor checks that the
     * start comes before the end.
     */
    @PropertyName("start_at")
    private String start_at;

    @PropertyName("end_at")
    private String end_at;

    public Subscribe() {
    }

    public Subscribe(Integer id, String product_name, String start_at, String end_at) {
        this.id = id;
        this.product_name = product_name;
        this.start_at = start_at;
        this.end_at = end_at;
    }

    /**
     * The key is id, set by the annotation rather than by the method name.
     */
    @PropertyName("id") public Integer getIdParent() {return id;}
    @PropertyName("id") public void setIdParent(Integer id) {this.id = id;}

    @PropertyName("product_name") public String getProductName() {return product_name;}
    @PropertyName("product_name") public void setProductName(String product_name) {this.product_name = product_name;}

    @PropertyName("start_at") public String getStartAt() {return start_at;}
    @PropertyName("start_at") public void setStartAt(String start_at) {this.start_at = start_at;}

    @PropertyName("end_at") public String getEndAt() {return end_at;}
    @PropertyName("end_at") public void setEndAt(String end_at) {this.end_at = end_at;}

    /**
     * Returns a new HashMap with one entry per field, keyed exactly as the annotations.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("product_name", product_name);
        result.put("start_at", start_at);
        result.put("end_at", end_at);

        return result;
    }
}
