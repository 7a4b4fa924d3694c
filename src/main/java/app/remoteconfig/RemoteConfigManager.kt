package app.remoteconfig

import app.core.AppConfig
import app.core.GameHost
import app.remoteconfig.model.AdsConfig
import app.remoteconfig.model.GlobalPropertyConfig
import app.remoteconfig.model.VersionConfig
import com.badlogic.gdx.utils.JsonReader
import com.badlogic.gdx.utils.SerializationException
import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import settings.Environment
import promo.PromoConfig

/**
 * Loads the platform config file, preferring a copy in external storage over the bundled local
 * one, then pushes the values into AppConfig and the host.
 */
class RemoteConfigManager(private val main: GameHost) {
    private lateinit var configFileName: String

    lateinit var remoteConfigKey: String

    enum class ConfigKey(val key: String) {
        GLOBAL_PROPERTY("globalProperty"),
        FORCE_UPDATE("forceUpdate"),
        ADS("ads"),
        CROSS_PROMO("xPromoDetails");
    }

    lateinit var globalProperty: GlobalPropertyConfig
    lateinit var forceUpdate: VersionConfig
    lateinit var ads: AdsConfig
    lateinit var xPromoDetails: PromoConfig

    /**
     * Helper method to determine which config file to load based on platform
     * @return The appropriate config file name for the current platform
     */
    private fun resolveConfigFileName(): String {
        // Every platform other than iOS reads the Android file.
        return when (Gdx.app.type) {
            Application.ApplicationType.iOS -> "config_ios.json"
            else ->"config_android.json"
        }
    }

    /**
     * Helper method to generate the remote config key based on environment and platform
     * @return The remote config key, or "stage" when no environment is set
     */
    private fun buildRemoteConfigKey(): String {
        // A missing environment returns "stage" as the whole key, with no platform or app name.
        val environment = when (AppConfig.instance.environment) {
            Environment.PROD ->"prod"
            Environment.STAGE, Environment.TEST ->"stage"
            null -> return "stage"
        }
        return when (Gdx.app.type) {
            // Example: report mode key "r", app name "game", production on Android gives
            // "com_r_game_android_prod". Platforms other than Android and iOS get an empty key.
            Application.ApplicationType.Android -> "com_${AppConfig.instance.reportMode.key}_${AppConfig.instance.appName}_android_$environment"
            Application.ApplicationType.iOS -> "com_${AppConfig.instance.reportMode.key}_${AppConfig.instance.appName}_ios_$environment"
            else -> ""
        }
    }

    private fun loadRemoteConfig() {
        val jsonReader = JsonReader()

        // Locating and loading configuration
        val bundledFile = Gdx.files.internal(configFileName)
        // The bundled file is kept apart so that a section missing from the chosen file can still
        // be taken from it.
        val localJsonValue = jsonReader.parse(bundledFile)
        // Try to parse config from external folder first, then fallback to local
        val externalFile = Gdx.files.external(configFileName)
        // The external copy is the one saveConfigJson writes. When it is absent, the bundled file
        // is read in both roles. (Not Gdx.files.local: on the desktop that is the directory an
        // internal file is looked up in first, so a saved copy would hide the bundled file.)
        var fileJsonValue = if (!externalFile.exists()) localJsonValue
            else try { jsonReader.parse(externalFile) } catch (e: SerializationException) { null }
        // An external file that parses to null, or not at all, falls back to the bundled file.
        if (fileJsonValue == null)
            fileJsonValue = localJsonValue

        //loading configuration value and initializing the respective config classes
        globalProperty = if(fileJsonValue.has(ConfigKey.GLOBAL_PROPERTY.key))
            GlobalPropertyConfig(fileJsonValue.get(ConfigKey.GLOBAL_PROPERTY.key))
        else GlobalPropertyConfig(localJsonValue.get(ConfigKey.GLOBAL_PROPERTY.key))
        forceUpdate = if(fileJsonValue.has(ConfigKey.FORCE_UPDATE.key))
            VersionConfig(fileJsonValue.get(ConfigKey.FORCE_UPDATE.key))
        else VersionConfig(localJsonValue.get(ConfigKey.FORCE_UPDATE.key))
        ads = if(fileJsonValue.has(ConfigKey.ADS.key))
            AdsConfig(fileJsonValue.get(ConfigKey.ADS.key))
        else AdsConfig(localJsonValue.get(ConfigKey.ADS.key))
        xPromoDetails = if(fileJsonValue.has(ConfigKey.CROSS_PROMO.key))
            PromoConfig(fileJsonValue.get(ConfigKey.CROSS_PROMO.key))
        else PromoConfig(localJsonValue.get(ConfigKey.CROSS_PROMO.key))

        xPromoDetails.bindHost(main)
        xPromoDetails.refresh()
        // This runs last because it reads every section assigned above.
        syncSettingsToGame()
    }

    /**
     * Syncs this RemoteConfigManager state to the AppConfig instance. This allows the game to access the config settings through AppConfig.
     */
    private fun syncSettingsToGame(){
        AppConfig.instance.let {
            it.appTitle = globalProperty.gameName
            it.setAdDisplayer(ads.settings)
            it.interstitialEnabled = globalProperty.isCoppaEnabled
            it.rewardedEnabled = globalProperty.isFundingChoiceEnabled
            it.adsPending = globalProperty.hasStore
            it.initialized = xPromoDetails.isEnabled()
            it.adsActive = globalProperty.isGenericConsentDialogEnabled
            // Samsung store builds clear the pending-ad flag just set from hasStore.
            if (it.isSamsungStore()) it.clearAdPending()
        }
        // The host is notified only after AppConfig holds the new values.
        main.applyRemoteSettings()
    }

    /**
     * Checks if the current app version requires an update based on remote config. This method compares the current app version with the latest version from the remote config.
     * @return true if current version is outdated and update is required, false otherwise
     */
    fun isUpdateRequired(): Boolean {
        // This and the other public readers touch lateinit sections, so they throw until
        // initialize has run.
        return forceUpdate.isUpdateRequired()
    }

    fun dispose(){
        xPromoDetails.dispose()
    }

    /**
     * Returns a map containing the remote config
     * @return Map containing remote config key-value pairs
     */
    fun getConfigMap(): Map<String, String> {
        val map = linkedMapOf<String, String>()
        // This always reads the bundled local file, never the external copy from saveConfigJson.
        // The map holds one entry under remoteConfigKey.
        val file = Gdx.files.internal(configFileName)
        map[remoteConfigKey] = file.readString()
        return map
    }

    fun isVersionUnsupported(): Boolean {
        return forceUpdate.isVersionUnsupported()
    }

    fun initialize() {
        // The file name and key must be set first, because loadRemoteConfig and getConfigMap read
        // these lateinit fields.
        configFileName = resolveConfigFileName()
        remoteConfigKey = buildRemoteConfigKey()
        loadRemoteConfig()
        // The host receives this manager only when consent is required.
        if (AppConfig.instance.consentRequired)
            main.fetchRemoteConfig(this)
    }

    fun getPromoItems() = xPromoDetails.items()

    /**
     * Determines whether cross promotion is enabled and the item at the specified index should be shown as cross promotion.
     * @param index The index of the item to check.
     * @return `true` if cross promotion is enabled and the item at the specified index should be shown as a cross promotion, `false` otherwise.
     */
    fun isCrossPromoAllowed(index: Int = 0) = xPromoDetails.isEnabled() && xPromoDetails.isPromoAllowed(index)

    fun reset() {
    }

    /**
     * Saves a JSON string to disk.
     * @param jsonString The JSON string to persist.
     */
    fun saveConfigJson(jsonString: String) {
        // Append is false, so the whole external file is replaced. The next load prefers it over
        // the bundled file.
        val file = Gdx.files.external(configFileName)
        file.writeString(jsonString, false)
    }
}
