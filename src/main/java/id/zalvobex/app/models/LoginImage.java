/*
 * Holds one onboarding slide as an id, a title and body text, all set once by the constructor.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * One slide of the login onboarding, built in code. The id (1 to 4) picks the slide's picture.
 */
public class LoginImage {
    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;
    @PropertyName("content")
    private String content;

    /**
     * An id outside 1 to 4 is stored as given; nothing here checks the range.
     */
    public LoginImage(Integer id, String name, String content) {
        this.id = id;
        this.name = name;
        this.content = content;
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

    @PropertyName("content")
    public String getContent() {
        return content;
    }
}
