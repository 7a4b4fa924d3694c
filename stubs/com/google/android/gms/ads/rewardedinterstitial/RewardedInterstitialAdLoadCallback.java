// Stand-in for Google Mobile Ads' RewardedInterstitialAdLoadCallback: told once whether a
// load of a RewardedInterstitialAd succeeded.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAdLoadCallback {
    public void onAdLoaded(RewardedInterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
