// Stand-in for Google Mobile Ads' InterstitialAd. No ad is fetched: load answers posted to the main
// looper; show reports onAdShowedFullScreenContent; tests close the ad with dismiss().
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public final class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
    }

    /**
     * Answers the callback posted to the main looper: onAdLoaded with a new ad, or
     * onAdFailedToLoad when AdRequest.nextLoadError is set (which this consumes).
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        AdRequest.answerLoad(() -> callback.onAdLoaded(new InterstitialAd()), callback::onAdFailedToLoad);
    }
}
