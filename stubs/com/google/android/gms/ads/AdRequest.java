// Stand-in for Google Mobile Ads' AdRequest (and its Builder). Nothing is fetched from a network:
// every load in these stand-ins answers through answerLoad(), which posts the answer to the main
// looper, so the caller sees it after its own load() call has returned.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class AdRequest {

    /**
     * Test hook: when set, the next ad load of any kind (AppOpenAd, InterstitialAd, RewardedAd,
     * RewardedInterstitialAd, AdView, AdLoader) fails with this error instead of loading. The load
     * consumes it (it is reset to null), so later loads succeed again.
     * Example: {@code AdRequest.nextLoadError = new LoadAdError(3, "No fill");}
     */
    public static volatile LoadAdError nextLoadError;

    private AdRequest() {
    }

    /**
     * Stand-in plumbing shared by the ad stand-ins: takes nextLoadError now, then posts either
     * onLoaded or onFailed(error) to the main looper.
     */
    public static void answerLoad(Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        final LoadAdError error;
        synchronized (AdRequest.class) {
            error = nextLoadError;
            nextLoadError = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                onFailed.accept(error);
            } else {
                onLoaded.run();
            }
        });
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
