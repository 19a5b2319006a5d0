/*
 * Holds one analysis list item mapped by key from the API. It declares no constructor, so the
 * implicit no-argument one is what the mapper uses. Each getter carries the same PropertyName key
 * as its field, so reading and writing agree.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

/**
 * Analysis list item of the v2 API. It has the keys of Education that the analysis lists read.
 */
public class Analysis {
    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;
    @PropertyName("detail")
    private String detail;
    /**
     * True opens the child list, false the detail. Unboxed by the adapters, so it must not be null.
     */
    @PropertyName("parent")
    private Boolean parent;
    @PropertyName("categories")
    private ArrayList<CategoryMedia> categories;
    /**
     * "Premium" shows the premium badge.
     */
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
     * Boxed, so a missing "parent" key can leave it null, which the adapters' unboxing would not
     * survive.
     */
    @PropertyName("parent")
    public Boolean getParent() {
        return parent;
    }

    /**
     * Each entry carries only a category name.
     */
    @PropertyName("categories")
    public ArrayList<CategoryMedia> getCategories() {
        return categories;
    }

    @PropertyName("status")
    public String getStatus() {
        return status;
    }
}
