package ads;

import android.app.Activity;

import app.model.FontSize;

/**
 * Forwards the game's ad calls to the helper's units. Before AdHelper.setup has run the units are
 * null, so each call does nothing and isNativeAdShowing answers false.
 */
public class ActivityAdHandler implements AdHandler {
    private final Activity activity;
    private final AdHelper adHelper;

    public ActivityAdHandler(Activity activity, AdHelper adHelper) {
        this.activity = activity;
        this.adHelper = adHelper;
    }

    @Override
    public void setBannerVisible(boolean visible) {
        BannerAdUnit banner = adHelper.getBanner();
        if (banner != null) {
            banner.setVisible(visible);
        }
    }

    @Override
    public void showInterstitialAd() {
        InterstitialAdUnit interstitial = adHelper.getInterstitial();
        if (interstitial != null) {
            interstitial.show(activity);
        }
    }

    @Override
    public void setNativeAdVisible(boolean visible, FontSize size) {
        NativeAdUnit nativeAd = adHelper.getNativeAd();
        if (nativeAd != null) {
            nativeAd.show(activity, visible, size);
        }
    }

    @Override
    public boolean isNativeAdShowing(FontSize size) {
        NativeAdUnit nativeAd = adHelper.getNativeAd();
        return nativeAd != null && nativeAd.isShowingStyle(size);
    }
}
