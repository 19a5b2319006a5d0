/*
 * Holds one stock sector as an id and a name, set once by the constructor.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * Stock sector of the local trading screens, built in code.
 */
public class KategoriSaham {
    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;

    public KategoriSaham(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Only the name is exposed.
     */
    @PropertyName("name")
    public String getName() {
        return name;
    }
}
