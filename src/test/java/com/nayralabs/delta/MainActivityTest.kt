/*
 * Robolectric tests for MainActivity. launchGame runs a full start on the test thread. It builds
 * the activity, then calls the game's create() and drains the posted runnables, as the GL thread
 * would. The other tests only start the activity and call its platform methods, then read the
 * intents it started, its toasts and the static recorders in AppAnalytics, FirebaseAnalytics and
 * FirebaseCrashlytics. Those recorders and the AppConfig singleton are shared across tests, so
 * they are emptied before each test and the singleton is dropped after it.
 */
package com.nayralabs.delta

import about.GameScreen
import about.MenuScreen
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import app.analytics.AppAnalytics
import app.core.AppConfig
import app.core.BaseBillingActivity
import app.core.R
import app.dice.DiceActor
import appinfo.SocialId
import appinfo.SocialType
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidGraphics
import com.badlogic.gdx.pay.android.amazon.PurchaseManagerAndroidAmazon
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.Array as GdxArray
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ludo.GlMock
import ludo.LudoGame
import ludo.actorsUnder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import samsung.SamsungPurchaseManager
import settings.StoreId

/**
 * Starts MainActivity, then does what the Android backend's GL thread would: the game's create()
 * (on the GL mock) and the runnables it posts. An earlier launch stored the age, and saved
 * [savedConfig] when given.
 */
fun launchGame(savedConfig: String? = null): MainActivity {
    // commit() writes synchronously, so the age is already stored when setup() runs the activity's
    // onCreate.
    RuntimeEnvironment.getApplication().getSharedPreferences("ludo", Context.MODE_PRIVATE).edit().putInt("age", 20).commit()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Gdx.files only exists once setup() has initialized the activity, so the saved config can be
    // written only now, and it is written before create() runs.
    savedConfig?.let { Gdx.files.external("config_android.json").writeString(it, false) }
    // The GL mock must be in place before create(), because the textures and shaders built there
    // call into Gdx.gl.
    GlMock.install()
    activity.applicationListener.create()
    // A runnable may post further runnables while a batch runs, so the loop repeats until the
    // array stays empty. Copying the array and clearing it first means each batch runs from a
    // copy, and new posts land in the emptied array for the next pass.
    while (activity.runnables.size > 0) {
        val posted = GdxArray(activity.runnables)
        activity.runnables.clear()
        posted.forEach { it.run() }
    }
    // Runs anything posted to the Android main thread during the start, so the views it adds are
    // in the layout before the checks.
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

private const val WEB = "https://play.google.com/store/apps/details?id=com.nayralabs.delta"
private val social = SocialId(SocialType.FACEBOOK, "42", "https://www.facebook.com/x", "x")

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun clear() {
        AppAnalytics.trackedEvents.clear()
        AppAnalytics.openSessions.clear()
        FirebaseAnalytics.loggedEvents.clear()
        FirebaseCrashlytics.recordedExceptions.clear()
    }

    @After
    fun reset() {
        // Drops the config singleton, so a store set by one test, or a config applied by a launch,
        // does not leak into the next test.
        AppConfig.instance = null
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    // Registers the package with the shadow PackageManager, so the activity's package lookups find
    // it installed.
    private fun install(pkg: String) = shadowOf(app.packageManager).installPackage(
        PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })

    private fun started(a: MainActivity) = shadowOf(a).nextStartedActivity

    // Share and feedback start a chooser, and the intent the user would pick from is its
    // EXTRA_INTENT. The !! fails the test if the extra is missing.
    private fun chosen(a: MainActivity) = started(a).getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!

    @Test
    fun startsWithMyAppAndHandsTheGameToLibgdxWhoseConfigBringsTheAdsAndIsFetched() {
        // The debuggable flag must be set before the launch so that the game starts in its debug
        // setup.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE // a debug build
        val activity = launchGame()
        assertTrue(app is MyApp)
        assertSame(activity, Gdx.app)
        assertTrue(BaseBillingActivity.resumed)
        val game = activity.applicationListener as LudoGame
        assertTrue(game.screen is MenuScreen)
        // the applied config set the ads up: the banner joined the layout
        val layout = activity.requireViewById<RelativeLayout>(R.id.main_layout)
        val views = (0 until layout.childCount).map { layout.getChildAt(it) }
        assertTrue((activity.graphics as AndroidGraphics).view in views)
        assertEquals(View.VISIBLE, views.filterIsInstance<AdView>().single().visibility)
        // the launch fetched the remote config and saved it for the next one
        assertEquals("com_${AppConfig.getReportModeKey()}_delta_android_stage", game.remoteConfig.remoteConfigKey)
        assertEquals(Gdx.files.internal("config_android.json").readString(), Gdx.files.external("config_android.json").readString())
        // the debuggable app plays with the cheat panel's dice
        val vsComputer = actorsUnder(game.menuScreen.stage.root).flatMap { it.listeners }
            .first { it.javaClass.simpleName == "ModeClickListener" } as ClickListener
        vsComputer.clicked(InputEvent(), 0f, 0f)
        assertTrue(GameScreen.panels.all { it.diceView is DiceActor })
    }

    @Test
    fun platformJobsStartTheirIntents() {
        install("com.android.vending")
        install("com.facebook.katana")
        val a = start()
        a.rateGame()
        val rate = started(a)
        assertEquals("market://details?id=com.nayralabs.delta", rate.dataString)
        // Only these three flags are compared, so any other flags set on the intent do not matter.
        val flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        assertEquals(flags, rate.flags and flags)
        a.shareGame()
        assertTrue(chosen(a).getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("\n$WEB"))
        a.sendFeedbackEmail("me@x.org")
        assertEquals("me@x.org", chosen(a).getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        a.openSocialPage(social)
        assertEquals("fb://page/42", started(a).dataString)
        // isPurchased is true here for the installed Facebook package, while below it is false for
        // the absent Twitter one.
        assertTrue(a.isPurchased("com.facebook.katana"))
        a.showMessage("hi")
        assertEquals("hi", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fallbacksWhenNoAppAnswers() {
        // Only the Play Store is installed, so the social page must fall back to the web URL.
        install("com.android.vending")
        val a = start()
        a.openSocialPage(social)
        assertEquals(social.url, started(a).dataString)
        assertTrue(!a.isPurchased("com.twitter.android"))
        assertEquals("APP_NOT_FOUND", AppAnalytics.trackedEvents.last().first)
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(WEB)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "b"; name = "B" } })
        a.rateGame()
        assertEquals(WEB, started(a).dataString)
        assertEquals(1, FirebaseCrashlytics.recordedExceptions.size)
        a.sendFeedbackEmail("me@x.org")
        // No activity resolves the email chooser, so the failure shows as this toast.
        assertEquals("Your device doesn't support the composer sheet.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun purchaseManagerFollowsTheStore() {
        val a = start()
        val expected = mapOf(StoreId.PLAY_STORE to PurchaseManagerGoogleBilling::class.java,
            StoreId.AMAZON to PurchaseManagerAndroidAmazon::class.java, StoreId.SAMSUNG to SamsungPurchaseManager::class.java)
        for ((store, type) in expected) {
            // The store is set on the shared AppConfig singleton, which reset() clears after the
            // test.
            AppConfig.getInstance().store = store
            assertSame(type, a.createPurchaseManager().javaClass)
        }
    }

    @Test
    fun controllerEventsReachTheAnalytics() {
        // logEvent(name, key, value) is recorded as a one-entry map. logLevelStart and logLevelEnd
        // open and close the "game_session" session and are tracked as LEVEL_START and LEVEL_END.
        // Firebase receives the same events in lower case.
        val c = start().createAnalyticsController()
        val m = mapOf("mode" to "cpu")
        c.logEvent("dice", "face", "6")
        c.logLevelStart(m)
        assertTrue("game_session" in AppAnalytics.openSessions)
        c.logLevelEnd(m)
        assertTrue(AppAnalytics.openSessions.isEmpty())
        assertEquals(listOf("dice" to mapOf("face" to "6"), "LEVEL_START" to m, "LEVEL_END" to m),
            AppAnalytics.trackedEvents.takeLast(3).map { it.first to it.second })
        val logged = FirebaseAnalytics.loggedEvents.takeLast(3)
        assertEquals(listOf("dice", "level_start", "level_end"), logged.map { it.first })
        assertEquals("6", logged[0].second.getString("face"))
    }
}
