/*
 * Keeps one rewarded interstitial ad per unit, fetched through RewardedInterstitialAd.load.
 * prepare returns the unit to Idle with no ad. When the format is allowed, load sends a request
 * and marks the unit Loading. The callback then either stores the ad and sets Loaded, or clears
 * it, sets FailedToLoad and sends the error to analytics and the debug log.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.util.HashMap;

import analytics.AnalyticsManager;
import model.AnalyticsEvent;
import app.model.AdFormat;
import app.model.AdLoadState;

public class RewardedInterstitialAdUnit extends AdUnit {

    private RewardedInterstitialAd rewardedInterstitialAd;

    public RewardedInterstitialAdUnit(String adUnitId) {
        super(adUnitId);
        format = AdFormat.REWARD_INTERSTITIAL;
        tag = RewardedInterstitialAdUnit.class.getSimpleName();
    }

    @Override
    public void prepare(Activity activity) {
        state = AdLoadState.Idle;
        rewardedInterstitialAd = null;
    }

    @Override
    public void load(Context context) {
        if (!isAllowed()) {
            return;
        }
        // Each call builds a fresh request and sends it without checking for one already in
        // flight, so repeated calls issue repeated requests.
        AdRequest request = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(context, adUnitId, request, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                setAd(RewardedInterstitialAdUnit.this, ad);
                state = AdLoadState.Loaded;
                notifyLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                setAd(RewardedInterstitialAdUnit.this, null);
                state = AdLoadState.FailedToLoad;
                notifyFailed(loadAdError.getCode(), loadAdError.getMessage());

                // Build the params:
                HashMap params = new HashMap();
                params.put("LoadAdError", loadAdError.toString());

                AnalyticsManager.Companion.getInstance().logEnumEvent(AnalyticsEvent.REWARD_INTERSTITIAL_FAIL_TO_LOAD, params);
                log(loadAdError.toString());
            }
        });
        // Marked Loading after the request is handed off; the result arrives later through the
        // callback, which sets Loaded or FailedToLoad.
        state = AdLoadState.Loading;
    }

    /**
     * Lets the callback set the ad on the given unit; passing null clears it.
     */
    static void setAd(RewardedInterstitialAdUnit unit, RewardedInterstitialAd ad) {
        unit.rewardedInterstitialAd = ad;
    }
}
