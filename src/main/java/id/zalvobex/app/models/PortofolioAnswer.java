/*
 * Holds one portfolio answer record mapped to and from Firebase Realtime Database. Each field's
 * @PropertyName fixes its snake_case key. The mapper builds an instance through the empty
 * constructor and then fills it through the annotated setters. toMap goes the other way, building
 * a key-to-value map for writes with the same key strings as the annotations, so a map written
 * from it reads back into the same fields.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PortofolioAnswer {
    /**
     * Boxed types are used throughout, so a key that is absent in the stored data leaves the field
     * null rather than 0 or false.
     */
    @PropertyName("id")
    private Integer id;
    @PropertyName("title")
    private String title;
    @PropertyName("content")
    private String content;
    @PropertyName("stock")
    private String stock;
    @PropertyName("level")
    private Integer level;
    @PropertyName("status")
    private String status;
    @PropertyName("created_at")
    private String created_at;
    /**
     * The list reference is kept as given by the constructor and setter, returned as is by the
     * getter and put as is into toMap. A change to that list shows through all of them.
     */
    @PropertyName("media")
    private ArrayList<Media> media;

    /**
     * The database mapper needs this no-argument constructor to create the object before calling
     * the setters; without it, reads into this class fail.
     */
    public PortofolioAnswer() {

    }

    public PortofolioAnswer(Integer id, String title, String content, String stock, Integer level, String status, String created_at, ArrayList<Media> media) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.stock = stock;
        this.level = level;
        this.status = status;
        this.created_at = created_at;
        this.media = media;
    }

    /**
     * The annotation binds this getter to key id; without it the mapper would derive the property
     * name idParent from the method name.
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return id;
    }

    @PropertyName("id")
    public void setIdParent(Integer id) {
        this.id = id;
    }

    @PropertyName("title")
    public String getTitle() {
        return title;
    }

    @PropertyName("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @PropertyName("content")
    public String getContent() {
        return content;
    }

    @PropertyName("content")
    public void setContent(String content) {
        this.content = content;
    }

    @PropertyName("stock")
    public String getStock() {
        return stock;
    }

    @PropertyName("stock")
    public void setStock(String stock) {
        this.stock = stock;
    }

    @PropertyName("level")
    public Integer getLevel() {
        return level;
    }

    @PropertyName("level")
    public void setLevel(Integer level) {
        this.level = level;
    }

    @PropertyName("status")
    public String getStatus() {
        return status;
    }

    @PropertyName("status")
    public void setStatus(String status) {
        this.status = status;
    }

    @PropertyName("created_at")
    public String getCreatedAt() {
        return created_at;
    }

    @PropertyName("created_at")
    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    @PropertyName("media")
    public ArrayList<Media> getMedia() {
        return media;
    }

    @PropertyName("media")
    public void setMedia(ArrayList<Media> media) {
        this.media = media;
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("title", title);
        result.put("content", content);
        result.put("stock", stock);
        result.put("level", level);
        result.put("status", status);
        result.put("created_at", created_at);
        result.put("media", media);
        return result;
    }
}
