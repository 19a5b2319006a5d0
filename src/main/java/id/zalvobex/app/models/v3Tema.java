/*
 * Pairs a theme id and name with the list the theme belongs to. The mapper fills it through the
 * empty constructor, and screens build their own entries through the three-argument one, so both
 * kinds look the same to callers.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * Theme filter of the v3 lists. The screens also add their own (0, "All", "").
 */
public class v3Tema {
    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;
    /**
     * Which list the theme belongs to, as the "jenistema" query of the tema call.
     */
    @PropertyName("jenis_tema")
    private String jenis_tema;

    /**
     * This no-argument constructor is needed by the mapper, which fills the fields afterwards.
     */
    public v3Tema() {
    }

    public v3Tema(Integer id, String name, String jenis_tema) {
        this.id = id;
        this.name = name;
        this.jenis_tema = jenis_tema;
    }

    /**
     * The "id" annotation binds this getter to the id key, instead of a key derived from the
     * method name.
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
