/*
 * Holds one decoded JSON reply whose "data" array is read into v3JenisKonten objects, next to a
 * message and paging numbers. Gson maps each @SerializedName key to its field during decoding, and
 * the accessors return or overwrite those fields one for one.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.v3JenisKonten;

import java.util.ArrayList;

public class v3JenisKontenResponse {
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private ArrayList<v3JenisKonten> data;
    @SerializedName("page_size")
    private Integer page_size;
    @SerializedName("current_page")
    private Integer current_page;
    @SerializedName("next_page")
    private Integer next_page;
    /**
     * Boxed Integer, so a reply lacking "total_page" leaves null here rather than 0. Check for
     * null before comparing it with getCurrentPage().
     */
    @SerializedName("total_page")
    private Integer total_page;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<v3JenisKonten> getData() {
        return data;
    }

    public void setData(ArrayList<v3JenisKonten> data) {
        this.data = data;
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
