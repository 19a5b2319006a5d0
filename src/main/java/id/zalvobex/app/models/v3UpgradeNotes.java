/*
 * Holds one upgrade-screen note as an id and its text. Both are fixed by the constructor, since
 * the class has no setters.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * One note of the upgrade screen, built in code.
 */
public class v3UpgradeNotes {
    @PropertyName("id")
    private Integer id;
    @PropertyName("notes")
    private String notes;

    public v3UpgradeNotes(Integer id, String notes) {
        this.id = id;
        this.notes = notes;
    }

    @PropertyName("notes")
    public String getNotes() {
        return notes;
    }
}
