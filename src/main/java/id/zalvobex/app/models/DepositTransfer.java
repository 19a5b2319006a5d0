/*
 * Holds one bank and the list of ways to transfer to it; each way in turn holds its own list of
 * steps.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

/**
 * Bank on the deposit screen with its transfer ways, built in code.
 */
public class DepositTransfer {
    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;
    @PropertyName("transfer_way")
    private ArrayList<DepositTransferWay> transfer_way;

    /**
     * Keeps the list it is given as is, so later changes to that list show here too.
     */
    public DepositTransfer(Integer id, String name, ArrayList<DepositTransferWay> transfer_way) {
        this.id = id;
        this.name = name;
        this.transfer_way = transfer_way;
    }

    @PropertyName("name")
    public String getName() {
        return name;
    }

    /**
     * Without PropertyName the key would come from the getter name as "transferWay"; this keeps it
     * at "transfer_way".
     */
    @PropertyName("transfer_way")
    public ArrayList<DepositTransferWay> getTransferWay() {
        return transfer_way;
    }
}
