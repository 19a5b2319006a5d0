/*
 * Holds one record of eight nullable values under the same keys as Notification: id, category,
 * content, url, item_id, parent_item, type_item and created_at. Because the key sets match, a
 * record written from either class can be read back into the other. The Firebase Realtime Database
 * mapper creates it with the empty constructor and fills it through the annotated setters. toMap
 * returns all eight keys for writing, and no value is checked or computed.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class NotificationDetail {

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
     * The mapper needs this no-argument constructor to create the object before setting fields.
     */
    public NotificationDetail() {
    }

    /**
     * Stores each argument unchanged; the three adjacent String parameters category, content and
     * url compile in any order, so callers must follow this order.
     */
    public NotificationDetail(Integer id, String category, String content, String url, Integer item_id, Boolean parent_item, String type_item, String created_at) {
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
     * Mapped to key id by the annotation, not to idParent as the method name alone would give.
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
     * Returns null rather than false when the stored record lacks parent_item.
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
        // Every call returns a new map with all eight keys, null values included; with a Realtime
        // Database write, those nulls delete the matching stored keys.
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
