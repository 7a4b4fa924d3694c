// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback: told once whether a
// load of an InterstitialAd succeeded.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
