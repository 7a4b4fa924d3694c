/*
 * Runs MainActivity under Robolectric and checks each ad format's unit through the handler the
 * activity creates for the game. start launches with a config whose isAdEnabled list holds one
 * flag per AdFormat, so only the given formats are allowed. AdRequest.nextLoadError makes a load
 * fail. reset clears it, AppConfig and the native icon cache so no test leaks into the next. Work
 * posted to the main thread runs only when the looper is idled.
 */
package ads

import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import app.analytics.AppAnalytics
import app.core.AppConfig
import app.core.R
import app.core.ViewIds
import app.model.AdFormat
import app.model.AdLoadState
import app.model.FontSize
import app.network.AdNetwork
import app.network.NativeIconManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.nayralabs.delta.MainActivity
import com.nayralabs.delta.MyApp
import com.nayralabs.delta.launchGame
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdUnitsTest {
    private lateinit var activity: MainActivity
    private lateinit var ads: AdHelper
    private val host get() = activity.createAdHandler()

    @After
    fun reset() {
        AppConfig.instance = null
        AdRequest.nextLoadError = null
        NativeIconManager.getInstance().clearIcons()
    }

    /** The launch reads a config that an earlier one saved, allowing the formats [allowed] only. */
    private fun start(vararg allowed: AdFormat) {
        // Kotlin prints the list as JSON. For example, start(AdFormat.BANNER) gives true at
        // BANNER's ordinal and false elsewhere.
        activity = launchGame("""{"ads": {"isAdEnabled": ${AdFormat.values().map { it in allowed }}}}""")
        ads = (activity.application as MyApp).adHelper
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the AdView child of main_layout, or null when there is none.
     */
    private fun banner() = activity.requireViewById<RelativeLayout>(R.id.main_layout).let { l ->
        (0 until l.childCount).map { l.getChildAt(it) }.filterIsInstance<AdView>().singleOrNull()
    }

    /**
     * Reads the private interstitialAd field by reflection, to tell one loaded ad from the next.
     */
    private fun interstitial() = InterstitialAdUnit::class.java.getDeclaredField("interstitialAd")
        .apply { isAccessible = true }.get(ads.interstitial) as InterstitialAd?

    @Test
    fun bannerFollowsSetBannerVisible() {
        start(AdFormat.BANNER)
        val view = banner()!!
        assertEquals(RelativeLayout.TRUE, (view.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ALIGN_PARENT_BOTTOM])
        host.setBannerVisible(false)
        // Visibility changes are posted to the main looper, so idle runs them before the check.
        idle()
        assertEquals(View.GONE, view.visibility)
        host.setBannerVisible(true)
        idle()
        assertEquals(View.VISIBLE, view.visibility)
    }

    @Test
    fun interstitialShowsReloadsAfterDismissalAndRetriesAFailedLoad() {
        start(AdFormat.INTERSTITIAL)
        assertEquals(AdLoadState.Loaded, ads.interstitial.state)
        val shown = interstitial()!!
        host.showInterstitialAd()
        idle()
        assertEquals(AdLoadState.Showing, ads.interstitial.state)
        // The reload that follows dismissal picks up this error.
        AdRequest.nextLoadError = LoadAdError(3, "No fill")
        shown.dismiss()
        idle()
        assertEquals(AdLoadState.FailedToLoad, ads.interstitial.state)
        // The failed load is also tracked as an analytics event.
        assertEquals("INTERSTITIAL_FAIL_TO_LOAD", AppAnalytics.trackedEvents.last().first)
        // Showing after a failed load starts a fresh load rather than a show.
        host.showInterstitialAd()
        idle()
        assertEquals(AdLoadState.Loaded, ads.interstitial.state)
        // The newly loaded ad is a new object, not the one already shown.
        assertTrue(interstitial() !in listOf(null, shown))
    }

    @Test
    fun disallowedFormatsNeitherLoadNorShow() {
        // Banner, interstitial and native are not allowed, so their calls below do nothing.
        start(AdFormat.APP_OPEN, AdFormat.REWARD, AdFormat.REWARD_INTERSTITIAL)
        host.setBannerVisible(true)
        host.showInterstitialAd()
        host.setNativeAdVisible(true, FontSize.SMALL)
        idle()
        assertNull(banner())
        assertEquals(AdLoadState.Idle, ads.interstitial.state)
        assertEquals(View.GONE, activity.requireViewById<View>(ViewIds.smallTemplate_id).visibility)
        // REWARD is allowed, so the rewarded unit loads at launch.
        assertEquals(AdLoadState.Loaded, ads.rewarded.state)
    }

    @Test
    fun nativeAdSavesItsIconAndShowsTheSmallTemplate() {
        start(AdFormat.NATIVE)
        // The native load saves its icon as a non-empty PNG in the app's files.
        assertTrue(File(activity.filesDir, "nativeAdsFolder/nativeAdIcon.png").length() > 0)
        assertEquals(AdNetwork.GOOGLE_NATIVE, NativeIconManager.getInstance().network)
        val small = activity.requireViewById<View>(ViewIds.smallTemplate_id)
        host.setNativeAdVisible(true, FontSize.SMALL)
        // No idle is needed here: the template's visibility changes at once.
        assertEquals(View.VISIBLE, small.visibility)
        assertTrue(host.isNativeAdShowing(FontSize.SMALL))
        assertFalse(host.isNativeAdShowing(FontSize.MEDIUM))
        host.setNativeAdVisible(false, FontSize.SMALL)
        assertEquals(View.GONE, small.visibility)
        idle()
        assertEquals(AdLoadState.Loaded, ads.nativeAd.state)
    }
}
