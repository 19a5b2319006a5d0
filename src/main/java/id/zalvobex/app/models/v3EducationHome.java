/*
 * Models an education item for a home listing in Firebase Realtime Database, with the same seven
 * keys and types as v3Education, each linked by @PropertyName on its getter and setter. The mapper
 * fills it through the empty constructor and the setters, and toMap produces a map with matching
 * keys for writing.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class v3EducationHome {
    /**
     * Integer rather than int, so an absent "id" leaves null. A stored number that is not whole,
     * or that exceeds int range, fails to convert.
     */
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
    /**
     * List elements are mapped as v3Image. The field keeps the list it was handed, with no copy
     * made.
     */
    @PropertyName("images")
    private ArrayList<v3Image> images;
    @PropertyName("created_at")
    private String created_at;

    /**
     * Fields for keys not present in the snapshot remain null, because their setters are skipped.
     */
    public v3EducationHome() {
        //default constructor required for calls to DataSnapshot.getValue(v3EducationHome.class)
    }

    /**
     * Takes the seven values positionally and assigns them unchanged, storing idParent as "id".
     * Both ArrayList arguments stay shared with the caller afterwards.
     */
    public v3EducationHome(Integer idParent, String title,
                    String jenis_content,
                    String status_member,
                    ArrayList<v3Category> categories,
                    ArrayList<v3Image> images,
                    String created_at) {
        this.id = idParent;
        this.title = title;
        this.jenis_content = jenis_content;
        this.status_member = status_member;
        this.categories = categories;
        this.images = images;
        this.created_at = created_at;
    }

    /**
     * Left alone, the getter name would yield the key "idParent". The annotation on it and on
     * setIdParent maps the property to "id".
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return this.id;
    }

    @PropertyName("id")
    public void setIdParent(Integer idParent) {
        this.id = idParent;
    }

    @PropertyName("title")
    public String getTitle() {
        return this.title;
    }

    @PropertyName("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @PropertyName("jenis_content")
    public String getJenisContent() {
        return this.jenis_content;
    }

    @PropertyName("jenis_content")
    public void setJenisContent(String jenis_content) {
        this.jenis_content = jenis_content;
    }

    @PropertyName("status_member")
    public String getStatusMember() {
        return status_member;
    }

    @PropertyName("status_member")
    public void setStatusMember(String status_member) {
        this.status_member = status_member;
    }

    @PropertyName("categories")
    public ArrayList<v3Category> getCategories() {
        return this.categories;
    }

    @PropertyName("categories")
    public void setCategories(ArrayList<v3Category> categories) {
        this.categories = categories;
    }

    @PropertyName("images")
    public ArrayList<v3Image> getImages() {
        return this.images;
    }

    @PropertyName("images")
    public void setImages(ArrayList<v3Image> images) {
        this.images = images;
    }

    @PropertyName("created_at")
    public String getCreatedAt() {
        return this.created_at;
    }

    @PropertyName("created_at")
    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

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
