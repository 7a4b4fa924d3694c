// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (and its Builder): the minimum
// fetch interval is taken and dropped, since the stand-in FirebaseRemoteConfig has no server.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static final class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
