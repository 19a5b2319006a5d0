/*
 * Gson maps the data object onto a QuestionCheckAutoAnswer handed out by getData; error, message
 * and status are parsed into private fields with no getters.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.QuestionCheckAutoAnswer;

/**
 * Whether an automatic answer exists for a stock (v2).
 */
public class QuestionCheckAutoAnswerResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private QuestionCheckAutoAnswer data;
    @SerializedName("status")
    private float status;

    public QuestionCheckAutoAnswer getData() {
        return data;
    }
}
