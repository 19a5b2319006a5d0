/*
 * Holds one "What's New" banner mapped by key, with the id, title, image list and status; each
 * getter keeps its field's key and only the implicit constructor exists.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

/**
 * "What's New" banner of the home feed; it opens an education item.
 */
public class BannerWhatsNew {
    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;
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

    @PropertyName("media")
    public ArrayList<Media> getMedia() {
        return media;
    }

    @PropertyName("status")
    public String getStatus() {
        return status;
    }
}
