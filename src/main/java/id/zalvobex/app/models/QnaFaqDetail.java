/*
 * Holds the full record of one Q&A or FAQ entry for Firebase Realtime Database. It has the keys of
 * QnaFaq plus counter and content. The mapper creates an instance through the empty constructor
 * and then sets each snake_case key through the annotated setters. toMap rebuilds the same eleven
 * keys for writes. Unlike QnaFaq, its categories list holds Category elements, so the two classes
 * cannot read each other's categories data interchangeably.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QnaFaqDetail {
    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;
    @PropertyName("slug")
    private String slug;
    /**
     * Kept as a String, matching QnaFaq, so a summary and its detail read the level key the same
     * way.
     */
    @PropertyName("level")
    private String level;
    /**
     * The mapper reads stored whole numbers as long values. A counter outside int range cannot be
     * converted into this Integer, and the read fails.
     */
    @PropertyName("counter")
    private Integer counter;
    @PropertyName("short_content")
    private String short_content;
    @PropertyName("content")
    private String content;
    @PropertyName("written_by")
    private String written_by;
    @PropertyName("created_at")
    private String created_at;
    /**
     * Element type is Category, unlike the CategoryMedia list in QnaFaq.
     */
    @PropertyName("categories")
    private ArrayList<Category> categories;
    @PropertyName("bookmark")
    private Boolean bookmark;

    /**
     * The database mapper calls this before any setter; removing it breaks deserialization.
     */
    public QnaFaqDetail() {

    }

    /**
     * Parameters follow the field order: counter comes between level and short_content, and
     * content follows short_content.
     */
    public QnaFaqDetail(Integer id, String name, String slug, String level, Integer counter, String short_content, String content, String written_by, String created_at, ArrayList<Category> categories, Boolean bookmark) {
        this.id = id;
        this.name = name;
        this.slug = slug;
        this.level = level;
        this.counter = counter;
        this.short_content = short_content;
        this.content = content;
        this.written_by = written_by;
        this.created_at = created_at;
        this.categories = categories;
        this.bookmark = bookmark;
    }

    /**
     * The annotation maps this to key id instead of the name idParent derived from the method.
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return id;
    }

    @PropertyName("id")
    public void setIdParent(Integer id) {
        this.id = id;
    }

    @PropertyName("name")
    public String getName() {
        return name;
    }

    @PropertyName("name")
    public void setName(String name) {
        this.name = name;
    }

    @PropertyName("slug")
    public String getSlug() {
        return slug;
    }

    @PropertyName("slug")
    public void setSlug(String slug) {
        this.slug = slug;
    }

    @PropertyName("level")
    public String getLevel() {
        return level;
    }

    @PropertyName("level")
    public void setLevel(String level) {
        this.level = level;
    }

    @PropertyName("counter")
    public Integer getCounter() {
        return counter;
    }

    @PropertyName("counter")
    public void setCounter(Integer counter) {
        this.counter = counter;
    }

    @PropertyName("short_content")
    public String getShortContent() {
        return short_content;
    }

    @PropertyName("short_content")
    public void setShortContent(String short_content) {
        this.short_content = short_content;
    }

    @PropertyName("content")
    public String getContent() {
        return content;
    }

    @PropertyName("content")
    public void setContent(String content) {
        this.content = content;
    }

    @PropertyName("written_by")
    public String getWrittenBy() {
        return written_by;
    }

    @PropertyName("written_by")
    public void setWrittenBy(String written_by) {
        this.written_by = written_by;
    }

    @PropertyName("created_at")
    public String getCreatedAt() {
        return created_at;
    }

    @PropertyName("created_at")
    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    @PropertyName("categories")
    public ArrayList<Category> getCategories() {
        return categories;
    }

    @PropertyName("categories")
    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    @PropertyName("bookmark")
    public Boolean getBookmark() {
        return bookmark;
    }

    @PropertyName("bookmark")
    public void setBookmark(Boolean bookmark) {
        this.bookmark = bookmark;
    }

    /**
     * Excluded so the mapper does not treat it as a property. The result always holds all eleven
     * keys, with null values for unset fields. categories is stored as the same list reference,
     * not a copy.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("name", name);
        result.put("slug", slug);
        result.put("level", level);
        result.put("counter", counter);
        result.put("short_content", short_content);
        result.put("content", content);
        result.put("written_by", written_by);
        result.put("created_at", created_at);
        result.put("categories", categories);
        result.put("bookmark", bookmark);
        return result;
    }
}
