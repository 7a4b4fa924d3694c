package app.core

import android.os.Looper
import app.analytics.AppAnalytics
import app.remoteconfig.RemoteConfigManager
import com.badlogic.gdx.Gdx
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.nayralabs.delta.MainActivity
import ludo.LudoGame
import model.AnalyticsEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A4: the host's useRemoteConfig reaches the activity's RemoteConfigFetcher. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigFetcherTest {
    private lateinit var host: LudoGame
    private lateinit var manager: RemoteConfigManager
    private val saved get() = Gdx.files.external("config_android.json")

    @Before
    fun start() {
        FirebaseAnalytics.loggedEvents.clear()
        AppAnalytics.trackedEvents.clear()
        host = LudoGame(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        manager = RemoteConfigManager(host).apply { initialize() }
        saved.delete()
    }

    @Test
    fun successSavesTheFetchedConfig() {
        val app = AppConfig.getInstance()
        assertEquals("com_${app.reportMode.key}_${app.appName}_android_stage", manager.remoteConfigKey)
        host.useRemoteConfig(manager)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Gdx.files.internal("config_android.json").readString(), saved.readString())
    }

    @Test
    fun failureLogsTheErrorEvent() {
        FirebaseRemoteConfig.failNextFetch = true
        host.useRemoteConfig(manager)
        shadowOf(Looper.getMainLooper()).idle()
        val name = AnalyticsEvent.REMOTE_CONFIG_FETCH_ACTIVATE_ERROR.name
        assertTrue(FirebaseAnalytics.loggedEvents.any { it.first == name })
        assertTrue(AppAnalytics.trackedEvents.any { it.first == name })
        assertFalse(saved.exists())
    }
}
