/*
 * Holds one pop-up promotion record for Firebase Realtime Database. The keys are "id",
 * "segmentation", "title", "description", "url_image", "wa_sales" and "wa_text". Every value
 * except the Integer id is a plain String. @PropertyName binds each key to a private field, a
 * getter and a setter. The mapper fills an instance through the empty constructor and the setters,
 * and toMap gives back the keyed map for writes.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class v3PopUpPromotion {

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
     * The database mapper calls this public no-argument constructor before setting values, so
     * reads into this class fail without it.
     */
    @SuppressWarnings("unused")
    public v3PopUpPromotion() {
    }

    /**
     * Stores every argument as given. Nothing is trimmed or validated, so url_image is not checked
     * to be a well-formed address and any string may be null.
     */
    public v3PopUpPromotion(Integer id, String segmentation, String title, String description, String url_image, String wa_sales, String wa_text) {
        this.id = id;
        this.segmentation = segmentation;
        this.title = title;
        this.description = description;
        this.url_image = url_image;
        this.wa_sales = wa_sales;
        this.wa_text = wa_text;
    }

    /**
     * Overrides the "idParent" key the mapper would infer from the method name. The getter and the
     * setter both name "id" so one key is used in both directions.
     */
    @SuppressWarnings("unused")
    @PropertyName("id")
    public Integer getIdParent() {
        return id;
    }

    @SuppressWarnings("unused")
    @PropertyName("id")
    public void setIdParent(Integer id) {
        this.id = id;
    }

    @SuppressWarnings("unused")
    @PropertyName("segmentation")
    public String getSegmentation() {
        return segmentation;
    }

    @SuppressWarnings("unused")
    @PropertyName("segmentation")
    public void setSegmentation(String segmentation) {
        this.segmentation = segmentation;
    }

    @SuppressWarnings("unused")
    @PropertyName("title")
    public String getTitle() {
        return title;
    }

    @SuppressWarnings("unused")
    @PropertyName("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @SuppressWarnings("unused")
    @PropertyName("description")
    public String getDescription() {
        return description;
    }

    @SuppressWarnings("unused")
    @PropertyName("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @SuppressWarnings("unused")
    @PropertyName("url_image")
    public String getUrlImage() {
        return url_image;
    }

    @SuppressWarnings("unused")
    @PropertyName("url_image")
    public void setUrlImage(String url_image) {
        this.url_image = url_image;
    }

    @SuppressWarnings("unused")
    @PropertyName("wa_sales")
    public String getWaSales() {
        return wa_sales;
    }

    @SuppressWarnings("unused")
    @PropertyName("wa_sales")
    public void setWaSales(String wa_sales) {
        this.wa_sales = wa_sales;
    }

    @SuppressWarnings("unused")
    @PropertyName("wa_text")
    public String getWaText() {
        return wa_text;
    }

    @SuppressWarnings("unused")
    @PropertyName("wa_text")
    public void setWaText(String wa_text) {
        this.wa_text = wa_text;
    }

    /**
     * Builds a new HashMap with the seven annotated keys for setValue or updateChildren. Null
     * strings are kept as null entries, which updateChildren treats as removing that child.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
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
