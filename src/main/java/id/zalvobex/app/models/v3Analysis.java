/*
 * Represents one analysis item for Firebase Realtime Database: an id, a title, a status_member
 * string, lists of v3Category and v3Image objects, and a creation time string. It uses the same
 * six keys as v3AnalysisHome, and toMap mirrors them for map-based writes.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class v3Analysis {
    @PropertyName("id")
    private Integer id;

    @PropertyName("title")
    private String title;

    @PropertyName("status_member")
    private String status_member;

    /**
     * Lists are kept by reference. The constructor, getters and setters neither copy them nor
     * replace null with an empty list, so callers must check for null before iterating.
     */
    @PropertyName("categories")
    private ArrayList<v3Category> categories;

    @PropertyName("images")
    private ArrayList<v3Image> images;

    @PropertyName("created_at")
    private String created_at;

    /**
     * The public no-argument constructor lets Firebase instantiate the class before filling it
     * from a snapshot.
     */
    public v3Analysis() {
    }

    public v3Analysis(Integer id, String title, String status_member, ArrayList<v3Category> categories, ArrayList<v3Image> images, String created_at) {
        this.id = id;
        this.title = title;
        this.status_member = status_member;
        this.categories = categories;
        this.images = images;
        this.created_at = created_at;
    }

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
