// Stand-in for what Google Mobile Ads' full-screen ads (AppOpenAd, InterstitialAd) share: show
// reports onAdShowedFullScreenContent posted to the main looper; tests close the ad with dismiss().
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;
    private boolean showing;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * Posts onAdShowedFullScreenContent to the main looper. An ad shows once: a second show posts
     * onAdFailedToShowFullScreenContent instead. The ad then stays showing until dismiss().
     */
    public void show(Activity activity) {
        final FullScreenContentCallback callback = fullScreenContentCallback;
        final boolean again = shown;
        shown = true;
        showing = !again;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (again) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "The ad has already been shown."));
            } else {
                callback.onAdShowedFullScreenContent();
            }
        });
    }

    /**
     * Test hook: simulates the user closing the shown ad. If the ad is showing, it stops showing
     * and onAdDismissedFullScreenContent runs at once on the calling thread; otherwise nothing
     * happens. Idle the main looper first so onAdShowedFullScreenContent has run.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
