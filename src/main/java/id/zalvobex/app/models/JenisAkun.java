/*
 * Holds one account type as an id, a name and a logo name, all set once by the constructor.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * Account type of the local trading screens, built in code.
 */
public class JenisAkun {
    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;
    /**
     * Drawable name, looked up with getIdentifier.
     */
    @PropertyName("logo")
    private String logo;

    /**
     * logo is kept as a name, not a resource id, so a name with no matching drawable is not caught
     * here.
     */
    public JenisAkun(Integer id, String name, String logo) {
        this.id = id;
        this.name = name;
        this.logo = logo;
    }

    @PropertyName("name")
    public String getName() {
        return name;
    }

    @PropertyName("logo")
    public String getLogo() {
        return logo;
    }
}
