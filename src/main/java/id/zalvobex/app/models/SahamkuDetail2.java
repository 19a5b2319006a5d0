/*
 * Holds one entry for Firebase Realtime Database: a numeric id, a note and a list of
 * SahamkuDetail3 rows. It is filled through the no-argument constructor and the annotated
 * accessors, and written either as the object itself or through toMap. Each @PropertyName value
 * fixes the database key, so the Java names can differ without changing the stored data.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SahamkuDetail2 {
    @PropertyName("stock_diary_emi_id")
    private Integer stock_diary_emi_id;

    @PropertyName("note")
    private String note;

    @PropertyName("detail")
    private ArrayList<SahamkuDetail3> detail;

    /**
     * Firebase needs this public no-argument constructor to build the object before it fills the
     * fields from a snapshot.
     */
    public SahamkuDetail2() {
    }

    public SahamkuDetail2(Integer stock_diary_emi_id, String note, ArrayList<SahamkuDetail3> detail) {
        this.stock_diary_emi_id = stock_diary_emi_id;
        this.note = note;
        this.detail = detail;
    }

    @PropertyName("stock_diary_emi_id") public Integer getStockDiaryEmiId() {return stock_diary_emi_id;}
    @PropertyName("stock_diary_emi_id") public void setStockDiaryEmiId(Integer stock_diary_emi_id) {this.stock_diary_emi_id = stock_diary_emi_id;}

    @PropertyName("note") public String getNote() {return note;}
    @PropertyName("note") public void setNote(String note) {this.note = note;}

    @PropertyName("detail") public ArrayList<SahamkuDetail3> getDetail() {return detail;}
    @PropertyName("detail") public void setDetail(ArrayList<SahamkuDetail3> detail) {this.detail = detail;}

    /**
     * Puts the same field references under their keys, so detail stays a list of SahamkuDetail3
     * objects rather than nested maps; null fields still appear as keys with null values.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("stock_diary_emi_id", stock_diary_emi_id);
        result.put("note", note);
        result.put("detail", detail);

        return result;
    }
}
