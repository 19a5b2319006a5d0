/*
 * Maps a compact home-feed record in Firebase Realtime Database with five keys: two integer ids,
 * "jenis_content", a single "category" string and "content". It has no lists, unlike the other
 * models here. Each key is tied to its accessors by @PropertyName. The mapper builds it through
 * the empty constructor and the setters, and toMap returns the five values under the same keys.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class v3ForYouHome {
    /**
     * Boxed, so an absent key gives null. A number outside int range, or one with a fraction,
     * cannot be converted.
     */
    @PropertyName("id")
    private Integer id;
    @PropertyName("id_content")
    private Integer id_content;
    @PropertyName("jenis_content")
    private String jenis_content;
    /**
     * A single String, not a list of v3Category objects as in the other models here.
     */
    @PropertyName("category")
    private String category;
    @PropertyName("content")
    private String content;

    public v3ForYouHome() {
        //default constructor required for calls to DataSnapshot.getValue(v3ForYouHome.class)
    }

    /**
     * Both leading parameters are Integer and are matched only by position, so swapping idParent
     * and id_content compiles cleanly and stores each value under the other key.
     */
    public v3ForYouHome(Integer idParent,
                        Integer id_content,
                        String jenis_content,
                        String category,
                        String content) {
        this.id = idParent;
        this.id_content = id_content;
        this.jenis_content = jenis_content;
        this.category = category;
        this.content = content;
    }

    /**
     * The annotation keeps this getter on the "id" key rather than "idParent".
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return this.id;
    }

    @PropertyName("id")
    public void setIdParent(Integer idParent) {
        this.id = idParent;
    }

    @PropertyName("id_content")
    public Integer getIdContent() {
        return this.id_content;
    }

    @PropertyName("id_content")
    public void setIdContent(Integer id_content) {
        this.id_content = id_content;
    }

    @PropertyName("jenis_content")
    public String getJenisContent() {
        return this.jenis_content;
    }

    @PropertyName("jenis_content")
    public void setJenisContent(String jenis_content) {
        this.jenis_content = jenis_content;
    }

    @PropertyName("category")
    public String getCategory() {
        return this.category;
    }

    @PropertyName("category")
    public void setCategory(String category) {
        this.category = category;
    }

    @PropertyName("content")
    public String getContent() {
        return this.content;
    }

    @PropertyName("content")
    public void setContent(String content) {
        this.content = content;
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("id_content", id_content);
        result.put("jenis_content", jenis_content);
        result.put("category", category);
        result.put("content", content);
        return result;
    }
}
