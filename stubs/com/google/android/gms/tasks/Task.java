// Stand-in for Google Play services' Task: an operation that has already finished, successfully or
// not. Listeners are told posted to the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Task<T> {
    private final boolean successful;

    /** A finished task; the stand-ins that return tasks create them with the outcome. */
    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * Posts listener.onComplete(this) to the main looper. The listener is bound to the activity:
     * it is skipped if the activity has been destroyed by the time it would run.
     */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isDestroyed()) {
                listener.onComplete(this);
            }
        });
        return this;
    }
}
