/*
 * Holds one question thread. The empty constructor serves the mapper, while the full constructor
 * builds rows in code, such as the fake first row. Getters are mapped with PropertyName to the
 * same keys as the fields.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

/**
 * A question thread of the user. The screens also add a fake first row titled "KIRIM PERTANYAAN
 * BARU".
 */
public class Qna {
    @PropertyName("id")
    private Integer id;
    @PropertyName("title")
    private String title;
    @PropertyName("content")
    private String content;
    /**
     * Stored by both constructors, but no getter exposes it.
     */
    @PropertyName("level")
    private Integer level;
    /**
     * "Closed" marks a thread that got its answer.
     */
    @PropertyName("status")
    private String status;
    /**
     * Stored as given and, unlike updated_at, has no getter.
     */
    @PropertyName("created_at")
    private String created_at;
    /**
     * Parsed as yyyy-MM-dd'T'HH:mm:ss.
     */
    @PropertyName("updated_at")
    private String updated_at;

    /**
     * This no-argument constructor is needed by the mapper, which fills the fields afterwards.
     */
    public Qna() {
    }

    /**
     * Takes the seven values in field order; all are boxed or strings, so any may be null.
     */
    public Qna(Integer id, String title, String content, Integer level, String status, String created_at, String updated_at) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.level = level;
        this.status = status;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    /**
     * The annotation keeps the key "id" even though the getter name would otherwise give
     * "idParent".
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return id;
    }

    @PropertyName("title")
    public String getTitle() {
        return title;
    }

    @PropertyName("content")
    public String getContent() {
        return content;
    }

    @PropertyName("status")
    public String getStatus() {
        return status;
    }

    /**
     * Without PropertyName the key would come from the getter name as "updatedAt"; this keeps it
     * at "updated_at".
     */
    @PropertyName("updated_at")
    public String getUpdatedAt() {
        return updated_at;
    }
}
