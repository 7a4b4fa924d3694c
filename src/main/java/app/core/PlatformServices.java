package app.core;

import com.badlogic.gdx.pay.PurchaseManager;

import ads.AdHandler;
import analytics.AnalyticsController;
import app.remoteconfig.RemoteConfigManager;
import appinfo.SocialId;
import consent.ConsentRequirement;

/**
 * What the game asks of the platform that runs it. The names differ from the jobs: showAdConsent
 * rates the game, restoreState shares it, handlePurchaseResult opens a social page, buyProduct
 * sends the feedback mail and showConsentDialog fetches the remote config.
 */
public interface PlatformServices {
    AnalyticsController createController();

    void handlePurchaseResult(SocialId id);

    void onReady();

    void runOnBillingReady(Runnable onSuccess, Runnable onFailure);

    void showConsentDialog(RemoteConfigManager params);

    PurchaseManager createPurchaseManager();

    void setAdsEnabled(boolean enabled);

    boolean isPurchased(String productId);

    AdHandler onPremiumStatusChanged();

    void showAdConsent();

    void buyProduct(String productId);

    ConsentRequirement getConsentRequirement();

    void showMessage(String message);

    void restoreState();
}
