/*
 * Pairs an instrument id with its display name. Objects filled by the mapper and objects built in
 * code through the two-argument constructor look the same to callers.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * Instrument filter of the v3 lists. The screens also add their own (0, "All").
 */
public class v3Instrument {
    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;

    /**
     * This no-argument constructor is needed by the mapper, which fills the fields afterwards.
     */
    public v3Instrument() {
    }

    public v3Instrument(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The "id" annotation binds this getter to the id key, instead of the idParent name the mapper
     * would derive from the method.
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return id;
    }

    @PropertyName("name")
    public String getName() {
        return name;
    }
}
