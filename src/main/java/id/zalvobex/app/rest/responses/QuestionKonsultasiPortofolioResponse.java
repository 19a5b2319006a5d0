/*
 * Gson can fill a page of QuestionKonsultasiPortofolio rows and the boxed paging numbers from the
 * v2 keys. The class has no getters, so everything parsed stays private to the object, and a
 * missing key simply leaves its field null.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.QuestionKonsultasiPortofolio;

import java.util.ArrayList;

/**
 * Question templates of the portfolio consultation (v2). No caller reads it yet.
 */
public class QuestionKonsultasiPortofolioResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private ArrayList<QuestionKonsultasiPortofolio> data;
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
}
