// Stand-in for Firebase Remote Config: the real SDK is not served here; this serves in-app defaults
// (ANDROID_APP_VERSION is the app's own version name, any other key "" as the real SDK gives for an
// unknown key) plus values a test sets with setValue(), so the app's calls run.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

import id.zalvobex.app.BuildConfig;

/**
 * One instance per process. Nothing is fetched: fetchAndActivate() succeeds at once with false,
 * meaning no fetched values were activated.
 */
public final class FirebaseRemoteConfig {

    private static final Map<String, String> DEFAULTS = new HashMap<>();
    private static final Map<String, String> VALUES = new HashMap<>();

    static {
        // With this default the forced-update check never finds a newer version.
        DEFAULTS.put("ANDROID_APP_VERSION", BuildConfig.VERSION_NAME);
    }

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Sets the value getString() gives for key from now on; null goes back to the default.
     */
    public static void setValue(String key, String value) {
        synchronized (VALUES) {
            if (value == null) {
                VALUES.remove(key);
            } else {
                VALUES.put(key, value);
            }
        }
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /**
     * The value set with setValue(), else the in-app default, else "".
     */
    public String getString(String key) {
        synchronized (VALUES) {
            if (VALUES.containsKey(key)) {
                return VALUES.get(key);
            }
        }
        String value = DEFAULTS.get(key);
        return value != null ? value : "";
    }
}
