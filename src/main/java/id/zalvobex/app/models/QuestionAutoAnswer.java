/*
 * Holds one automatically matched answer to a question, mapped to Firebase Realtime Database keys
 * by @PropertyName. It has the same eight keys and types as PortofolioAnswer. The empty
 * constructor lets the mapper build it and then call the setters, and toMap gives back a map with
 * the same keys for writes.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuestionAutoAnswer {
    @PropertyName("id")
    private Integer id;
    @PropertyName("title")
    private String title;
    @PropertyName("content")
    private String content;
    /**
     * stock is a String here, while SahamkuDetail uses the same key name with a String as well, so
     * the two can be compared directly.
     */
    @PropertyName("stock")
    private String stock;
    @PropertyName("status")
    private String status;
    /**
     * Integer here, whereas QnaFaq and QnaFaqDetail store level as a String.
     */
    @PropertyName("level")
    private Integer level;
    @PropertyName("created_at")
    private String created_at;
    /**
     * The list reference passes unchanged through the constructor, getter, setter and toMap.
     */
    @PropertyName("media")
    private ArrayList<Media> media;

    /**
     * The database mapper instantiates through this before calling setters.
     */
    public QuestionAutoAnswer() {

    }

    /**
     * Argument order is stock, status, level. This differs from the PortofolioAnswer constructor,
     * which takes level before status, so swapping callers between the two classes needs care.
     */
    public QuestionAutoAnswer(Integer id, String title, String content, String stock, String status, Integer level, String created_at, ArrayList<Media> media) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.stock = stock;
        this.status = status;
        this.level = level;
        this.created_at = created_at;
        this.media = media;
    }

    /**
     * The annotation maps this accessor to id; the name alone would give idParent.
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

    @PropertyName("status")
    public String getStatus() {
        return status;
    }

    @PropertyName("status")
    public void setStatus(String status) {
        this.status = status;
    }

    @PropertyName("level")
    public Integer getLevel() {
        return level;
    }

    @PropertyName("level")
    public void setLevel(Integer level) {
        this.level = level;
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

    /**
     * Excluded from serialization; all eight keys appear, null where unset, with media as the same
     * list object.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("title", title);
        result.put("content", content);
        result.put("stock", stock);
        result.put("status", status);
        result.put("level", level);
        result.put("created_at", created_at);
        result.put("media", media);
        return result;
    }
}
