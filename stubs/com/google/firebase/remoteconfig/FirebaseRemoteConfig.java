// Stand-in for Firebase Remote Config's FirebaseRemoteConfig. There is no server: the values are
// the defaults the caller set, fetchAndActivate succeeds (unless a test asked it to fail) and
// getString answers from those defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {

    /**
     * Test hook: when true, the next fetchAndActivate returns an unsuccessful task. That fetch
     * consumes it (resets it to false). Example: {@code FirebaseRemoteConfig.failNextFetch = true;}
     */
    public static volatile boolean failNextFetch;

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Object> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The default for key as a string, or "" when there is none. */
    public synchronized String getString(String key) {
        Object value = defaults.get(key);
        return value == null ? "" : value.toString();
    }

    /** With no server the settings (the minimum fetch interval) change nothing. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(true);
    }

    /** Replaces all defaults with these. */
    public synchronized Task<Void> setDefaultsAsync(Map<String, ?> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
        return new Task<>(true);
    }

    /** Succeeds with nothing new to activate, or fails once if failNextFetch was set. */
    public Task<Boolean> fetchAndActivate() {
        final boolean fail;
        synchronized (FirebaseRemoteConfig.class) {
            fail = failNextFetch;
            failNextFetch = false;
        }
        return new Task<>(!fail);
    }
}
