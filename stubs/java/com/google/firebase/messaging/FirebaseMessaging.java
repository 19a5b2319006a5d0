// Stand-in for Firebase Cloud Messaging: the real SDK is not served here; this keeps the subscribed
// topics and one device token in memory so the app's calls run.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One instance per process. Subscribing adds a topic to the set and unsubscribing removes it; both
 * return tasks that have already succeeded. Nothing is ever delivered.
 */
public final class FirebaseMessaging {

    private static final String TOKEN_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    private static final int TOKEN_LENGTH = 152;

    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();
    private String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        synchronized (topics) {
            topics.add(topic);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        synchronized (topics) {
            topics.remove(topic);
        }
        return Tasks.forResult(null);
    }

    /**
     * The same random token for every call in this process.
     */
    public synchronized Task<String> getToken() {
        // Unlike the real getToken(), which asks the FCM backend and can fail, this never fails
        // and makes a new token in each process.
        if (token == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder(TOKEN_LENGTH);
            for (int i = 0; i < TOKEN_LENGTH; i++) {
                sb.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
            }
            token = sb.toString();
        }
        return Tasks.forResult(token);
    }

    /**
     * A copy of the topics subscribed right now, in the order they were first added.
     */
    public Set<String> getTopics() {
        // The real class has no method to read topics back.
        synchronized (topics) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
        }
    }
}
