/*
 * Holds one analysis highlight of the home feed, mapped by key; it has the fields of Analysis plus
 * a media list of image URLs. The implicit no-argument constructor is the only one, so instances
 * come from the mapper.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

/**
 * Analysis highlight of the home feed. Same keys as EducationHome.
 */
public class AnalysisHome {
    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;
    @PropertyName("detail")
    private String detail;
    /**
     * Unboxed by the adapter, so it must not be null.
     */
    @PropertyName("parent")
    private Boolean parent;
    @PropertyName("categories")
    private ArrayList<CategoryMedia> categories;
    /**
     * Each entry holds one image URL.
     */
    @PropertyName("media")
    private ArrayList<Media> media;
    @PropertyName("status")
    private String status;

    /**
     * The annotation keeps the key "id" even though the getter name would otherwise give
     * "idParent".
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return id;
    }

    @PropertyName("name")
    public String getName() {
        return name;
    }

    @PropertyName("detail")
    public String getDetail() {
        return detail;
    }

    /**
     * Boxed, so a missing "parent" key can leave it null, which the adapter's unboxing would not
     * survive.
     */
    @PropertyName("parent")
    public Boolean getParent() {
        return parent;
    }

    @PropertyName("categories")
    public ArrayList<CategoryMedia> getCategories() {
        return categories;
    }

    @PropertyName("media")
    public ArrayList<Media> getMedia() {
        return media;
    }

    @PropertyName("status")
    public String getStatus() {
        return status;
    }
}
