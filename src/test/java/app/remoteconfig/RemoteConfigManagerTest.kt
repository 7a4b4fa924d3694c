/*
 * Checks how LudoGame's start loads the remote config. The bundled resource fills AppConfig, and a
 * saved copy overrides the sections it contains. A saved copy that cannot be parsed is ignored.
 * stop deletes the saved file, so each launch reads only what its test wrote.
 */
package app.remoteconfig

import app.core.AppConfig
import app.model.AdFormat
import ludo.HeadlessGame
import ludo.onGdxThread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** The remote config through LudoGame's start; the saved copy is Gdx.files.external: user.home (target/test-home). */
class RemoteConfigManagerTest {
    private lateinit var headless: HeadlessGame
    private val saved = File(System.getProperty("user.home"), "config_android.json")
    /**
     * The bundled file is read from the test classpath and compared with what the manager returns.
     */
    private val bundled = javaClass.getResource("/config_android.json")!!.readText()

    @After
    fun stop() {
        headless.stop()
        saved.delete()
    }

    @Test
    fun bundledConfigFillsAppConfigAndASavedConfigIsReadNextTime() {
        // The file is removed first in case an earlier run left one.
        saved.delete()
        headless = HeadlessGame()
        val config = AppConfig.getInstance()
        assertEquals("Ludo", config.appTitle)
        assertTrue(AdFormat.values().all { config.canShowAd(it) })
        assertEquals(listOf(true, true, true, true), listOf(config.interstitialEnabled, config.rewardedEnabled, config.adsPending, config.adsActive))
        onGdxThread {
            val manager = headless.game.remoteConfig
            // not Android nor iOS: the key is ""
            assertEquals(mapOf("" to bundled), manager.getConfigMap())
            manager.saveConfigJson(bundled.replace("\"Ludo\"", "\"Fetched\""))
            // initialize reads the saved copy again, and the same AppConfig object then shows the
            // new title.
            manager.initialize()
        }
        assertEquals("Fetched", config.appTitle)
    }

    @Test
    fun savedCopyWinsForItsSectionsAndTheBundledFileFillsTheRest() {
        // Only forceUpdate and ads are saved, so appTitle must still come from the bundled file.
        saved.writeText("""{"forceUpdate":{"latestVersion":"1.1","unsupportedVersion":"1.0","isActive":true},
            "ads":{"isAdEnabled":[false,true,false,true,false,true]}}""")
        headless = HeadlessGame()
        val config = AppConfig.getInstance()
        assertEquals("Ludo", config.appTitle)
        assertEquals(listOf(false, true, false, true, false, true), AdFormat.values().map { config.canShowAd(it) })
        val manager = headless.game.remoteConfig
        // Both flags are true for the running app version against latest 1.1 and unsupported 1.0.
        assertEquals(listOf(true, true), onGdxThread { listOf(manager.isUpdateRequired(), manager.isVersionUnsupported()) })
    }

    @Test
    fun aTruncatedSavedCopyGivesWayToTheBundledFile() {
        // what a fetch cut off mid-write leaves
        saved.writeText(bundled.replace("\"Ludo\"", "\"Fetched\"").take(120))
        headless = HeadlessGame()
        assertEquals("Ludo", AppConfig.getInstance().appTitle)
    }
}
