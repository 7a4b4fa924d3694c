/*
 * Loads and shows one full-screen app-open ad at a time through the Google Mobile Ads SDK. load
 * sends a request only when the format is allowed and no load is pending or ad held, and the SDK
 * callback stores the ad and updates the state. showAd shows the held ad; if there is none, it
 * completes the caller at once and starts a load. After the ad is dismissed or fails to show, the
 * ad is dropped, the caller's callback runs and a new load begins, so the next ad is fetched right
 * away.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.model.AdFormat;
import app.model.AdLoadState;
import app.ui.CompletionCallback;

public class AppOpenAdUnit extends AdUnit {
    private AppOpenAd appOpenAd = null;
    /**
     * Set before the SDK request and cleared in both load callbacks. Together with isAdLoaded it
     * stops a second load from starting while one is pending or an ad is already held.
     */
    boolean loading = false;
    /**
     * True from the show call until dismissal or show failure, so any showAd call in between
     * returns without doing anything.
     */
    public boolean showing = false;

    public AppOpenAdUnit(String adUnitId) {
        super(adUnitId);
        this.format = AdFormat.APP_OPEN;
        this.tag = AppOpenAdUnit.class.getSimpleName() ;
    }

    static void setAd(AppOpenAdUnit unit, AppOpenAd ad) {
        unit.appOpenAd = ad;
    }

    private static void noOp() {
    }

    @Override
    public void prepare(Activity activity) {
        state = AdLoadState.Idle;
        this.appOpenAd = null;
    }

    @Override
    public void load(Context appContext) {
        if (!isAllowed()) {
            return;
        }
        if (loading || isAdLoaded()) {
            return;
        }
        loading = true;

        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(appContext, adUnitId, request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                setAd(AppOpenAdUnit.this, ad);

                loading = false;
                state = AdLoadState.Loaded;
                notifyLoaded();
                log( "Ad was loaded.");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                setAd(AppOpenAdUnit.this, null);

                loading = false;
                state = AdLoadState.FailedToLoad;
                notifyFailed(loadAdError.getCode(), loadAdError.getMessage());
                log(loadAdError.getMessage());
            }
        });
        // Set after the request is handed to the SDK; the load callbacks run later and overwrite
        // it with Loaded or FailedToLoad.
        state = AdLoadState.Loading;
    }


    public boolean isAdLoaded() {
        return appOpenAd != null;
    }

    public void show(Activity activity) {
        showAd(activity, AppOpenAdUnit::noOp);
    }

    public void showAd(Activity activity, CompletionCallback callback) {
        if (!isAllowed()) {
            return;
        }
        if (showing) {
            log("The app open ad is already showing.");
            return;
        }
        // With no ad held, the caller is completed right away rather than waiting, and a load is
        // started for the next attempt.
        if (!isAdLoaded()) {
            log("The app open ad is not ready yet.");
            callback.onComplete();
            load(activity);  // reload here
            return;
        }

        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                setAd(AppOpenAdUnit.this, null);
                showing = false;
                callback.onComplete();
                state = AdLoadState.Idle;
                log("Ad dismissed fullscreen content.");
                load(activity);  // reload here
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                setAd(AppOpenAdUnit.this, null);
                showing = false;
                callback.onComplete();
                state = AdLoadState.FailedToShow;
                log(adError.getMessage());
                load(activity);  // reload here
            }

            @Override
            public void onAdShowedFullScreenContent() {
                state = AdLoadState.Showing;
                log("Ad showed fullscreen content.");
            }
        });

        // showing is set before show so that showAd calls made while the SDK displays the ad are
        // ignored. ShowQueued lasts until onAdShowedFullScreenContent moves the state to Showing.
        showing = true;
        state = AdLoadState.ShowQueued;
        appOpenAd.show(activity);
    }

}
