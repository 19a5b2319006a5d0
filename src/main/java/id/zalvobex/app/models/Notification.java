/*
 * Holds one record of eight nullable values keyed id, category, content, url, item_id,
 * parent_item, type_item and created_at. The Firebase Realtime Database mapper reads and writes
 * them through the annotated accessors after building the object with the empty constructor. toMap
 * gives the same eight keys as a map for writes. Nothing is validated or derived, and url and
 * created_at stay plain strings that are never parsed.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class Notification {
    @PropertyName("id")
    private Integer id;

    @PropertyName("category")
    private String category;

    @PropertyName("content")
    private String content;

    @PropertyName("url")
    private String url;

    @PropertyName("item_id")
    private Integer item_id;

    @PropertyName("parent_item")
    private Boolean parent_item;

    @PropertyName("type_item")
    private String type_item;

    @PropertyName("created_at")
    private String created_at;

    /**
     * The mapper requires this no-argument constructor to instantiate the class before calling the
     * setters.
     */
    public Notification() {
    }

    /**
     * Copies arguments as given, nulls included; category, content and url are adjacent Strings,
     * so passing them out of order compiles without error.
     */
    public Notification(Integer id, String category, String content, String url, Integer item_id, Boolean parent_item, String type_item, String created_at) {
        this.id = id;
        this.category = category;
        this.content = content;
        this.url = url;
        this.item_id = item_id;
        this.parent_item = parent_item;
        this.type_item = type_item;
        this.created_at = created_at;
    }

    /**
     * The annotation maps this to the key id; the method name alone would give the key idParent.
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return this.id;
    }

    @PropertyName("id")
    public void setIdParent(Integer id) {
        this.id = id;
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

    @PropertyName("url")
    public String getUrl() {
        return this.url;
    }

    @PropertyName("url")
    public void setUrl(String url) {
        this.url = url;
    }

    @PropertyName("item_id")
    public Integer getItemId() {
        return this.item_id;
    }

    @PropertyName("item_id")
    public void setItemId(Integer item_id) {
        this.item_id = item_id;
    }

    /**
     * Boolean, so an absent parent_item key yields null, and unboxing it without a check throws
     * NullPointerException.
     */
    @PropertyName("parent_item")
    public Boolean getParentItem() {
        return this.parent_item;
    }

    @PropertyName("parent_item")
    public void setParentItem(Boolean parent_item) {
        this.parent_item = parent_item;
    }

    @PropertyName("type_item")
    public String getTypeItem() {
        return this.type_item;
    }

    @PropertyName("type_item")
    public void setTypeItem(String type_item) {
        this.type_item = type_item;
    }

    /**
     * created_at is returned as the stored text; no date parsing or ordering is done here.
     */
    @PropertyName("created_at")
    public String getCreatedAt() {
        return this.created_at;
    }

    @PropertyName("created_at")
    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    @Exclude
    public Map<String, Object> toMap() {
        // Always puts all eight keys, including those whose fields are null, into a new HashMap; a
        // record built with only id set yields id plus seven null entries.
        Map<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("category", category);
        result.put("content", content);
        result.put("url", url);
        result.put("item_id", item_id);
        result.put("parent_item", parent_item);
        result.put("type_item", type_item);
        result.put("created_at", created_at);
        return result;
    }
}
