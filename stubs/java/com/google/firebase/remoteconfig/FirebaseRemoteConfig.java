// Stand-in for Firebase Remote Config: the real SDK is not served here, nor is a config server. As on a
// device that can't reach one, fetchAndActivate() fails and the app keeps its own values. A value that a
// test sets with setValue() stands for a fetched config: once one is set the fetch succeeds, and
// getString() serves the set values, else the in-app defaults (ANDROID_APP_VERSION is the app's own
// version name, any other key "" as the real SDK gives for an unknown key).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import id.zalvobex.app.BuildConfig;

/**
 * One instance per process. Nothing is fetched: fetchAndActivate() fails at once while no value is
 * set, and succeeds with true, the set values activated, once one is.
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
        // The real FirebaseRemoteConfig has no such static setter; its values come from a fetch or
        // setDefaultsAsync().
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
        synchronized (VALUES) {
            if (VALUES.isEmpty()) {
                return Tasks.forException(new IOException("No Remote Config server can be reached"));
            }
        }
        // Each call with a value set gives true, where the real one gives false if the fetched
        // config was already active.
        return Tasks.forResult(true);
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
