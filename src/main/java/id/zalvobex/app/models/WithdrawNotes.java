/*
 * Holds one withdraw-screen note as an id and its text. Both are fixed by the constructor, since
 * the class has no setters.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * One note of the withdraw screen, built in code.
 */
public class WithdrawNotes {
    @PropertyName("id")
    private Integer id;
    @PropertyName("notes")
    private String notes;

    public WithdrawNotes(Integer id, String notes) {
        this.id = id;
        this.notes = notes;
    }

    @PropertyName("notes")
    public String getNotes() {
        return notes;
    }
}
