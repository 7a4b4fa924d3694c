/*
 * GameHost asks it for analytics and ads in create, for the consent requirement before the consent
 * loading screen, and for rating, sharing, social pages, feedback mail and messages when screens
 * ask.
 */
package app.core;

import com.badlogic.gdx.pay.PurchaseManager;

import ads.AdHandler;
import analytics.AnalyticsController;
import app.remoteconfig.RemoteConfigManager;
import appinfo.SocialId;
import consent.ConsentRequirement;

/** What the game asks of the platform that runs it. */
public interface PlatformServices {
    AnalyticsController createAnalyticsController();

    void openSocialPage(SocialId socialId);

    void onReady();

    void runOnBillingReady(Runnable onSuccess, Runnable onFailure);

    void fetchRemoteConfig(RemoteConfigManager configManager);

    PurchaseManager createPurchaseManager();

    /**
     * GameHost passes AppConfig's adsActive value here from applyRemoteSettings.
     */
    void setAdsEnabled(boolean enabled);

    boolean isPurchased(String productId);

    AdHandler createAdHandler();

    void rateGame();

    void sendFeedbackEmail(String address);

    ConsentRequirement getConsentRequirement();

    void showMessage(String message);

    void shareGame();
}
