// Stand-in for Google Mobile Ads' AppOpenAd (with AppOpenAd.AppOpenAdLoadCallback). No ad is
// fetched: load answers posted to the main looper; show reports onAdShowedFullScreenContent; tests
// close the ad with dismiss().
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public final class AppOpenAd extends FullScreenAd {
    private AppOpenAd() {
    }

    /**
     * Answers the callback posted to the main looper: onAdLoaded with a new ad, or
     * onAdFailedToLoad when AdRequest.nextLoadError is set (which this consumes).
     */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        AdRequest.answerLoad(() -> callback.onAdLoaded(new AppOpenAd()), callback::onAdFailedToLoad);
    }

    /** Told once whether an app open ad load succeeded. */
    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
