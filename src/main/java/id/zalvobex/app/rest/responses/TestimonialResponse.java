/*
 * Holds one decoded JSON reply: an error flag, a message, a numeric status, a "data" array read
 * into Testimonial objects, and four paging counters. Gson fills the private fields by reflection
 * using the @SerializedName keys. The getters and setters only read or replace those values and
 * keep no link between them.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.Testimonial;

import java.util.ArrayList;

public class TestimonialResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private ArrayList<Testimonial> data;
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

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<Testimonial> getData() {
        return data;
    }

    public void setData(ArrayList<Testimonial> data) {
        this.data = data;
    }

    public float getStatus() {
        return status;
    }

    public void setStatus(float status) {
        this.status = status;
    }

    public Integer getPageSize() {
        return page_size;
    }

    public void setPageSize(Integer page_size) {
        this.page_size = page_size;
    }

    public Integer getCurrentPage() {
        return current_page;
    }

    public void setCurrentPage(Integer current_page) {
        this.current_page = current_page;
    }

    public Integer getNextPage() {
        return next_page;
    }

    public void setNextPage(Integer next_page) {
        this.next_page = next_page;
    }

    public Integer getTotalPage() {
        return total_page;
    }

    public void setTotalPage(Integer total_page) {
        this.total_page = total_page;
    }
}
