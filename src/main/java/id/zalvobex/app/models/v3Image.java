/*
 * Holds one image's url; v3LiveEventDetail keeps a list of these.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * Image of v3 content.
 */
public class v3Image {
    @PropertyName("url")
    private String url;

    @PropertyName("url")
    public String getUrl() {
        return url;
    }
}
