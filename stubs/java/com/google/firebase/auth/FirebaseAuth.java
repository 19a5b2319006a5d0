// Stand-in for Firebase Authentication: the real SDK is not served here; anonymous sign-in makes a
// local user with a random id, kept for the life of the process, so the app's calls run.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

/**
 * One instance per process. No user exists until signInAnonymously() is called; after that the
 * same user is returned for the rest of the process.
 */
public final class FirebaseAuth {

    private static final String UID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int UID_LENGTH = 28;

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            // Needs no setup; the real getInstance() throws IllegalStateException when no default
            // FirebaseApp is initialized.
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * Null until signInAnonymously() has run, as with the real SDK on a fresh install.
     */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in at once and returns a task that has already succeeded. A second call keeps the
     * user made by the first one.
     */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null) {
            currentUser = new FirebaseUser(randomUid());
        }
        // This task never fails; the real one can fail, as when anonymous sign-in is disabled.
        return Tasks.forResult(new AuthResult());
    }

    private static String randomUid() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(UID_LENGTH);
        for (int i = 0; i < UID_LENGTH; i++) {
            sb.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        }
        return sb.toString();
    }
}
