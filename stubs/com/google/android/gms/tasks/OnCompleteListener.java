// Stand-in for Google Play services' OnCompleteListener: told when a Task has finished. A functional
// interface, so Kotlin callers can pass a lambda.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
