/*
 * Holds the single "name" key of a category entry, with a getter on the same key.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * Category entry inside a content item's "categories" list. Only the name is read.
 */
public class CategoryMedia {
    @PropertyName("name")
    private String name;

    @PropertyName("name")
    public String getName() {
        return name;
    }
}
