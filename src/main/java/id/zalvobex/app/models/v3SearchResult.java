/*
 * Holds one search result record for Firebase Realtime Database with eight keys. These include
 * both a single "category" string and a "categories" list, along with "id", "title",
 * "jenis_content", "status_member", "images" and "created_at". @PropertyName ties each key to a
 * private field, a getter and a setter. The mapper builds instances through the empty constructor
 * and the setters, and toMap returns the keyed map for writes. Any key missing from the stored
 * record leaves its field null.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class v3SearchResult {

    @PropertyName("id")
    private Integer id;

    @PropertyName("title")
    private String title;

    @PropertyName("jenis_content")
    private String jenis_content;

    @PropertyName("status_member")
    private String status_member;

    /**
     * A separate key from "categories": setting either one never updates the other, so the two can
     * disagree or either can be null.
     */
    @PropertyName("category")
    private String category;

    @PropertyName("categories")
    private ArrayList<v3Category> categories;

    @PropertyName("images")
    private ArrayList<v3Image> images;

    @PropertyName("created_at")
    private String created_at;

    @SuppressWarnings("unused")
    public v3SearchResult() {
    }

    /**
     * Assigns each argument unchanged, with no null checks. The categories and images lists are
     * kept by reference, so later changes by the caller show up here.
     */
    public v3SearchResult(Integer id, String title, String jenis_content, String status_member, String category, ArrayList<v3Category> categories, ArrayList<v3Image> images, String created_at) {
        this.id = id;
        this.title = title;
        this.jenis_content = jenis_content;
        this.status_member = status_member;
        this.category = category;
        this.categories = categories;
        this.images = images;
        this.created_at = created_at;
    }

    /**
     * Without the annotation the mapper would use the key "idParent" derived from the method name.
     * The getter and the setter both declare "id" to keep the key the same for reads and writes.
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
    @PropertyName("jenis_content")
    public String getJenisContent() {
        return jenis_content;
    }

    @SuppressWarnings("unused")
    @PropertyName("jenis_content")
    public void setJenisContent(String jenis_content) {
        this.jenis_content = jenis_content;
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
    @PropertyName("category")
    public String getCategory() {
        return category;
    }

    @SuppressWarnings("unused")
    @PropertyName("category")
    public void setCategory(String category) {
        this.category = category;
    }

    @SuppressWarnings("unused")
    @PropertyName("categories")
    public ArrayList<v3Category> getCategories() {
        return categories;
    }

    @SuppressWarnings("unused")
    @PropertyName("categories")
    public void setCategories(ArrayList<v3Category> categories) {
        this.categories = categories;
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
     * Returns a new HashMap with all eight annotated keys, including both "category" and
     * "categories". Null fields appear as null values, which updateChildren treats as deletions.
     * The lists are placed by reference, not copied.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("title", title);
        result.put("jenis_content", jenis_content);
        result.put("status_member", status_member);
        result.put("category", category);
        result.put("categories", categories);
        result.put("images", images);
        result.put("created_at", created_at);

        return result;
    }
}
