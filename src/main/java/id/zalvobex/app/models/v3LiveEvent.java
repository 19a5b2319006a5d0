/*
 * Holds one live event record for Firebase Realtime Database under the keys "id", "title",
 * "status_member", "date", "time", "images" and "created_at". @PropertyName binds each key to a
 * private field, a getter and a setter. The mapper fills an instance through the no-argument
 * constructor and the setters, and toMap gives back the keyed map for writes. "date" and "time"
 * are kept as separate strings and are never parsed or combined here, so their format is whatever
 * the stored data holds.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class v3LiveEvent {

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
     * The database mapper needs this public empty constructor to create the object before setting
     * values. Without it, reads into this class fail at runtime.
     */
    @SuppressWarnings("unused")
    public v3LiveEvent() {
    }

    /**
     * Assigns each argument as given, without validation or copying. A null is stored as null, and
     * the images list stays the caller's own instance.
     */
    public v3LiveEvent(Integer id, String title, String status_member, String date, String time, ArrayList<v3Image> images, String created_at) {
        this.id = id;
        this.title = title;
        this.status_member = status_member;
        this.date = date;
        this.time = time;
        this.images = images;
        this.created_at = created_at;
    }

    /**
     * Keeps the stored key "id" instead of the "idParent" name the mapper would derive from the
     * method name. The setter carries the same name so both directions match.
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
     * Creates a new HashMap with the seven annotated keys, for setValue or updateChildren. Null
     * fields appear as null values, which in updateChildren remove that child. The images list is
     * placed by reference, so later edits to it change the map too.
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
