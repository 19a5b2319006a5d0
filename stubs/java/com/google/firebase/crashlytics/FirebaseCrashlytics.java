// Stand-in for Firebase Crashlytics: the real SDK is not served here; this keeps the user id in
// memory and reports nothing, so the app's call runs.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * One instance per process. The user id is only kept and logged.
 */
public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";

    private static FirebaseCrashlytics instance;

    private String userId;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        // Unlike the real getInstance(), which throws IllegalStateException when no FirebaseApp is
        // initialized, this always gives an instance.
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setUserId(String identifier) {
        userId = identifier;
        Log.i(TAG, "setUserId: " + userId);
    }
}
