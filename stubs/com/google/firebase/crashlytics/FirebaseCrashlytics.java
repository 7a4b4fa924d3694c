// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: reports nothing anywhere; each recorded
// exception is kept in FirebaseCrashlytics.recordedExceptions (for tests to read) and written to the
// Android log.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";

    /** Every recorded exception, in order. */
    public static final List<Throwable> recordedExceptions = Collections.synchronizedList(new ArrayList<>());

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        recordedExceptions.add(throwable);
        Log.w(TAG, "recordException", throwable);
    }
}
