// Stand-in for Firebase Remote Config's settings: the real SDK is not served here; this keeps the
// fetch interval the app sets, which the stand-in FirebaseRemoteConfig never needs to fetch.
package com.google.firebase.remoteconfig;

/**
 * Settings passed to FirebaseRemoteConfig.setConfigSettingsAsync().
 */
public final class FirebaseRemoteConfigSettings {

    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static final class Builder {

        /**
         * Stays 0 when never set, while the real Builder defaults to 12 hours.
         */
        private long minimumFetchIntervalInSeconds;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
