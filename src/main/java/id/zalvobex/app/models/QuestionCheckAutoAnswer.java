/*
 * Carries the single flag answer_is_available, read from or written to Firebase Realtime Database.
 * The mapper builds it through the empty constructor and setter, and toMap writes the same key.
 */
package id.zalvobex.app.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.HashMap;
import java.util.Map;

public class QuestionCheckAutoAnswer {
    /**
     * Boxed: null when the key is missing, so check for null before using it as a boolean.
     */
    @PropertyName("answer_is_available")
    private Boolean answer_is_available;

    public QuestionCheckAutoAnswer() {

    }

    public QuestionCheckAutoAnswer(Boolean answer_is_available) {
        this.answer_is_available = answer_is_available;
    }

    @PropertyName("answer_is_available")
    public Boolean getAnswerIsAvailable() {
        return answer_is_available;
    }

    @PropertyName("answer_is_available")
    public void setAnswerIsAvailable(Boolean answer_is_available) {
        this.answer_is_available = answer_is_available;
    }

    /**
     * Excluded from serialization; returns a one-entry map, holding null if the flag is unset.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("answer_is_available", answer_is_available);
        return result;
    }
}
