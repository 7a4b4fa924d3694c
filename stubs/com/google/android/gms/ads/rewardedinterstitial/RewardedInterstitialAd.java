// Stand-in for Google Mobile Ads' RewardedInterstitialAd: the project only loads it.
// No ad is fetched; load answers posted to the main looper.
package com.google.android.gms.ads.rewardedinterstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public final class RewardedInterstitialAd {
    private RewardedInterstitialAd() {
    }

    /**
     * Answers the callback posted to the main looper: onAdLoaded with a new ad, or
     * onAdFailedToLoad when AdRequest.nextLoadError is set (which this consumes).
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        AdRequest.answerLoad(() -> callback.onAdLoaded(new RewardedInterstitialAd()), callback::onAdFailedToLoad);
    }
}
