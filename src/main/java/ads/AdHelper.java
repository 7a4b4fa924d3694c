package ads;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Owns one unit per ad format. The application holds it, so it outlives a single activity; every
 * method other than setup does nothing until setup has run.
 */
public class AdHelper {
    private BannerAdUnit banner;
    private InterstitialAdUnit interstitial;
    private RewardedAdUnit rewarded;
    private RewardedInterstitialAdUnit rewardedInterstitial;
    private AppOpenAdUnit appOpen;
    private NativeAdUnit nativeAd;

    /**
     * Must run after the activity's layout is set: the native unit looks up its template views in
     * prepare().
     */
    public void setup(Activity activity, AdConfig config, RelativeLayout layout) {
        banner = new BannerAdUnit(config.bannerId);
        interstitial = new InterstitialAdUnit(config.interstitialId);
        rewarded = new RewardedAdUnit(config.rewardId);
        rewardedInterstitial = new RewardedInterstitialAdUnit(config.rewardInterstitialId);
        appOpen = new AppOpenAdUnit(config.appOpenId);
        nativeAd = new NativeAdUnit(config.nativeId);

        AdUnit[] units = {banner, interstitial, rewarded, rewardedInterstitial, appOpen, nativeAd};
        for (AdUnit unit : units) {
            unit.prepare(activity);
            unit.load(activity);
        }
        banner.addToLayout(layout);
    }

    public void pause(Activity activity) {
        if (banner != null) {
            banner.pause();
        }
    }

    public void resume(Activity activity) {
        if (banner != null) {
            banner.resume();
        }
    }

    public void destroy() {
        if (banner != null) {
            banner.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    public BannerAdUnit getBanner() {
        return banner;
    }

    public InterstitialAdUnit getInterstitial() {
        return interstitial;
    }

    public RewardedAdUnit getRewarded() {
        return rewarded;
    }

    public NativeAdUnit getNativeAd() {
        return nativeAd;
    }
}
