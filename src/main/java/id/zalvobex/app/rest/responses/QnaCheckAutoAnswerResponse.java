/*
 * Gson parses the reply into the nested Data, which carries the answer content and a linked
 * analysis id; getData returns null if the data key is absent.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Automatic answer about a stock the user does not own (v2).
 */
public class QnaCheckAutoAnswerResponse {
    @SerializedName("error")
    private boolean error;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;
    @SerializedName("status")
    private float status;

    public Data getData() {
        return data;
    }

    /**
     * Answer text, with analysis_id 0 when no analysis is linked.
     */
    public static class Data {
        @SerializedName("content")
        private String content;
        /**
         * Boxed, so an absent key reads null rather than the 0 used for no analysis; compare it
         * with equals rather than ==.
         */
        @SerializedName("analysis_id")
        private Integer analysis_id;

        public String getContent() {
            return content;
        }

        public Integer getAnalysisId() {
            return analysis_id;
        }
    }
}
