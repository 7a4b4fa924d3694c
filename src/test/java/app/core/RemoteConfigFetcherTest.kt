/*
 * Checks that a failed remote config fetch at launch is reported and saves nothing. failNextFetch
 * makes the launch's fetch fail. The error event must then reach both the Firebase log and the
 * app's tracked events, and no config_android.json may exist in external files.
 */
package app.core

import app.analytics.AppAnalytics
import com.badlogic.gdx.Gdx
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.nayralabs.delta.launchGame
import model.AnalyticsEvent
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The remote config fetch the launch starts; its success is seen in MainActivityTest. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigFetcherTest {
    @After
    fun reset() {
        // Clearing the singleton lets the next launch build AppConfig afresh.
        AppConfig.instance = null
    }

    @Test
    fun failureLogsTheErrorEventAndSavesNothing() {
        // Both logs keep events from earlier tests in the process, so they are cleared first.
        FirebaseAnalytics.loggedEvents.clear()
        AppAnalytics.trackedEvents.clear()
        FirebaseRemoteConfig.failNextFetch = true
        launchGame()
        val name = AnalyticsEvent.REMOTE_CONFIG_FETCH_ACTIVATE_ERROR.name
        assertTrue(FirebaseAnalytics.loggedEvents.any { it.first == name })
        assertTrue(AppAnalytics.trackedEvents.any { it.first == name })
        assertFalse(Gdx.files.external("config_android.json").exists())
    }
}
