/*
 * Holds a smaller record than Education: id, name, detail, parent flag, status and the two lists
 * of CategoryMedia and Media, mapped to Firebase Realtime Database keys through @PropertyName on
 * field, getter and setter alike. The mapper builds it through the empty constructor and setters,
 * and toMap turns it back into a map under the same seven keys. There is no type, slug, counter or
 * bookmark here, so those keys in stored data are not read into this class.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EducationHome {

    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;
    @PropertyName("detail")
    private String detail;
    @PropertyName("parent")
    private Boolean parent;
    @PropertyName("categories")
    private ArrayList<CategoryMedia> categories;
    @PropertyName("media")
    private ArrayList<Media> media;
    @PropertyName("status")
    private String status;

    /**
     * Required by the database mapper for deserialization; keep it public and argument-free.
     */
    public EducationHome() {
    }
    public EducationHome(Integer id, String name, String detail, Boolean parent, ArrayList<CategoryMedia> categories, ArrayList<Media> media, String status) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.parent = parent;
        this.categories = categories;
        this.media = media;
        this.status = status;
    }

    /**
     * Annotated so the key stays id rather than one derived from the getter name.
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
    @PropertyName("detail")
    public String getDetail() {
        return detail;
    }
    @PropertyName("detail")
    public void setDetail(String detail) {
        this.detail = detail;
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
     * Seven entries, one per field; a null field still yields an entry with a null value, and the
     * lists are placed by reference, not copied.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("name", name);
        result.put("detail", detail);
        result.put("parent", parent);
        result.put("categories", categories);
        result.put("media", media);
        result.put("status", status);

        return result;
    }

}
