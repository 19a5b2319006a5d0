/*
 * Holds one highlight record for Firebase Realtime Database under the keys "id", "title",
 * "jenis_content", "content", "status_member", "categories", "images", "created_at" and
 * "youtube_id". Each key has a private field plus a getter and setter, and @PropertyName ties all
 * three to that key. When reading, the database mapper creates the object with the empty
 * constructor and fills it through the setters. App code can instead build it with the full
 * constructor. toMap turns the same nine values back into a keyed map for writing. Every field is
 * a wrapper or reference type, so a key missing from the stored record leaves its field null.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class v3HighlightDetail {

    @PropertyName("id")
    private Integer id;

    @PropertyName("title")
    private String title;

    @PropertyName("jenis_content")
    private String jenis_content;

    @PropertyName("content")
    private String content;

    @PropertyName("status_member")
    private String status_member;

    @PropertyName("categories")
    private ArrayList<v3Category> categories;

    @PropertyName("images")
    private ArrayList<v3Image> images;

    @PropertyName("created_at")
    private String created_at;

    @PropertyName("youtube_id")
    private String youtube_id;

    /**
     * The mapper needs a public no-argument constructor to create the object before setting
     * values, so reading this class fails at runtime without it.
     */
    @SuppressWarnings("unused")
    public v3HighlightDetail() {
    }

    /**
     * Stores each argument exactly as passed, with no null checks and no copying. The two lists
     * stay shared with the caller, so later changes to them show up here and in toMap.
     */
    public v3HighlightDetail(Integer id, String title, String jenis_content, String content, String status_member, ArrayList<v3Category> categories, ArrayList<v3Image> images, String created_at, String youtube_id) {
        this.id = id;
        this.title = title;
        this.jenis_content = jenis_content;
        this.content = content;
        this.status_member = status_member;
        this.categories = categories;
        this.images = images;
        this.created_at = created_at;
        this.youtube_id = youtube_id;
    }

    /**
     * Without the annotation the mapper would derive the key "idParent" from the method name. The
     * getter and the setter both name "id", so reads and writes use the same key as the field.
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
    @PropertyName("content")
    public String getContent() {
        return content;
    }

    @SuppressWarnings("unused")
    @PropertyName("content")
    public void setContent(String content) {
        this.content = content;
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

    @SuppressWarnings("unused")
    @PropertyName("youtube_id")
    public String getYoutubeId() {
        return youtube_id;
    }

    @SuppressWarnings("unused")
    @PropertyName("youtube_id")
    public void setYoutubeId(String youtube_id) {
        this.youtube_id = youtube_id;
    }

    /**
     * Builds a new HashMap with the same nine keys the annotations use, so it can be handed to
     * setValue or updateChildren. Null fields stay in the map as null values, and in an
     * updateChildren call a null value removes that child. The categories and images lists go in
     * as the same references rather than copies, so the map changes if they are edited afterwards.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("title", title);
        result.put("jenis_content", jenis_content);
        result.put("content", content);
        result.put("status_member", status_member);
        result.put("categories", categories);
        result.put("images", images);
        result.put("created_at", created_at);
        result.put("youtube_id", youtube_id);

        return result;
    }
}
