/*
 * Groups a Summary object with a list of SahamkuDetail rows under the keys summary and detail. The
 * database mapper builds it with the empty constructor and fills both through the setters. toMap
 * hands back the two members for writing.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Sahamku {
    @PropertyName("summary")
    private Summary summary;
    @PropertyName("detail")
    private ArrayList<SahamkuDetail> detail;

    /**
     * Required by the database mapper to create the object before nested values are set.
     */
    public Sahamku() {

    }

    public Sahamku(Summary summary, ArrayList<SahamkuDetail> detail) {
        this.summary = summary;
        this.detail = detail;
    }

    @PropertyName("summary")
    public Summary getSummary() {
        return summary;
    }

    @PropertyName("summary")
    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    @PropertyName("detail")
    public ArrayList<SahamkuDetail> getDetail() {
        return detail;
    }

    @PropertyName("detail")
    public void setDetail(ArrayList<SahamkuDetail> detail) {
        this.detail = detail;
    }

    /**
     * Excluded from serialization. The nested Summary and list are put as the same objects, not
     * flattened into maps, so their own conversion is left to whoever writes this map.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("summary", summary);
        result.put("detail", detail);
        return result;
    }
}
