/*
 * Represents the full form of an analysis item for Firebase Realtime Database. It has the id,
 * title, status_member, category and image lists, and creation time that v3Analysis also holds,
 * and adds jenis_content, content and youtube_id. All values are stored as given and mapped to
 * database keys through @PropertyName, and toMap produces the same nine keys for map-based writes.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class v3AnalysisDetail {
    @PropertyName("id")
    private Integer id;

    @PropertyName("title")
    private String title;

    @PropertyName("jenis_content")
    private String jenis_content;

    /**
     * content is an arbitrary string; nothing here limits its length or format.
     */
    @PropertyName("content")
    private String content;

    @PropertyName("status_member")
    private String status_member;

    /**
     * The lists are stored by reference and are null when their key is missing from the database.
     */
    @PropertyName("categories")
    private ArrayList<v3Category> categories;

    @PropertyName("images")
    private ArrayList<v3Image> images;

    @PropertyName("created_at")
    private String created_at;

    /**
     * youtube_id is a plain string with no format check here.
     */
    @PropertyName("youtube_id")
    private String youtube_id;

    /**
     * Firebase requires this public no-argument constructor to deserialize snapshots.
     */
    public v3AnalysisDetail() {
    }

    /**
     * The nine arguments are assigned by position and six of them are Strings, so mixing up two of
     * them, for example content and jenis_content, compiles without warning.
     */
    public v3AnalysisDetail(Integer id, String title, String jenis_content, String content, String status_member, ArrayList<v3Category> categories, ArrayList<v3Image> images, String created_at, String youtube_id) {
        this.id = id;
        this.title = title;
        this.jenis_content = jenis_content;
        this.content = content;
        this.status_member = status_member;
        this.categories = categories;
        this.images = images;
        this.created_at = created_at;
        this.youtube_id = youtube_id;
    }

    /**
     * The annotation keeps the key as id, whatever the accessor is called.
     */
    @PropertyName("id") public Integer getIdParent() {return id;}
    @PropertyName("id") public void setIdParent(Integer id) {this.id = id;}

    @PropertyName("title") public String getTitle() {return title;}
    @PropertyName("title") public void setTitle(String title) {this.title = title;}

    @PropertyName("jenis_content") public String getJenisContent() {return jenis_content;}
    @PropertyName("jenis_content") public void setJenisContent(String jenis_content) {this.jenis_content = jenis_content;}

    @PropertyName("content") public String getContent() {return content;}
    @PropertyName("content") public void setContent(String content) {this.content = content;}

    @PropertyName("status_member") public String getStatusMember() {return status_member;}
    @PropertyName("status_member") public void setStatusMember(String status_member) {this.status_member = status_member;}

    @PropertyName("categories") public ArrayList<v3Category> getCategories() {return categories;}
    @PropertyName("categories") public void setCategories(ArrayList<v3Category> categories) {this.categories = categories;}

    @PropertyName("images") public ArrayList<v3Image> getImages() {return images;}
    @PropertyName("images") public void setImages(ArrayList<v3Image> images) {this.images = images;}

    @PropertyName("created_at") public String getCreatedAt() {return created_at;}
    @PropertyName("created_at") public void setCreatedAt(String created_at) {this.created_at = created_at;}

    @PropertyName("youtube_id") public String getYoutubeId() {return youtube_id;}
    @PropertyName("youtube_id") public void setYoutubeId(String youtube_id) {this.youtube_id = youtube_id;}

    /**
     * Each call returns a new HashMap with one entry per field, nulls included; the lists are
     * placed as they are, not converted to maps.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("title", title);
        result.put("jenis_content", jenis_content);
        result.put("content", content);
        result.put("status_member", status_member);
        result.put("categories", categories);
        result.put("images", images);
        result.put("created_at", created_at);
        result.put("youtube_id", youtube_id);

        return result;
    }
}
