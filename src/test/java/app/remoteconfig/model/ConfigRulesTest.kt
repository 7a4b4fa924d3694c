/*
 * Unit checks of config readers built from JSON parsed with libGDX's JsonReader. VersionConfig
 * compares AppConfig's appVersion with latestVersion and unsupportedVersion, but only while
 * isActive is true. The readers keep their defaults for missing or mistyped keys.
 */
package app.remoteconfig.model

import app.core.AppConfig
import com.badlogic.gdx.utils.JsonReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ConfigRulesTest {
    @After
    fun reset() {
        // The tests change the shared AppConfig, so it is dropped afterwards.
        AppConfig.instance = null
    }

    private fun json(text: String) = JsonReader().parse(text)

    @Test
    fun versionRules() {
        val app = AppConfig.getInstance()
        val active = VersionConfig(json("""{"latestVersion":"1.10","unsupportedVersion":"1.9","isActive":true}"""))
        app.appVersion = "1.9"
        // Versions compare by number: 1.9 is below 1.10 even though the text "1.9" sorts above
        // "1.10"; equal to unsupportedVersion counts as unsupported.
        assertTrue(active.isUpdateRequired())
        assertTrue(active.isVersionUnsupported())
        app.appVersion = "1.10"
        assertFalse(active.isUpdateRequired())
        assertFalse(active.isVersionUnsupported())
        // Even 1.8, below both limits, flags nothing once isActive is false.
        app.appVersion = "1.8"
        val inactive = VersionConfig(json("""{"latestVersion":"1.10","unsupportedVersion":"1.9","isActive":false}"""))
        assertFalse(inactive.isUpdateRequired())
        assertFalse(inactive.isVersionUnsupported())
    }

    @Test
    fun readersKeepTheDefaultForAMissingKeyOrAWrongType() {
        // gameName is an object and isCOPPAEnabled an array, so both keep their defaults, while
        // fetchTimeInSec is missing and stays 60.
        val global = GlobalPropertyConfig(json("""{"gameName":{"x":1},"isCOPPAEnabled":[true],"hasStore":true}"""))
        assertEquals("", global.gameName)
        assertEquals(60L, global.fetchTimeInSec)
        assertFalse(global.isCoppaEnabled)
        assertTrue(global.hasStore)
        // isAdEnabled given as a single boolean leaves all six flags false.
        assertEquals(List(6) { false }, AdsConfig(json("""{"isAdEnabled":true}""")).settings.adEnabled)
    }
}
