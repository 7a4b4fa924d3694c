// Stand-in for Google Mobile Ads' AppOpenAd (with AppOpenAd.AppOpenAdLoadCallback). No ad is
// fetched: load answers posted to the main looper; show reports onAdShowedFullScreenContent; tests
// close the ad with dismiss().
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public final class AppOpenAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;
    private boolean showing;

    private AppOpenAd() {
    }

    /**
     * Answers the callback posted to the main looper: onAdLoaded with a new ad, or
     * onAdFailedToLoad when AdRequest.nextLoadError is set (which this consumes).
     */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        AdRequest.answerLoad(() -> callback.onAdLoaded(new AppOpenAd()), callback::onAdFailedToLoad);
    }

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

    /** Told once whether an app open ad load succeeded. */
    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
