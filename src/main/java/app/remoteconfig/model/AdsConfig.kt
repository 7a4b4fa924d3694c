/*
 * Holds the ads config section: the JsonValue constructor overwrites each default below only where
 * the JSON supplies a value of the expected type.
 */
package app.remoteconfig.model

import ads.AdSettings
import com.badlogic.gdx.utils.JsonValue

class AdsConfig() : JsonValueReader() {
    enum class AdsKey(val key: String) {
        IS_AD_ENABLED("isAdEnabled"),
        LEVEL_TO_ACTIVATE_INTERSTITIAL("levelToActivateInterstitial"),
        INTERSTITIAL_FREQUENCY("interstitialFrequency");
    }

    val settings: AdSettings = AdSettings.create(false, false, false, false, false, false)

    private var levelToActivateInterstitial = 0
    private var interstitialFrequency = 0

    constructor(jsonValue: JsonValue) : this() {
        // Only a JSON array replaces the adEnabled list; a missing key or any other type keeps the
        // current list.
        settings.adEnabled = readBooleanArray(jsonValue, AdsKey.IS_AD_ENABLED.key, settings.adEnabled)
        levelToActivateInterstitial = readInt(jsonValue, AdsKey.LEVEL_TO_ACTIVATE_INTERSTITIAL.key,levelToActivateInterstitial)
        interstitialFrequency = readInt(jsonValue, AdsKey.INTERSTITIAL_FREQUENCY.key,interstitialFrequency)
    }
}
