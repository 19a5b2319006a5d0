/*
 * Holds the single "url" key of a media entry, with a getter on the same key.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * Media entry (an image URL) inside a content item's "media" list.
 */
public class Media {
    @PropertyName("url")
    private String url;

    @PropertyName("url")
    public String getUrl() {
        return url;
    }
}
