/*
 * Hosts the libGDX game on Android and implements PlatformServices by delegating to helpers built
 * in onCreate. ShareManager handles sharing, rating, feedback and social pages,
 * RemoteConfigFetcher handles remote config, and an AnalyticsManager is passed to the analytics
 * controller. The AdHelper comes from the MyApp application object; the lifecycle callbacks
 * forward pause, resume and destroy to it and record resumed. createPurchaseManager picks a
 * billing backend from AppConfig's store. onCreate must run before the delegating methods, since
 * the helpers are null until then.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.pay.android.amazon.PurchaseManagerAndroidAmazon;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.nayralabs.delta.MyApp;

import ads.ActivityAdHandler;
import ads.AdConfig;
import ads.AdHandler;
import ads.AdHelper;
import ads.AdProvider;
import ads.StandardAdProvider;
import analytics.AnalyticsController;
import analytics.AnalyticsControllerImpl;
import analytics.AnalyticsManager;
import app.remoteconfig.RemoteConfigManager;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import consent.ConsentRequirement;
import com.badlogic.gdx.pay.PurchaseManager;
import samsung.SamsungPurchaseManager;

import settings.DeveloperInfo;
import appinfo.SocialId;
import settings.StoreId;

public abstract class BaseBillingActivity extends AndroidApplication implements PlatformServices {

    protected AdHelper adHelper;
    protected ShareManager shareManager;
    protected AnalyticsManager analyticsManager;
    private RemoteConfigFetcher remoteConfigFetcher;
    /**
     * Static, so it reflects the last pause or resume of any instance of this class; true between
     * onResume and onPause.
     */
    public static boolean resumed;

    public abstract AdConfig createAdConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp app = (MyApp) getApplication();
        // createAnalyticsController passes analyticsManager on, so it must be assigned before that
        // is called.
        analyticsManager = createAnalyticsManager();
        remoteConfigFetcher = new RemoteConfigFetcher();
        shareManager = new ShareManager();
        // Gets the shared AppConfig singleton, creating it if no earlier call has.
        shareManager.init(this, analyticsManager, AppConfig.getInstance());
        // The ad helper belongs to the Application, not to this activity, so every instance reuses
        // it; onDestroy still calls destroy() on it.
        adHelper = app.adHelper;
    }

    @Override
    public AnalyticsController createAnalyticsController() {
        return new AnalyticsControllerImpl(analyticsManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adHelper.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adHelper.pause(this);
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        adHelper.resume(this);
        resumed = true;
    }

    @Override
    public void openSocialPage(SocialId socialId) {
        shareManager.openSocialPage(this, socialId);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void runOnBillingReady(Runnable onSuccess, Runnable onFailure) {
        throw null;
    }

    @Override
    public void fetchRemoteConfig(RemoteConfigManager configManager) {
        remoteConfigFetcher.fetchConfig(this, configManager);
    }

    @Override
    public PurchaseManager createPurchaseManager() {
        // Amazon and Samsung stores get their own managers; every other StoreId falls back to
        // Google Play Billing.
        if (AppConfig.getInstance().store == StoreId.AMAZON) {
            return new PurchaseManagerAndroidAmazon(this, 0);
        }
        if (AppConfig.getInstance().store == StoreId.SAMSUNG) {
            return new SamsungPurchaseManager(this);
        }
        return new PurchaseManagerGoogleBilling(this);
    }

    @Override
    public void setAdsEnabled(boolean enabled) {
    }

    @Override
    public boolean isPurchased(String productId) {
        return shareManager.isAppInstalled(productId, this);
    }

    @Override
    public AdHandler createAdHandler() {
        return new ActivityAdHandler(this, adHelper);
    }

    @Override
    public void rateGame() {
        shareManager.rateGame(this);
    }

    @Override
    public void sendFeedbackEmail(String address) {
        shareManager.sendFeedbackEmail(this, address);
    }

    @Override
    public ConsentRequirement getConsentRequirement() {
        return ConsentRequirement.NOT_REQUIRED;
    }

    protected AdProvider chooseAdProvider(AdProvider testAdProvider) {
        if (!DeveloperInfo.usesRealAds(AppConfig.getInstance().billingMode)) {
            return getDefaultAdProvider();
        }
        return testAdProvider;
    }

    protected AnalyticsManager createAnalyticsManager() {
        // Returns the shared singleton from the Kotlin companion object; subclasses may override
        // this to supply another manager.
        return AnalyticsManager.Companion.getInstance();
    }
    protected AdProvider getDefaultAdProvider() {
        return StandardAdProvider.AD_MOB_SAMPLE;
    }

    protected RelativeLayout createAdLayout(GameHost gameHost) {
        // Immersive mode hides the system bars while the game view is shown.
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;

        // The content view must be set before findViewById, otherwise main_layout is not found and
        // layout is null.
        setContentView(R.layout.activity_main);
        RelativeLayout layout = findViewById(R.id.main_layout);
        // initializeForView creates the libGDX view that renders gameHost but does not attach it;
        // the lines below add it to the layout.
        View view = initializeForView(gameHost, config);

        // Full width, wrapped height, pinned to the bottom centre of the layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layout.addView(view, params);
        return layout;
    }

    @Override
    public void showMessage(String message) {
        // Toasts must be shown on the UI thread, so posting through runOnUiThread lets this be
        // called from any thread.
        runOnUiThread(() -> Toast.makeText(BaseBillingActivity.this, message, Toast.LENGTH_LONG).show());
    }

    @Override
    public void shareGame() {
        shareManager.shareGame(this);
    }
}
