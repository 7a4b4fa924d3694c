/*
 * A single-method interface, so Java or Kotlin lambdas can implement it.
 */
package app.ui;

public interface CompletionCallback {
    void onComplete();
}
