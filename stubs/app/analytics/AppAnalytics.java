// Stand-in for the Flurry Analytics agent (FlurryAgent and its Builder), renamed AppAnalytics. It
// sends nothing anywhere: tracked events are kept in AppAnalytics.trackedEvents (for tests to read)
// and written to the Android log when logging is on; open timed sessions are kept in
// AppAnalytics.openSessions.
package app.analytics;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppAnalytics {
    private static final String TAG = "AppAnalytics";

    /** Every event recorded by trackEvent, in order: name and a copy of its parameters. */
    public static final List<Pair<String, Map<String, String>>> trackedEvents =
            Collections.synchronizedList(new ArrayList<>());

    /** Names of the sessions started and not yet stopped. */
    public static final Set<String> openSessions = Collections.synchronizedSet(new LinkedHashSet<>());

    private static volatile boolean started;
    private static volatile boolean analyticsEnabled;
    private static volatile boolean logging;

    private AppAnalytics() {
    }

    /**
     * Records the event if start() has run with analytics on. Returns kFlurryEventRecorded then,
     * kFlurryEventAnalyticsDisabled if analytics is off, kFlurryEventFailed before start().
     */
    public static FlurryEventResult trackEvent(String name, Map<String, String> params) {
        if (!started) {
            return FlurryEventResult.kFlurryEventFailed;
        }
        if (!analyticsEnabled) {
            return FlurryEventResult.kFlurryEventAnalyticsDisabled;
        }
        Map<String, String> copy = params == null ? new HashMap<>() : new HashMap<>(params);
        trackedEvents.add(Pair.create(name, copy));
        if (logging) {
            Log.i(TAG, "trackEvent " + name + " " + copy);
        }
        return FlurryEventResult.kFlurryEventRecorded;
    }

    /** Opens a named session; timed only says whether it is measured until stopSession. */
    public static void startSession(String name, boolean timed) {
        openSessions.add(name);
        if (logging) {
            Log.i(TAG, "startSession " + name + (timed ? " (timed)" : ""));
        }
    }

    public static void stopSession(String name) {
        boolean wasOpen = openSessions.remove(name);
        if (logging) {
            Log.i(TAG, "stopSession " + name + (wasOpen ? "" : " (was not open)"));
        }
    }

    /**
     * Configures and starts the agent. Crash reporting, report mode and flags are accepted and
     * change nothing in the stand-in.
     */
    public static final class Builder {
        private boolean analytics = true;
        private boolean logging;

        public Builder setCrashlytics(boolean enabled) {
            return this;
        }

        public Builder setAnalytics(boolean enabled) {
            this.analytics = enabled;
            return this;
        }

        public Builder setLogging(boolean enabled) {
            this.logging = enabled;
            return this;
        }

        public Builder setReportMode(int mode) {
            return this;
        }

        public Builder setFlags(int flags) {
            return this;
        }

        public void start(Context context, String apiKey) {
            analyticsEnabled = analytics;
            AppAnalytics.logging = logging;
            started = true;
            if (logging) {
                Log.i(TAG, "started");
            }
        }
    }
}
