/*
 * Gson binds the envelope and parses the data object into a QuestionAutoAnswer, which getData
 * returns; a missing data key leaves it null.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.QuestionAutoAnswer;

/**
 * The question thread created for a stock question (v2).
 */
public class QuestionAutoAnswerResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private QuestionAutoAnswer data;
    @SerializedName("status")
    private float status;

    public QuestionAutoAnswer getData() {
        return data;
    }
}
