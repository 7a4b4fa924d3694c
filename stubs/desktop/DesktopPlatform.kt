// Stand-in for the Android platform (BaseBillingActivity) on the desktop: each PlatformServices job
// done plainly here. Links open in the desktop's browser, what would be sent is logged, consent is
// not required, there are no ads and no billing (nothing is ever paid).
package desktop

import ads.AdHandler
import analytics.AnalyticsController
import app.core.AppConfig
import app.core.PlatformServices
import app.model.FontSize
import app.remoteconfig.RemoteConfigManager
import appinfo.SocialId
import appinfo.buildAppUrl
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.pay.PurchaseManager
import consent.ConsentRequirement

/**
 * Billing always fails at once: runOnBillingReady runs only onFailure on the calling thread,
 * createPurchaseManager gives null and isPurchased is false for any id. The rate and share links
 * come from buildAppUrl, using AppConfig's store and developer info and the fixed package name.
 */
open class DesktopPlatform : PlatformServices {
    private val tag = "DesktopPlatform"
    private val packageName = "com.nayralabs.delta"

    private fun appUrl() = AppConfig.getInstance().let { buildAppUrl(it.store, it.developerInfo, false, packageName) }

    override fun createAnalyticsController(): AnalyticsController = object : AnalyticsController {
        override fun logEvent(event: String, vararg keyValues: String) = Gdx.app.log(tag, "event $event ${keyValues.toList()}")
        override fun logLevelStart(params: Map<String, String>) = Gdx.app.log(tag, "level start $params")
        override fun logLevelEnd(params: Map<String, String>) = Gdx.app.log(tag, "level end $params")
    }

    override fun openSocialPage(socialId: SocialId) {
        Gdx.net.openURI(socialId.url)
    }

    override fun onReady() {}

    override fun runOnBillingReady(onSuccess: Runnable, onFailure: Runnable) = onFailure.run()

    override fun fetchRemoteConfig(configManager: RemoteConfigManager) = Gdx.app.log(tag, "no remote config server: keeping the bundled config")

    override fun createPurchaseManager(): PurchaseManager? = null

    override fun setAdsEnabled(enabled: Boolean) {}

    override fun isPurchased(productId: String) = false

    override fun createAdHandler(): AdHandler = object : AdHandler {
        override fun setBannerVisible(visible: Boolean) {}
        override fun showInterstitialAd() {}
        override fun setNativeAdVisible(visible: Boolean, size: FontSize) {}
        override fun isNativeAdShowing(size: FontSize) = false
    }

    override fun rateGame() {
        Gdx.net.openURI(appUrl().rateUrl)
    }

    override fun sendFeedbackEmail(address: String) {
        Gdx.net.openURI("mailto:$address")
    }

    override fun getConsentRequirement() = ConsentRequirement.NOT_REQUIRED

    override fun showMessage(message: String) = Gdx.app.log(tag, message)

    override fun shareGame() = Gdx.app.log(tag, "share: ${AppConfig.getInstance().appTitle} ${appUrl().shareUrl}")
}
