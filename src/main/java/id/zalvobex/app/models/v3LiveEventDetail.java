/*
 * Holds the detail of one live event: title, member status, date, time, a list of images and a
 * body. The mapper fills all of these through the default constructor that Java supplies. The
 * getters return the stored values unchanged, and date and time stay separate strings, so any
 * combining or formatting is left to the caller.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

/**
 * Detail of a live event: the v3LiveEvent keys plus "content".
 */
public class v3LiveEventDetail {
    @PropertyName("title")
    private String title;
    @PropertyName("status_member")
    private String status_member;
    @PropertyName("date")
    private String date;
    @PropertyName("time")
    private String time;
    @PropertyName("images")
    private ArrayList<v3Image> images;
    /**
     * HTML.
     */
    @PropertyName("content")
    private String content;

    @PropertyName("title")
    public String getTitle() {
        return title;
    }

    @PropertyName("status_member")
    public String getStatusMember() {
        return status_member;
    }

    @PropertyName("date")
    public String getDate() {
        return date;
    }

    @PropertyName("time")
    public String getTime() {
        return time;
    }

    /**
     * Returns the stored list itself; it is null when the source has no images key.
     */
    @PropertyName("images")
    public ArrayList<v3Image> getImages() {
        return images;
    }

    @PropertyName("content")
    public String getContent() {
        return content;
    }
}
