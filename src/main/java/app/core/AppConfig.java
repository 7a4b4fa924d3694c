/*
 * Holds the app's global settings and ad state in one lazily created, synchronized singleton
 * reached through getInstance(), which the static getters also use. Most fields are public and
 * mutable, so callers set them directly. The ad checks combine them: canShowAd asks the AdSettings
 * object passed to setAdDisplayer, and destroy() makes it refuse non-reward formats from then on.
 * Environment and billing mode decide test behaviour, such as the product id returned by
 * getRemoveAdsProductId.
 */
package app.core;

import ads.AdSettings;

import settings.DeveloperInfo;
import settings.Environment;
import settings.ReportMode;
import settings.StoreId;

import app.model.AdFormat;
import app.ui.AdPosition;
import appinfo.SocialId;
import appinfo.SocialType;
import java.util.Arrays;
import consent.ConsentState;
import state.BillingMode;
import state.StoreState;

public class AppConfig {

    /**
     * Public and non-final, so a subclass instance assigned here before the first getInstance()
     * call is returned instead of a plain AppConfig.
     */
    public static AppConfig instance;

    public static String getAppName() {
        return getInstance().appTitle;
    }

    public static String getAppTitleAndVersion() {
        return getInstance().appTitle + " - " + getInstance().appVersion;
    }

    public static String getReportModeKey() {
        return getInstance().reportMode.getKey();
    }

    public static String getReportModeValue() {
        return getInstance().reportMode.getValue();
    }

    /**
     * Synchronized so that two threads making the first call together cannot each create an
     * instance; every later call still takes the lock.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    protected AppConfig() {
        // storeState is static, so constructing any AppConfig resets the shared value to UNKNOWN.
        storeState = StoreState.UNKNOWN;
        consentState = ConsentState.CHECK_CONSENT;
        // Runs after this class's field initializers but before any subclass field initializers,
        // so an override sees subclass fields still at null, zero or false.
        onInit();
    }

    protected void onInit() {
        // Override for subclass-specific initialization
    }

    public String getRemoveAdsProductId() {
        if (isTestMode()) {
            // Google Play's static test product id replaces the real one whenever environment is
            // TEST.
            return "android.test.purchased";
        }
        return removeAdsProductId;
    }

    public static String getReportModeDisplay() {
        return getInstance().reportMode.getDisplay();
    }

    private boolean isRewardType(AdFormat type) {

        return type == AdFormat.REWARD ||
                type == AdFormat.REWARD_INTERSTITIAL;

    }

    boolean canShowInterstitial(AdEvent event) {
        // Allowed only while interstitials are enabled and the event's count is exactly 0.
        return interstitialEnabled &&
                event.getCount() == 0;
    }

    boolean canShowRewarded() {
        // Rewarded ads also need consentState.allowsAds(); consentState starts as CHECK_CONSENT.
        return rewardedEnabled && consentState.allowsAds();
    }

    boolean canShowBanner(AdEvent event) {
        return adsActive && !event.isBlocked();
    }

    public String appName = "delta";
    public ReportMode reportMode = ReportMode.FEW_ARGS;
    public StoreId store = StoreId.PLAY_STORE;
    public boolean debugEnabled = false;
    public String appTitle = "Delta";
    public String appVersion = "1.0";
    public String language = "en";
    public String country = "US";
    public String locale = "en_US";
    public String buildVersion = "1.0";
    public BillingMode billingMode = BillingMode.TEST;
    public Environment environment = Environment.TEST;
    public static StoreState storeState;
    public ConsentState consentState;
    public boolean consentHandled = false;

    public String removeAdsProductId = "com.nayralabs.delta.removeads";
    public boolean loaded;
    public boolean initialized;

    /**
     * Starts with all six arguments false; setAdDisplayer replaces it and canShowAd consults it.
     */
    protected AdSettings adDisplayer = AdSettings.create(false, false, false, false, false, false);

    public boolean interstitialEnabled = false;
    public boolean rewardedEnabled = false;
    public boolean adsPending = false;
    public boolean adsActive;
    public boolean billingReady;
    public boolean consentRequired;

    protected boolean destroyed = false;

    public void setAdDisplayer(AdSettings displayer) {
        this.adDisplayer = displayer;
    }

    public void clearAdPending() {
        adsPending = false;
    }

    public boolean canShowAd(AdFormat type) {
        // Reward formats are answered before the destroyed check, so after destroy() they depend
        // only on adDisplayer, which destroy() has cleared.
        if (isRewardType(type)) {
            return adDisplayer.isEnabled(type);
        }
        if (destroyed) return false;
        return adDisplayer.isEnabled(type);
    }

    public void destroy() {
        destroyed = true;
        // destroyed is set first, so canShowAd refuses every non-reward format from here on
        // without asking adDisplayer.
        adDisplayer.clear();
    }

    public void stopAdRequests() {
        // With adsActive false, canShowBanner returns false whatever the event.
        adsActive = false;
    }

    public boolean isSamsungStore() {
        return store == StoreId.SAMSUNG;
    }

    boolean hasAdsEnabled() {
        return interstitialEnabled || rewardedEnabled;
    }

    public AdPosition position = AdPosition.BOTTOM;

    /** The publisher's social pages, shown on the About screen and opened by ShareManager. */
    public DeveloperInfo developerInfo = new DeveloperInfo(Arrays.asList(
            new SocialId(SocialType.FACEBOOK, "100000000000001", "https://www.facebook.com/examplesoft", "examplesoft"),
            new SocialId(SocialType.TWITTER, "100000000000002", "https://twitter.com/examplesoft", "examplesoft"),
            new SocialId(SocialType.INSTAGRAM, "100000000000003", "https://www.instagram.com/examplesoft", "examplesoft")));

    public boolean privacyPolicyAccepted;
    public boolean testAdsEnabled;
    public String deviceId = "";

    /**
     * isLiveTest reads billingMode, while isProduction and isTestMode read environment; the two
     * settings are independent.
     */
    public boolean isLiveTest() {
        return billingMode == BillingMode.LIVE_TEST;
    }

    public boolean isProduction() {
        return environment == Environment.PROD;
    }

    public boolean isTestMode() {
        return environment == Environment.TEST;
    }

}
