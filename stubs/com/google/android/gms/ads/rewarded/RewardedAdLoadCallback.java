// Stand-in for Google Mobile Ads' RewardedAdLoadCallback: told once whether a
// load of a RewardedAd succeeded.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
