/*
 * Gson model for a single education item: the envelope holds error, message and status, and the
 * nested Data carries the fields of the item. Gson sets all fields by reflection, so a missing key
 * leaves a reference null and a primitive at its default.
 */
package id.zalvobex.app.rest.responses;

import com.google.gson.annotations.SerializedName;

import id.zalvobex.app.models.CategoryMedia;

import java.util.ArrayList;

/**
 * One education item (v2).
 */
public class EducationDetailResponse {
    /**
     * Primitive, so a missing error key reads as false.
     */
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
     * Detail of one item. With type "Video" the content is a YouTube id, otherwise HTML. The screen
     * reads categories.get(0) and unboxes bookmark, so both must be present.
     */
    public static class Data {
        @SerializedName("name")
        private String name;
        @SerializedName("type")
        private String type;
        @SerializedName("content")
        private String content;
        /**
         * counter is a String; a numeric JSON value such as 15 is stored as "15".
         */
        @SerializedName("counter")
        private String counter;
        /**
         * Boxed Boolean that stays null when the key is missing or null; unboxing it then throws
         * NullPointerException.
         */
        @SerializedName("bookmark")
        private Boolean bookmark;
        /**
         * An empty array gives an empty list, where get(0) throws IndexOutOfBoundsException; an
         * absent key leaves the field null.
         */
        @SerializedName("categories")
        private ArrayList<CategoryMedia> categories;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getCounter() {
            return counter;
        }

        public Boolean getBookmark() {
            return bookmark;
        }

        public ArrayList<CategoryMedia> getCategories() {
            return categories;
        }
    }
}
