/*
 * Holds one message of a question thread, filled by the mapper through the empty constructor or
 * built in code with all ten values. Fields change only in these two constructors, and the getters
 * return them as stored, so a key missing from the source stays null here. Each field name equals
 * its @PropertyName key, so a mapper that goes by field name and one that goes by the annotation
 * read the same keys.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.PropertyName;

import java.util.ArrayList;

/**
 * One message of a question thread.
 */
public class QnaDetail {
    @PropertyName("id")
    private Integer id;
    @PropertyName("name")
    private String name;
    /**
     * "Member" for the user, anything else for staff.
     */
    @PropertyName("role")
    private String role;
    @PropertyName("title")
    private String title;
    @PropertyName("content")
    private String content;
    @PropertyName("level")
    private Integer level;
    @PropertyName("status")
    private String status;
    /**
     * Parsed as yyyy-MM-dd'T'HH:mm:ss.
     */
    @PropertyName("created_at")
    private String created_at;
    @PropertyName("media")
    private ArrayList<Media> media;
    /**
     * 0 when the message links no analysis. Unboxed, so it must not be null.
     */
    @PropertyName("analysis_id")
    private Integer analysis_id;

    /**
     * This no-argument constructor is needed by the mapper, which fills the fields afterwards.
     */
    public QnaDetail() {
    }

    /**
     * Stores each argument in the field of the same name, in field order; the media list reference
     * is kept as given, not copied.
     */
    public QnaDetail(Integer id, String name, String role, String title, String content, Integer level, String status, String created_at, ArrayList<Media> media, Integer analysis_id) {
        this.id = id;
        this.name = name;
        this.role = role;
        this.title = title;
        this.content = content;
        this.level = level;
        this.status = status;
        this.created_at = created_at;
        this.media = media;
        this.analysis_id = analysis_id;
    }

    /**
     * The "id" annotation binds this getter to the id key; without it, the Firebase mapper would
     * derive the name idParent from the method name.
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return id;
    }

    @PropertyName("name")
    public String getName() {
        return name;
    }

    @PropertyName("role")
    public String getRole() {
        return role;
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
     * Returns the raw string, so a caller parsing it has to handle null and any text that does not
     * match the pattern.
     */
    @PropertyName("created_at")
    public String getCreatedAt() {
        return created_at;
    }

    @PropertyName("media")
    public ArrayList<Media> getMedia() {
        return media;
    }

    @PropertyName("analysis_id")
    public Integer getAnalysisId() {
        return analysis_id;
    }
}
