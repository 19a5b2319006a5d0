/*
 * Holds one learn-corner banner mapped by key: an id, title, parent flag and image list, with
 * getters tied to the field keys. Only the implicit no-argument constructor exists.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

/**
 * Banner of the learn corner on the home tab; it opens an education item.
 */
public class BannerLearnCorner {
    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;
    /**
     * Unboxed by the adapter, so it must not be null.
     */
    @PropertyName("parent")
    private Boolean parent;
    @PropertyName("media")
    private ArrayList<Media> media;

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

    @PropertyName("parent")
    public Boolean getParent() {
        return parent;
    }

    @PropertyName("media")
    public ArrayList<Media> getMedia() {
        return media;
    }
}
