/*
 * Holds one stock row, set once by the constructor and read through getters on the same keys as
 * the fields. lot is a Long and value a Double, so large lot counts and fractional prices fit.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * Stock row of the local trading screens (list, wishlist, holdings), built in code.
 */
public class DaftarSaham {
    @PropertyName("id")
    private Integer id;
    @PropertyName("code")
    private String code;
    @PropertyName("name")
    private String name;
    @PropertyName("lot")
    private Long lot;
    @PropertyName("value")
    private Double value;
    /**
     * Percentage; a negative value is shown in the loss colour.
     */
    @PropertyName("profit_loss")
    private Double profit_loss;

    /**
     * Takes the six values in field order; all are boxed or strings, so any may be null.
     */
    public DaftarSaham(Integer id, String code, String name, Long lot, Double value, Double profit_loss) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.lot = lot;
        this.value = value;
        this.profit_loss = profit_loss;
    }

    /**
     * The annotation keeps the key "id" even though the getter name would otherwise give
     * "idParent".
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return id;
    }

    @PropertyName("code")
    public String getCode() {
        return code;
    }

    @PropertyName("name")
    public String getName() {
        return name;
    }

    @PropertyName("lot")
    public Long getLot() {
        return lot;
    }

    @PropertyName("value")
    public Double getValue() {
        return value;
    }

    /**
     * Without PropertyName the key would come from the getter name as "profitLoss"; this keeps it
     * at "profit_loss".
     */
    @PropertyName("profit_loss")
    public Double getProfitLoss() {
        return profit_loss;
    }
}
