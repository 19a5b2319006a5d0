/*
 * Holds an analysis item for Firebase Realtime Database with the same six annotated keys as
 * v3Analysis: id, title, status_member, categories, images and created_at. It leaves out the
 * content fields that v3AnalysisDetail adds, and toMap mirrors the six keys for map-based writes.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class v3AnalysisHome {
    @PropertyName("id")
    private Integer id;

    @PropertyName("title")
    private String title;

    @PropertyName("status_member")
    private String status_member;

    /**
     * categories and images are lists of v3Category and v3Image kept by reference. They are null
     * when their key is absent, so iterate over them only after a null check.
     */
    @PropertyName("categories")
    private ArrayList<v3Category> categories;

    @PropertyName("images")
    private ArrayList<v3Image> images;

    /**
     * created_at is a string kept as stored, with no parsing here.
     */
    @PropertyName("created_at")
    private String created_at;

    /**
     * Firebase needs this public no-argument constructor to build instances from snapshots.
     */
    public v3AnalysisHome() {
    }

    public v3AnalysisHome(Integer id, String title, String status_member, ArrayList<v3Category> categories, ArrayList<v3Image> images, String created_at) {
        this.id = id;
        this.title = title;
        this.status_member = status_member;
        this.categories = categories;
        this.images = images;
        this.created_at = created_at;
    }

    /**
     * The key is id because of the annotation, whatever the accessor is called.
     */
    @PropertyName("id") public Integer getIdParent() {return id;}
    @PropertyName("id") public void setIdParent(Integer id) {this.id = id;}

    @PropertyName("title") public String getTitle() {return title;}
    @PropertyName("title") public void setTitle(String title) {this.title = title;}

    @PropertyName("status_member") public String getStatusMember() {return status_member;}
    @PropertyName("status_member") public void setStatusMember(String status_member) {this.status_member = status_member;}

    @PropertyName("categories") public ArrayList<v3Category> getCategories() {return categories;}
    @PropertyName("categories") public void setCategories(ArrayList<v3Category> categories) {this.categories = categories;}

    @PropertyName("images") public ArrayList<v3Image> getImages() {return images;}
    @PropertyName("images") public void setImages(ArrayList<v3Image> images) {this.images = images;}

    @PropertyName("created_at") public String getCreatedAt() {return created_at;}
    @PropertyName("created_at") public void setCreatedAt(String created_at) {this.created_at = created_at;}

    /**
     * Builds a fresh map on each call; null fields still appear as keys.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("title", title);
        result.put("status_member", status_member);
        result.put("categories", categories);
        result.put("images", images);
        result.put("created_at", created_at);

        return result;
    }
}
