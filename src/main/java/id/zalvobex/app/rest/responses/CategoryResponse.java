/*
 * Gson model for a category list: Gson maps each JSON key to the private field named in its
 * annotation, and the Category items are exposed through getData.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.Category;

import java.util.ArrayList;

/**
 * Categories of one type: education, analysis or faq (v2).
 */
public class CategoryResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    /**
     * An empty JSON array becomes an empty list, while a missing key leaves the field null.
     */
    @SerializedName("data")
    private ArrayList<Category> data;
    @SerializedName("status")
    private float status;
    @SerializedName("page_size")
    private Integer page_size;
    @SerializedName("current_page")
    private Integer current_page;
    @SerializedName("next_page")
    private Integer next_page;
    @SerializedName("total_page")
    private Integer total_page;

    /**
     * Returns the stored reference, so changes to the list are seen by every holder of this
     * response.
     */
    public ArrayList<Category> getData() {
        return data;
    }
}
