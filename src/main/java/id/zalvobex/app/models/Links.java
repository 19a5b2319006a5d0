/*
 * Holds four strings, first, last, prev and next, read from or written to the Firebase Realtime
 * Database under keys of the same names. Getters and setters carry the same @PropertyName keys as
 * the fields, the mapper fills it through the empty constructor, and toMap returns the values as a
 * four-entry map.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class Links {

    @PropertyName("first")
    private String first;
    @PropertyName("last")
    private String last;
    @PropertyName("prev")
    private String prev;
    @PropertyName("next")
    private String next;

    /**
     * Used by the mapper to build the object before the setters run.
     */
    public Links() {
    }
    public Links(String first, String last, String prev, String next) {
        this.first = first;
        this.last = last;
        this.prev = prev;
        this.next = next;
    }

    @PropertyName("first")
    public String getFirst() {
        return first;
    }
    @PropertyName("first")
    public void setFirst(String first) {
        this.first = first;
    }
    @PropertyName("last")
    public String getLast() {
        return last;
    }
    @PropertyName("last")
    public void setLast(String last) {
        this.last = last;
    }
    @PropertyName("prev")
    public String getPrev() {
        return prev;
    }
    @PropertyName("prev")
    public void setPrev(String prev) {
        this.prev = prev;
    }
    @PropertyName("next")
    public String getNext() {
        return next;
    }
    @PropertyName("next")
    public void setNext(String next) {
        this.next = next;
    }

    /**
     * Each of the four keys is present even when its value is null, and a new map is built on
     * every call.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("first", first);
        result.put("last", last);
        result.put("prev", prev);
        result.put("next", next);

        return result;
    }

}
