/*
 * Holds one record read from or written to the Firebase Realtime Database, with scalar fields plus
 * lists of CategoryMedia and Media. Each field, getter and setter carries the same @PropertyName
 * key, so the stored JSON keys stay fixed whatever the Java names are, and a rename must touch all
 * three. The database mapper fills the object through the empty constructor and setters, and toMap
 * hands the same keys back as a plain map for writing. Fields are boxed types, so a key missing
 * from the stored data leaves its field null rather than zero or false.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Education {

    @PropertyName("id")
    private Integer id;
    @PropertyName("type")
    private String type;
    @PropertyName("name")
    private String name;
    @PropertyName("slug")
    private String slug;
    @PropertyName("counter")
    private String counter;
    @PropertyName("detail")
    private String detail;
    @PropertyName("parent")
    private Boolean parent;
    @PropertyName("bookmark")
    private Boolean bookmark;
    @PropertyName("categories")
    private ArrayList<CategoryMedia> categories;
    @PropertyName("media")
    private ArrayList<Media> media;
    @PropertyName("status")
    private String status;

    /**
     * The database mapper creates the object through this constructor before calling the setters,
     * so removing it stops snapshots from converting into Education.
     */
    public Education() {
    }
    public Education(Integer id, String type, String name, String slug, String counter, String detail, Boolean parent, Boolean bookmark, ArrayList<CategoryMedia> categories, ArrayList<Media> media, String status) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.slug = slug;
        this.counter = counter;
        this.detail = detail;
        this.parent = parent;
        this.bookmark = bookmark;
        this.categories = categories;
        this.media = media;
        this.status = status;
    }

    /**
     * The getter name alone would give the key idParent; the annotation keeps both getter and
     * setter on id, matching the field.
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return id;
    }
    @PropertyName("id")
    public void setIdParent(Integer id) {
        this.id = id;
    }
    @PropertyName("type")
    public String getType() {
        return type;
    }
    @PropertyName("type")
    public void setType(String type) {
        this.type = type;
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
    @PropertyName("counter")
    public String getCounter() {
        return counter;
    }
    @PropertyName("counter")
    public void setCounter(String counter) {
        this.counter = counter;
    }
    @PropertyName("detail")
    public String getDetail() {
        return detail;
    }
    @PropertyName("detail")
    public void setDetail(String detail) {
        this.detail = detail;
    }
    @PropertyName("parent")
    public Boolean getParent() {
        return parent;
    }
    @PropertyName("parent")
    public void setParent(Boolean parent) {
        this.parent = parent;
    }
    @PropertyName("bookmark")
    public Boolean getBookmark() {
        return bookmark;
    }
    @PropertyName("bookmark")
    public void setBookmark(Boolean bookmark) {
        this.bookmark = bookmark;
    }
    @PropertyName("categories")
    public ArrayList<CategoryMedia> getCategories() {
        return categories;
    }
    @PropertyName("categories")
    public void setCategories(ArrayList<CategoryMedia> categories) {
        this.categories = categories;
    }
    @PropertyName("media")
    public ArrayList<Media> getMedia() {
        return media;
    }
    @PropertyName("media")
    public void setMedia(ArrayList<Media> media){ this.media = media;}
    @PropertyName("status")
    public String getStatus() {
        return status;
    }
    @PropertyName("status")
    public void setStatus(String status) {
        this.status = status;
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("type", type);
        result.put("name", name);
        result.put("slug", slug);
        result.put("counter", counter);
        result.put("detail", detail);
        result.put("parent", parent);
        result.put("bookmark", bookmark);
        result.put("categories", categories);
        result.put("media", media);
        result.put("status", status);

        return result;
    }

}
