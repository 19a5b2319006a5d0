// Stand-in for Firebase Analytics: the real SDK is not served here; this writes each event and the
// user id to the log instead of sending them, so the app's calls run.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * One instance per process. Events go to logcat under the tag "FirebaseAnalytics".
 */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private String userId;

    private FirebaseAnalytics() {
    }

    /**
     * The context is not kept; every call gives the same instance.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent: " + name + " " + params + " (user " + userId + ")");
    }

    public void setUserId(String id) {
        // A null id is simply kept and printed; the real SDK takes null as clearing the user id.
        userId = id;
        Log.i(TAG, "setUserId: " + id);
    }
}
