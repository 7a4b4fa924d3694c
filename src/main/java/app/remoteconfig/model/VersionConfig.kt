/*
 * Decides from the forceUpdate section whether the running app version, taken from AppConfig, is
 * older than latestVersion or at or below unsupportedVersion. Both checks split versions on dots,
 * pad the shorter with zeros and compare segment by segment numerically, and both return false
 * while isActive is off. The disabled flag only suppresses isUpdateRequired.
 */
package app.remoteconfig.model

import app.core.AppConfig
import com.badlogic.gdx.utils.JsonValue

class VersionConfig() : JsonValueReader() {
    enum class VersionKey(val key: String) {
        LATEST_VERSION("latestVersion"),
        UNSUPPORTED_VERSION("unsupportedVersion"),
        IS_ACTIVE("isActive");
    }

    /**
     * Set through setDisabled; isVersionUnsupported and getUpdateMessage ignore it.
     */
    private var disabled = false

    private var latestVersion = "2"
    private var unsupportedVersion = "1"
    private var isActive = false

    constructor(jsonValue: JsonValue) : this() {
        latestVersion = readString(jsonValue, VersionKey.LATEST_VERSION.key, latestVersion)
        unsupportedVersion = readString(jsonValue, VersionKey.UNSUPPORTED_VERSION.key,unsupportedVersion)
        isActive = readBoolean(jsonValue, VersionKey.IS_ACTIVE.key,isActive)
    }

    fun setDisabled(disabled:Boolean) {
        this.disabled = disabled
    }

    /**
     * Each part goes through toInt, so parts must be plain integers; missing trailing parts stay
     * zero, e.g. "1.2" with maxLength 3 gives [1, 2, 0]. maxLength must be at least the part
     * count, which maxVersionLength guarantees.
     */
    private fun parseVersion(version: String, maxLength: Int): IntArray {
        val parts = version.split(".")
        val result = IntArray(maxLength)

        parts.forEachIndexed { index, s ->
            result[index] = s.toInt()
        }

        return result
    }

    /**
     * Finds the maximum number of dot-separated parts between two version strings.
     * This is used to normalize version comparison by ensuring both versions
     * are compared with the same number of segments.
     */
    private fun maxVersionLength(v1: String, v2: String): Int {
        val p1 = v1.split(".")
        val p2 = v2.split(".")
        return if (p1.size > p2.size) p1.size else p2.size
    }

    private fun isUpdateAvailable(): Boolean {
        if (!isActive) {
            return false
        }
        val maxLength = maxVersionLength(AppConfig.instance.appVersion, latestVersion)

        val currentVersion = parseVersion(AppConfig.instance.appVersion, maxLength)
        val latestVersion = parseVersion(latestVersion, maxLength)

        // Numeric comparison means "1.4" against "1.10" gives [1, 4] vs [1, 10], so 4 < 10 reports
        // an update.
        for (i in 0 until maxLength) {
            val curr = currentVersion[i]
            val latest = latestVersion[i]
            if (curr < latest) {
                return true
            }
            if (curr > latest) {
                return false
            }
        }

        // Both versions are equal
        return false
    }

    fun isUpdateRequired(): Boolean {
        return isUpdateAvailable() && !disabled
    }

    /**
     * The unsupported message takes precedence when both conditions hold.
     */
    fun getUpdateMessage(): String {
        return if (isVersionUnsupported())
            "You're on ${AppConfig.instance.appVersion}, This version is not supported by us, Please update to continue."
        else "You're on ${AppConfig.instance.appVersion}, Latest version is available on Store, Please update for smooth gameplay."
    }

    fun isVersionUnsupported(): Boolean {
        if (!isActive) {
            return false
        }
        val maxLength = maxVersionLength(AppConfig.instance.appVersion, unsupportedVersion)

        val currentVersion = parseVersion(AppConfig.instance.appVersion, maxLength)
        val unsupportedVersion = parseVersion(unsupportedVersion, maxLength)

        for (i in 0 until maxLength) {
            val curr = currentVersion[i]
            val unsupported = unsupportedVersion[i]
            if (curr < unsupported) {
                return true
            }
            if (curr > unsupported) {
                return false
            }
        }
        // Unlike isUpdateAvailable, equal versions count here, e.g. app "1.0" against
        // unsupportedVersion "1" compares [1, 0] with [1, 0] and is unsupported.
        return true
    }
}
