/*
 * Holds one record of seven nullable values keyed id, segmentation, title, description, url_image,
 * wa_sales and wa_text. The Firebase Realtime Database mapper reads and writes them through the
 * annotated accessors after creating the object with the empty constructor. All values except id
 * are strings kept exactly as stored; none is parsed, checked or combined. toMap returns the same
 * seven keys for writing.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class PopUpPromotionDetail {

    @PropertyName("id")
    private Integer id;

    @PropertyName("segmentation")
    private String segmentation;

    @PropertyName("title")
    private String title;

    @PropertyName("description")
    private String description;

    @PropertyName("url_image")
    private String url_image;

    @PropertyName("wa_sales")
    private String wa_sales;

    @PropertyName("wa_text")
    private String wa_text;

    /**
     * The mapper needs this no-argument constructor to create the object before it calls the
     * setters.
     */
    public PopUpPromotionDetail() {
    }

    /**
     * Six adjacent String parameters follow id, so a swap compiles silently; they must come as
     * segmentation, title, description, url_image, wa_sales, wa_text.
     */
    public PopUpPromotionDetail(Integer id, String segmentation, String title, String description, String url_image, String wa_sales, String wa_text) {
        this.id = id;
        this.segmentation = segmentation;
        this.title = title;
        this.description = description;
        this.url_image = url_image;
        this.wa_sales = wa_sales;
        this.wa_text = wa_text;
    }

    /**
     * Annotated to use key id; the method name alone would give the key idParent.
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return this.id;
    }

    @PropertyName("id")
    public void setIdParent(Integer id) {
        this.id = id;
    }

    @PropertyName("segmentation")
    public String getSegmentation() {
        return this.segmentation;
    }

    @PropertyName("segmentation")
    public void setSegmentation(String segmentation) {
        this.segmentation = segmentation;
    }

    @PropertyName("title")
    public String getTitle() {
        return this.title;
    }

    @PropertyName("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @PropertyName("description")
    public String getDescription() {
        return this.description;
    }

    @PropertyName("description")
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returned as stored, with no check that it is present or well-formed.
     */
    @PropertyName("url_image")
    public String getUrlImage() {
        return this.url_image;
    }

    @PropertyName("url_image")
    public void setUrlImage(String url_image) {
        this.url_image = url_image;
    }

    @PropertyName("wa_sales")
    public String getWaSales() {
        return this.wa_sales;
    }

    @PropertyName("wa_sales")
    public void setWaSales(String wa_sales) {
        this.wa_sales = wa_sales;
    }

    @PropertyName("wa_text")
    public String getWaText() {
        return this.wa_text;
    }

    @PropertyName("wa_text")
    public void setWaText(String wa_text) {
        this.wa_text = wa_text;
    }

    @Exclude
    public Map<String, Object> toMap() {
        // Builds a new map on each call with all seven keys, including null values for unset
        // fields.
        Map<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("segmentation", segmentation);
        result.put("title", title);
        result.put("description", description);
        result.put("url_image", url_image);
        result.put("wa_sales", wa_sales);
        result.put("wa_text", wa_text);
        return result;
    }
}
