/*
 * Holds seven nullable values, six Integer and one String, under the keys current_page, from,
 * last_page, path, per_page, to and total. The Firebase Realtime Database mapper fills them
 * through the empty constructor and the annotated setters, and toMap returns the same seven keys
 * for writing. The class only stores these values: none is derived from another, so for example
 * total and per_page never set last_page.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class Meta {

    @PropertyName("current_page")
    private Integer current_page;
    @PropertyName("from")
    private Integer from;
    @PropertyName("last_page")
    private Integer last_page;
    @PropertyName("path")
    private String path;
    @PropertyName("per_page")
    private Integer per_page;
    @PropertyName("to")
    private Integer to;
    @PropertyName("total")
    private Integer total;

    /**
     * The mapper needs this no-argument constructor to create an instance before it sets values.
     */
    public Meta() {
    }

    /**
     * Several Integer parameters sit next to each other, so a swapped pair compiles silently; the
     * order is current_page, from, last_page, path, per_page, to, total.
     */
    public Meta(Integer current_page, Integer from, Integer last_page, String path, Integer per_page, Integer to, Integer total) {
        this.current_page = current_page;
        this.from = from;
        this.last_page = last_page;
        this.path = path;
        this.per_page = per_page;
        this.to = to;
        this.total = total;
    }

    @PropertyName("current_page")
    public Integer getCurrentPage() {
        return current_page;
    }

    @PropertyName("current_page")
    public void setCurrentPage(Integer value) {
        this.current_page = value;
    }

    @PropertyName("from")
    public Integer getFrom() {
        return from;
    }

    @PropertyName("from")
    public void setFrom(Integer value) {
        this.from = value;
    }

    @PropertyName("last_page")
    public Integer getLastPage() {
        return last_page;
    }

    @PropertyName("last_page")
    public void setLastPage(Integer value) {
        this.last_page = value;
    }

    @PropertyName("path")
    public String getPath() {
        return path;
    }

    @PropertyName("path")
    public void setPath(String value) {
        this.path = value;
    }

    @PropertyName("per_page")
    public Integer getPerPage() {
        return per_page;
    }

    @PropertyName("per_page")
    public void setPerPage(Integer value) {
        this.per_page = value;
    }

    @PropertyName("to")
    public Integer getTo() {
        return to;
    }

    @PropertyName("to")
    public void setTo(Integer value) {
        this.to = value;
    }

    @PropertyName("total")
    public Integer getTotal() {
        return total;
    }

    @PropertyName("total")
    public void setTotal(Integer value) {
        this.total = value;
    }

    @Exclude
    public Map<String, Object> toMap() {
        // A new map each call with all seven keys always present; unset fields appear as null
        // values rather than being left out.
        Map<String, Object> result = new HashMap<>();
        result.put("current_page", current_page);
        result.put("from", from);
        result.put("last_page", last_page);
        result.put("path", path);
        result.put("per_page", per_page);
        result.put("to", to);
        result.put("total", total);
        return result;
    }

}
