/*
 * Holds a testimonial's author name, text and media list. The mapper fills it through the default
 * constructor that Java supplies.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

/**
 * Testimonial shown on the login screen.
 */
public class Testimonial {
    @PropertyName("name")
    private String name;
    @PropertyName("content")
    private String content;
    @PropertyName("media")
    private ArrayList<Media> media;

    @PropertyName("name")
    public String getName() {
        return name;
    }

    @PropertyName("content")
    public String getContent() {
        return content;
    }

    /**
     * Returns the stored list itself, so a change made by the caller also shows in this object.
     */
    @PropertyName("media")
    public ArrayList<Media> getMedia() {
        return media;
    }
}
