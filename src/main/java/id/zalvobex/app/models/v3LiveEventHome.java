/*
 * Holds a live event record for the home view with exactly the same seven keys and types as the
 * separate live event model. @PropertyName binds each key to a private field, a getter and a
 * setter. The database mapper builds instances through the empty constructor and setters, and
 * toMap rebuilds the keyed map for writes. The two classes share no code, so a key change made in
 * one has to be repeated in the other for the two to stay in step.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class v3LiveEventHome {

    @PropertyName("id")
    private Integer id;

    @PropertyName("title")
    private String title;

    @PropertyName("status_member")
    private String status_member;

    @PropertyName("date")
    private String date;

    @PropertyName("time")
    private String time;

    @PropertyName("images")
    private ArrayList<v3Image> images;

    @PropertyName("created_at")
    private String created_at;

    /**
     * A public no-argument constructor is needed by the database mapper to create the object
     * before it sets any value.
     */
    @SuppressWarnings("unused")
    public v3LiveEventHome() {
    }

    /**
     * Stores the arguments unchanged, allowing nulls. The images list is not copied, so it stays
     * shared with the caller.
     */
    public v3LiveEventHome(Integer id, String title, String status_member, String date, String time, ArrayList<v3Image> images, String created_at) {
        this.id = id;
        this.title = title;
        this.status_member = status_member;
        this.date = date;
        this.time = time;
        this.images = images;
        this.created_at = created_at;
    }

    /**
     * Without the annotation the mapper would name this property "idParent" from the method name.
     * Both the getter and the setter declare "id" so it reads and writes the same key as the
     * field.
     */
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
    @PropertyName("title")
    public String getTitle() {
        return title;
    }

    @SuppressWarnings("unused")
    @PropertyName("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @SuppressWarnings("unused")
    @PropertyName("status_member")
    public String getStatusMember() {
        return status_member;
    }

    @SuppressWarnings("unused")
    @PropertyName("status_member")
    public void setStatusMember(String status_member) {
        this.status_member = status_member;
    }

    @SuppressWarnings("unused")
    @PropertyName("date")
    public String getDate() {
        return date;
    }

    @SuppressWarnings("unused")
    @PropertyName("date")
    public void setDate(String date) {
        this.date = date;
    }

    @SuppressWarnings("unused")
    @PropertyName("time")
    public String getTime() {
        return time;
    }

    @SuppressWarnings("unused")
    @PropertyName("time")
    public void setTime(String time) {
        this.time = time;
    }

    @SuppressWarnings("unused")
    @PropertyName("images")
    public ArrayList<v3Image> getImages() {
        return images;
    }

    @SuppressWarnings("unused")
    @PropertyName("images")
    public void setImages(ArrayList<v3Image> images) {
        this.images = images;
    }

    @SuppressWarnings("unused")
    @PropertyName("created_at")
    public String getCreatedAt() {
        return created_at;
    }

    @SuppressWarnings("unused")
    @PropertyName("created_at")
    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Produces a new HashMap with the seven annotated keys, suitable for setValue or
     * updateChildren. Null fields are kept as null entries, which updateChildren treats as
     * deletions. The images list goes in by reference.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("title", title);
        result.put("status_member", status_member);
        result.put("date", date);
        result.put("time", time);
        result.put("images", images);
        result.put("created_at", created_at);

        return result;
    }
}
