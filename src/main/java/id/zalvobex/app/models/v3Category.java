/*
 * Forms a tree in which each category holds its name and a list of child categories of the same
 * type. Callers reach deeper levels by calling getChild on each child in turn, and a leaf ends the
 * walk with an empty list.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

/**
 * Category of v3 content with its sub-categories.
 */
public class v3Category {
    @PropertyName("name")
    private String name;
    /**
     * Read without a null check, so it must be present (empty when there is no sub-category).
     */
    @PropertyName("child")
    private ArrayList<v3Category> child;

    @PropertyName("name")
    public String getName() {
        return name;
    }

    @PropertyName("child")
    public ArrayList<v3Category> getChild() {
        return child;
    }
}
