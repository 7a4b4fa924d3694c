/*
 * Loads an interstitial through the SDK and shows it on the UI thread. load stores the result
 * through setAd and reports load failures to the analytics manager. show hands off to showOrLoad,
 * which shows a held ad with an InterstitialCallback; that callback clears the ad and loads the
 * next one after dismissal or show failure.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.HashMap;

import analytics.AnalyticsManager;
import model.AnalyticsEvent;
import app.model.AdFormat;
import app.model.AdLoadState;

public class InterstitialAdUnit extends AdUnit {
    private InterstitialAd interstitialAd;

    public InterstitialAdUnit(String adUnitId) {
        super(adUnitId);
        format = AdFormat.INTERSTITIAL;
        tag = InterstitialAdUnit.class.getSimpleName();
    }

    @Override
    public void prepare(Activity activity) {
        state = AdLoadState.Idle;
        interstitialAd = null;
    }

    @Override
    public void load(Context context) {
        if (!isAllowed()) {
            return;
        }
        // No check is made for a load already in flight, so each call sends a new request.
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, request, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                setAd(InterstitialAdUnit.this, ad);
                state = AdLoadState.Loaded;
                notifyLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                setAd(InterstitialAdUnit.this, null);
                state = AdLoadState.FailedToLoad;
                notifyFailed(loadAdError.getCode(), loadAdError.getMessage());

                // Build the params:
                HashMap params = new HashMap();
                params.put("LoadAdError", loadAdError.toString());

                AnalyticsManager.Companion.getInstance().logEnumEvent(AnalyticsEvent.INTERSTITIAL_FAIL_TO_LOAD, params);
                log("Interstitial Failed To Load" + loadAdError);
            }

        });
        state = AdLoadState.Loading;
    }

    /**
     * With no ad held, a load starts only from Idle or FailedToLoad. In any other state, such as
     * Loading, the call does nothing, so no second request goes out.
     */
    private void showOrLoad(Activity activity) {
        if (interstitialAd != null) {
            // The held ad is not cleared here; InterstitialCallback drops it once the ad is
            // dismissed or fails to show.
            interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this, activity));
            state = AdLoadState.ShowQueued;
            interstitialAd.show(activity); // Make sure this is called from the UI thread.
        } else if (state == AdLoadState.Idle || state == AdLoadState.FailedToLoad) {
            load(activity);
        }
    }

    /**
     * Static helper that lets the anonymous load callback and InterstitialCallback replace the ad
     * held by a unit.
     */
    static void setAd(InterstitialAdUnit unit, InterstitialAd ad) {
        unit.interstitialAd = ad;
    }

    public void show(Activity activity) {
        if (!isAllowed()) {
            return;
        }
        activity.runOnUiThread(() -> {
            showOrLoad(activity);
        });
    }
}
