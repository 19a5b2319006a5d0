/*
 * Holds a record with id, name, parent flag, status and lists of CategoryMedia and Media, mapped
 * to Firebase Realtime Database keys through matching @PropertyName annotations on each field and
 * accessor. Its fields are those of EducationHome without detail. Reading goes through the empty
 * constructor and setters, and toMap produces the six-key map for writing back.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FaqHome {

    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;
    @PropertyName("parent")
    private Boolean parent;
    @PropertyName("categories")
    private ArrayList<CategoryMedia> categories;
    @PropertyName("media")
    private ArrayList<Media> media;
    @PropertyName("status")
    private String status;

    /**
     * The mapper instantiates through this constructor, so removing it stops snapshots from being
     * converted into FaqHome.
     */
    public FaqHome() {
    }

    public FaqHome(Integer id, String name, Boolean parent, ArrayList<CategoryMedia> categories, ArrayList<Media> media, String status) {
        this.id = id;
        this.name = name;
        this.parent = parent;
        this.categories = categories;
        this.media = media;
        this.status = status;
    }

    /**
     * getIdParent would otherwise map to the key idParent; the annotation pins it to id like the
     * field.
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return id;
    }
    @PropertyName("id")
    public void setIdParent(Integer id) {
        this.id = id;
    }
    @PropertyName("name")
    public String getName() {
        return name;
    }
    @PropertyName("name")
    public void setName(String name) {
        this.name = name;
    }
    @PropertyName("parent")
    public Boolean getParent() {
        return parent;
    }
    @PropertyName("parent")
    public void setParent(Boolean parent) {
        this.parent = parent;
    }
    @PropertyName("categories")
    public ArrayList<CategoryMedia> getCategories() {
        return categories;
    }
    @PropertyName("categories")
    public void setCategories(ArrayList<CategoryMedia> categories) {
        this.categories = categories;
    }
    @PropertyName("media")
    public ArrayList<Media> getMedia() {
        return media;
    }
    @PropertyName("media")
    public void setMedia(ArrayList<Media> media){ this.media = media;}
    @PropertyName("status")
    public String getStatus() {
        return status;
    }
    @PropertyName("status")
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns a new map on each call with entries for all six fields, nulls included; changes made
     * to the returned lists also show in this object, because the same lists are stored.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("name", name);
        result.put("parent", parent);
        result.put("categories", categories);
        result.put("media", media);
        result.put("status", status);

        return result;
    }

}
