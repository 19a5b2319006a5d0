/*
 * Holds one transfer way: its name and the ordered steps shown under it.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

/**
 * One way to transfer to a bank (ATM, mobile banking...) with its steps, built in code.
 */
public class DepositTransferWay {
    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;
    @PropertyName("transfer_notes")
    private ArrayList<DepositTransferNotes> transfer_notes;

    /**
     * Keeps the list it is given as is, so later changes to that list show here too.
     */
    public DepositTransferWay(Integer id, String name, ArrayList<DepositTransferNotes> transfer_notes) {
        this.id = id;
        this.name = name;
        this.transfer_notes = transfer_notes;
    }

    @PropertyName("name")
    public String getName() {
        return name;
    }

    /**
     * Without PropertyName the key would come from the getter name as "transferNotes"; this keeps
     * it at "transfer_notes".
     */
    @PropertyName("transfer_notes")
    public ArrayList<DepositTransferNotes> getTransferNotes() {
        return transfer_notes;
    }
}
