/*
 * Holds one question-feedback record with the same four keys and types as Question: id, question,
 * user_has_stock and created_at. @PropertyName binds each to its database key. The mapper creates
 * it through the empty constructor and fills it via setters, and toMap writes the four keys back.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class QuestionFeedback {
    @PropertyName("id")
    private Integer id;
    @PropertyName("question")
    private String question;
    /**
     * Boxed Boolean: an absent key stays null, and unboxing null throws a NullPointerException.
     */
    @PropertyName("user_has_stock")
    private Boolean user_has_stock;
    @PropertyName("created_at")
    private String created_at;

    /**
     * Required by the database mapper to instantiate before setting fields.
     */
    public QuestionFeedback() {

    }

    public QuestionFeedback(Integer id, String question, Boolean user_has_stock, String created_at) {
        this.id = id;
        this.question = question;
        this.user_has_stock = user_has_stock;
        this.created_at = created_at;
    }

    /**
     * The annotation maps this to id, not the derived name idParent.
     */
    @PropertyName("id")
    public Integer getIdParent() {
        return id;
    }

    @PropertyName("id")
    public void setIdParent(Integer id) {
        this.id = id;
    }

    @PropertyName("question")
    public String getQuestion() {
        return question;
    }

    @PropertyName("question")
    public void setQuestion(String question) {
        this.question = question;
    }

    @PropertyName("user_has_stock")
    public Boolean getUserHasStock() {
        return user_has_stock;
    }

    @PropertyName("user_has_stock")
    public void setUserHasStock(Boolean user_has_stock) {
        this.user_has_stock = user_has_stock;
    }

    @PropertyName("created_at")
    public String getCreatedAt() {
        return created_at;
    }

    @PropertyName("created_at")
    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Excluded from serialization; produces all four keys with null for unset fields.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("question", question);
        result.put("user_has_stock", user_has_stock);
        result.put("created_at", created_at);
        return result;
    }
}
