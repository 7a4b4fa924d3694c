/*
 * Manages an anchored adaptive banner. prepare builds the AdView, sized to the screen width, and
 * wires its load listener; load requests an ad; addToLayout places the view at the top or bottom
 * of a RelativeLayout, as the app configuration says. Visibility changes go through a Handler on
 * the main looper, and the load listener applies the last requested visibility once an ad arrives.
 * pause, resume and destroy pass through to the view only when the format is allowed.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.HashMap;

import analytics.AnalyticsManager;
import model.AnalyticsEvent;
import app.core.AppConfig;
import app.model.AdFormat;
import app.model.AdLoadState;
import app.ui.AdPosition;

public class BannerAdUnit extends AdUnit {

    /**
     * Runs on the main looper, so setVisible can be called from any thread. Message 0 shows the
     * banner; message 1 hides it with GONE, so it takes no layout space; other codes are ignored.
     */
    static class VisibilityHandler extends Handler {
        public VisibilityHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0 : {
                    // Visible
                    getAdView().setVisibility(View.VISIBLE);
                    return;
                }
                case 1 : {
                    // Invisible
                    getAdView().setVisibility(View.GONE);
                    return;
                }
            }
        }
    }

    private final Handler handler;
    /**
     * Last visibility asked for through setVisible. It starts true, so a banner that loads before
     * any call is shown.
     */
    private boolean visible = true;
    /**
     * Static, so all BannerAdUnit instances and the static handler share the view made by the most
     * recent prepare. load, addToLayout, pause, resume and destroy all expect prepare to have run
     * first.
     */
    private static AdView adView;

    public BannerAdUnit(String adUnitId) {
        super(adUnitId);
        format = AdFormat.BANNER;
        tag = BannerAdUnit.class.getSimpleName();
        handler = new VisibilityHandler(Looper.getMainLooper());
    }

    private AdSize buildAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts the pixel width to a density-independent width, truncated by the int cast. For
        // example, 1080 px at density 2.75 gives 392.7, so 392 dp is passed to the size lookup.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    @Override
    public void prepare(Activity activity) {
        adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(buildAdSize(activity));
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                state = AdLoadState.FailedToLoad;
                notifyFailed(adError.getCode(), adError.getMessage());

                // Build the params:
                HashMap params = new HashMap();
                params.put("LoadAdError", adError.toString());

                AnalyticsManager.Companion.getInstance().logEnumEvent(AnalyticsEvent.BANNER_FAIL_TO_LOAD, params);
            }

            @Override
            public void onAdLoaded() {
                state = AdLoadState.Loaded;
                notifyLoaded();

                // The view follows the stored visible flag, and the state becomes Showing only
                // when the banner is displayed; a loaded banner that is hidden stays Loaded.
                getAdView().setVisibility(BannerAdUnit.this.isVisible() ? View.VISIBLE : View.GONE);
                if (BannerAdUnit.this.isVisible()) {
                    state = AdLoadState.Showing;
                }
            }
        });
    }

    @Override
    public void load(Context activity) {
        if (!isAllowed()) {
            return;
        }
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);//Loads a new banner advertisement.
        state = AdLoadState.Loading;
    }

    public void destroy() {
        if (isAllowed()) {
            adView.destroy();
        }
    }

    public void addToLayout(RelativeLayout adContainer) {
        if (!isAllowed()) {
            return;
        }
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // For a position other than BOTTOM or TOP no vertical rule is added, so RelativeLayout
        // places the view at the container's top by default.
        if (AppConfig.getInstance().position == AdPosition.BOTTOM) {
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else if (AppConfig.getInstance().position == AdPosition.TOP) {
            adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        adContainer.addView(adView, adParams);
    }

    public void pause() {
        if (isAllowed()) {
            adView.pause();
        }
    }

    public void resume() {
        if (isAllowed()) {
            adView.resume();
        }
    }

    public void setVisible(boolean visible) {
        if (!isAllowed()) {
            return;
        }
        // The flag is stored before the message is posted, so an onAdLoaded that runs later
        // applies the same visibility.
        this.visible = visible;
        handler.sendEmptyMessage(visible ? 0 : 1);

        // Hiding leaves the state unchanged, so a hidden banner keeps whatever state it had, such
        // as Showing.
        if (this.visible) {
            state = AdLoadState.Showing;
        }
    }

    private boolean isVisible() {
        return visible;
    }

    private static AdView getAdView() {
        return adView;
    }
}
