/*
 * Holds the globalProperty config section, read once in the JsonValue constructor; the public
 * getters are read-only outside the class, so values change only through construction.
 */
package app.remoteconfig.model

import com.badlogic.gdx.utils.JsonValue

class GlobalPropertyConfig() : JsonValueReader() {

    enum class GlobalPropertyKey(val key: String) {
        GAME_NAME("gameName"),
        FETCH_TIME_IN_SEC("fetchTimeInSec"),
        CONFIG_VERSION("configVersion"),
        HAS_STORE("hasStore"),
        IS_GENERIC_CONSENT_DIALOG_ENABLED("isGenericConsentDialogEnabled"),
        IS_COPPA_ENABLED("isCOPPAEnabled"),
        IS_FUNDING_CHOICE_ENABLED("isFundingChoiceEnabled");
    }

    var gameName: String = ""
        private set
    /**
     * Kept at 60 when the key is absent or holds an object, array or null.
     */
    var fetchTimeInSec: Long = 60L
        private set
    private var configVersion = 0
    var hasStore = false
        private set
    var isGenericConsentDialogEnabled = false
        private set
    var isCoppaEnabled = false
        private set
    var isFundingChoiceEnabled = false
        private set

    /**
     * Each read passes the field's current value as its default, so a key missing from this
     * section leaves the initial value above in place; the order of the reads does not matter
     * because no field depends on another.
     */
    constructor(jsonValue: JsonValue) : this() {
        gameName = readString(jsonValue, GlobalPropertyKey.GAME_NAME.key,gameName)
        fetchTimeInSec = readLong(jsonValue, GlobalPropertyKey.FETCH_TIME_IN_SEC.key,fetchTimeInSec)
        configVersion = readInt(jsonValue, GlobalPropertyKey.CONFIG_VERSION.key,configVersion)
        hasStore = readBoolean(jsonValue, GlobalPropertyKey.HAS_STORE.key,hasStore)
        isGenericConsentDialogEnabled = readBoolean(jsonValue, GlobalPropertyKey.IS_GENERIC_CONSENT_DIALOG_ENABLED.key,isGenericConsentDialogEnabled)
        isCoppaEnabled = readBoolean(jsonValue, GlobalPropertyKey.IS_COPPA_ENABLED.key,isCoppaEnabled)
        isFundingChoiceEnabled = readBoolean(jsonValue, GlobalPropertyKey.IS_FUNDING_CHOICE_ENABLED.key,isFundingChoiceEnabled)
    }
}
