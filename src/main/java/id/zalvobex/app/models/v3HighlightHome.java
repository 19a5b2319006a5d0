/*
 * Holds a shorter highlight record for Firebase Realtime Database with seven keys: the same as the
 * detail highlight model, minus "content" and "youtube_id". Each key is tied by @PropertyName to a
 * private field, a getter and a setter. The database mapper fills an instance through the empty
 * constructor and the setters. toMap builds the matching keyed map for writes. Any key absent from
 * the stored record leaves its field null.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class v3HighlightHome {

    @PropertyName("id")
    private Integer id;

    @PropertyName("title")
    private String title;

    @PropertyName("jenis_content")
    private String jenis_content;

    @PropertyName("status_member")
    private String status_member;

    @PropertyName("categories")
    private ArrayList<v3Category> categories;

    @PropertyName("images")
    private ArrayList<v3Image> images;

    @PropertyName("created_at")
    private String created_at;

    /**
     * Required by the database mapper, which creates the object first and then sets each value.
     * Removing it breaks every read into this class.
     */
    @SuppressWarnings("unused")
    public v3HighlightHome() {
    }

    /**
     * Copies the argument references straight into the fields. Null is accepted for any of them,
     * and the categories and images lists remain shared with whoever passed them in.
     */
    public v3HighlightHome(Integer id, String title, String jenis_content, String status_member, ArrayList<v3Category> categories, ArrayList<v3Image> images, String created_at) {
        this.id = id;
        this.title = title;
        this.jenis_content = jenis_content;
        this.status_member = status_member;
        this.categories = categories;
        this.images = images;
        this.created_at = created_at;
    }

    /**
     * The annotation overrides the "idParent" name the mapper would otherwise infer from the
     * method name. This keeps the stored key "id", matching the setter and the field.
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
     * Returns a new HashMap keyed exactly like the annotations, for use with setValue or
     * updateChildren. Null fields become null entries, which updateChildren treats as deleting
     * that child. The two lists are stored by reference, not copied.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("title", title);
        result.put("jenis_content", jenis_content);
        result.put("status_member", status_member);
        result.put("categories", categories);
        result.put("images", images);
        result.put("created_at", created_at);

        return result;
    }
}
