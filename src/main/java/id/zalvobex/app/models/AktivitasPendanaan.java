/*
 * Immutable row: the constructor sets every field and only getters follow, each mapped with
 * PropertyName to the same key as its field.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * One row of the funding history in the local trading screens, built in code, never fetched.
 */
public class AktivitasPendanaan {
    /**
     * The adapter picks the logo by this id (2 and 3 have their own).
     */
    @PropertyName("id")
    private Integer id;
    @PropertyName("date")
    private String date;
    @PropertyName("detail")
    private String detail;
    @PropertyName("status")
    private String status;
    /**
     * Signed amount in rupiah: a negative value is shown as "-Rp".
     */
    @PropertyName("value")
    private Integer value;

    /**
     * Takes the values in field order; any may be null, since all are boxed types or strings.
     */
    public AktivitasPendanaan(Integer id, String date, String detail, String status, Integer value) {
        this.id = id;
        this.date = date;
        this.detail = detail;
        this.status = status;
        this.value = value;
    }

    /**
     * Without PropertyName the key would come from the getter name as "idParent"; this keeps it at
     * "id".
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return id;
    }

    @PropertyName("date")
    public String getDate() {
        return date;
    }

    @PropertyName("detail")
    public String getDetail() {
        return detail;
    }

    @PropertyName("status")
    public String getStatus() {
        return status;
    }

    @PropertyName("value")
    public Integer getValue() {
        return value;
    }
}
