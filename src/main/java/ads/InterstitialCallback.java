/*
 * Full-screen callback for a single interstitial show. It records the shown state on the owning
 * unit. When the ad is dismissed or cannot be shown, it drops the unit's ad and starts a new load
 * using the activity it was shown from; show failures are also reported to analytics.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.HashMap;

import analytics.AnalyticsManager;
import model.AnalyticsEvent;
import app.model.AdLoadState;

class InterstitialCallback extends FullScreenContentCallback {
    final InterstitialAdUnit unit;
    final Activity activity;

    InterstitialCallback(InterstitialAdUnit interstitialAdUnit, Activity activity) {
        this.unit = interstitialAdUnit;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        InterstitialAdUnit.setAd(unit, null);
        unit.state = AdLoadState.Idle;
        unit.log("Ad dismissed fullscreen content.");
        // The reload uses the activity captured when the ad was shown as its context.
        unit.load(activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        InterstitialAdUnit.setAd(unit, null);
        // The state is set before the params are built, so the reported InterstitialAdState is
        // always FailedToShow.
        unit.state = AdLoadState.FailedToShow;

        // Build the params:
        HashMap params = new HashMap();
        params.put("InterstitialAdState", unit.state.name());

        AnalyticsManager.Companion.getInstance().logEnumEvent(AnalyticsEvent.INTERSTITIAL_FAIL_TO_SHOW, params);

        unit.log("Ad failed to show fullscreen content.");
        unit.load(activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        unit.state = AdLoadState.Showing;
        unit.log("Ad showed fullscreen content.");
    }
}
