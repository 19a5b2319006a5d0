/*
 * Holds one transfer step as an id and its text, set once by the constructor.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * One step of a transfer way on the deposit screen, built in code.
 */
public class DepositTransferNotes {
    @PropertyName("id")
    private Integer id;
    @PropertyName("notes")
    private String notes;

    public DepositTransferNotes(Integer id, String notes) {
        this.id = id;
        this.notes = notes;
    }

    /**
     * Only the text is exposed.
     */
    @PropertyName("notes")
    public String getNotes() {
        return notes;
    }
}
