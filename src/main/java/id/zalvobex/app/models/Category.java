/*
 * Holds one category as an id and a name; the empty constructor serves the mapper and the
 * two-argument one the rows the screens add themselves.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * Category of the v2 API (education, analysis or faq). The screens also add their own rows, such as
 * (0, "All").
 */
public class Category {
    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;

    /**
     * This no-argument constructor is needed by the mapper, which fills the fields afterwards.
     */
    public Category() {
    }

    public Category(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The annotation keeps the key "id" even though the getter name would otherwise give
     * "idParent".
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
