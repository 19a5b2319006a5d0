/*
 * Gson model for the education block of the home feed: each private field is filled from the JSON
 * key in its annotation, and the EducationHome list is returned by getData.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.EducationHome;

import java.util.ArrayList;

/**
 * Education highlights of the home feed (v2).
 */
public class EducationHomeResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private ArrayList<EducationHome> data;
    @SerializedName("status")
    private float status;
    /**
     * Boxed paging fields stay null when their keys are absent.
     */
    @SerializedName("page_size")
    private Integer page_size;
    @SerializedName("current_page")
    private Integer current_page;
    @SerializedName("next_page")
    private Integer next_page;
    @SerializedName("total_page")
    private Integer total_page;

    /**
     * Null when the reply lacks a data key, empty when data was an empty array.
     */
    public ArrayList<EducationHome> getData() {
        return data;
    }
}
