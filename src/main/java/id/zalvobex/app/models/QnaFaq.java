/*
 * Holds a summary record of a Q&A or FAQ entry for Firebase Realtime Database. Fields are bound to
 * snake_case keys by @PropertyName on both the fields and the accessors. The mapper creates it
 * through the empty constructor and fills it through the setters. toMap produces the matching key
 * map for writes. It carries no content body or counter; those appear only in QnaFaqDetail.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QnaFaq {
    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;
    @PropertyName("slug")
    private String slug;
    /**
     * level is a String here, while PortofolioAnswer and QuestionAutoAnswer keep level as an
     * Integer, so stored values must match the type of the class that reads them.
     */
    @PropertyName("level")
    private String level;
    @PropertyName("short_content")
    private String short_content;
    @PropertyName("written_by")
    private String written_by;
    @PropertyName("created_at")
    private String created_at;
    /**
     * Elements are CategoryMedia, not the Category type used by QnaFaqDetail for the same key.
     */
    @PropertyName("categories")
    private ArrayList<CategoryMedia> categories;
    /**
     * Boxed Boolean: null means the key was absent, which a caller must tell apart from false
     * before unboxing.
     */
    @PropertyName("bookmark")
    private Boolean bookmark;

    /**
     * Required by the database mapper to instantiate the object before setters run.
     */
    public QnaFaq() {

    }

    public QnaFaq(Integer id, String name, String slug, String level, String short_content, String written_by, String created_at, ArrayList<CategoryMedia> categories, Boolean bookmark) {
        this.id = id;
        this.name = name;
        this.slug = slug;
        this.level = level;
        this.short_content = short_content;
        this.written_by = written_by;
        this.created_at = created_at;
        this.categories = categories;
        this.bookmark = bookmark;
    }

    /**
     * Mapped to key id by the annotation; the method name alone would give idParent.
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

    /**
     * The annotation is what ties this accessor to short_content; by name alone the mapper would
     * use shortContent.
     */
    @PropertyName("short_content")
    public String getShortContent() {
        return short_content;
    }

    @PropertyName("short_content")
    public void setShortContent(String short_content) {
        this.short_content = short_content;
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
    public ArrayList<CategoryMedia> getCategories() {
        return categories;
    }

    @PropertyName("categories")
    public void setCategories(ArrayList<CategoryMedia> categories) {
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
     * Excluded from serialization so it is not read as a property. Every one of the nine keys is
     * present in the result, with null where the field is unset; categories goes in as the same
     * list object.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("name", name);
        result.put("slug", slug);
        result.put("level", level);
        result.put("short_content", short_content);
        result.put("written_by", written_by);
        result.put("created_at", created_at);
        result.put("categories", categories);
        result.put("bookmark", bookmark);
        return result;
    }
}
