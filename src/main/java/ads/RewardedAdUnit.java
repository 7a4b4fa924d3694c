/*
 * Loads a rewarded ad through the SDK and keeps it on the unit. prepare resets the state and drops
 * any held ad. load requests a new ad; its callback either stores the ad and marks it Loaded, or
 * clears it, marks FailedToLoad and reports the error text to analytics under LoadAdError.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.HashMap;

import analytics.AnalyticsManager;
import model.AnalyticsEvent;
import app.model.AdFormat;
import app.model.AdLoadState;

public class RewardedAdUnit extends AdUnit {
    private RewardedAd rewardedAd;

    public RewardedAdUnit(String adUnitId) {
        super(adUnitId);
        format = AdFormat.REWARD;
        tag = RewardedAdUnit.class.getSimpleName();
    }

    @Override
    public void prepare(Activity activity) {
        state = AdLoadState.Idle;
        rewardedAd = null;
    }

    @Override
    public void load(Context context) {
        if (!isAllowed()) {
            return;
        }
        // Each call builds and sends a fresh request; the unit's format must be allowed, but no
        // check is made for a load already pending.
        AdRequest request = new AdRequest.Builder().build();
        RewardedAd.load(context, adUnitId, request, new RewardedAdLoadCallback() {

            @Override
            public void onAdLoaded(RewardedAd ad) {
                setAd(RewardedAdUnit.this, ad);
                state = AdLoadState.Loaded;
                notifyLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                setAd(RewardedAdUnit.this, null);
                state = AdLoadState.FailedToLoad;
                notifyFailed(loadAdError.getCode(), loadAdError.getMessage());

                // Build the params:
                HashMap params = new HashMap();
                params.put("LoadAdError", loadAdError.toString());

                AnalyticsManager.Companion.getInstance().logEnumEvent(AnalyticsEvent.REWARD_VIDEO_FAIL_TO_LOAD, params);

                log(loadAdError.toString());
            }
        });
        // Set right after the request is sent; the callbacks run later and replace it with the
        // result.
        state = AdLoadState.Loading;
    }

    /**
     * Static so the anonymous load callback can set the private field on the unit it is given;
     * passing null clears the held ad.
     */
    static void setAd(RewardedAdUnit unit, RewardedAd ad) {
        unit.rewardedAd = ad;
    }
}
