/*
 * Fetches and activates Firebase Remote Config values, then hands the string stored under a
 * manager-supplied key to a RemoteConfigManager. fetchConfig records that key, applies the
 * manager's minimum fetch interval and defaults, and starts fetchAndActivate. The completion
 * callback either saves that string and resets the manager, or logs an analytics error event when
 * the task failed.
 */
package app.core

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import analytics.AnalyticsManager
import app.remoteconfig.RemoteConfigManager
import model.AnalyticsEvent

class RemoteConfigFetcher {


    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Set by fetchConfig before the fetch starts, so the completion callback reads the key from
     * the most recent call.
     */
    private var configKey: String = ""

    private fun getConfigString(): String {
        return remoteConfig.getString(configKey)
    }

    private fun onFetchComplete(
        configManager: RemoteConfigManager,
        fetcher: RemoteConfigFetcher,
        task: Task<Boolean>
    ) {
        if (task.isSuccessful) {
            configManager.saveConfigJson(fetcher.getConfigString())
            configManager.reset()
        } else {
            AnalyticsManager.getInstance().logEnumEvent(
                AnalyticsEvent.REMOTE_CONFIG_FETCH_ACTIVATE_ERROR,
                emptyMap()
            )
        }
    }

    fun fetchConfig(activity: Activity, configManager: RemoteConfigManager) {
        configKey = configManager.remoteConfigKey
        val config = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(configManager.globalProperty.fetchTimeInSec)
            .build()
        remoteConfig.setConfigSettingsAsync(config)
        remoteConfig.setDefaultsAsync(configManager.getConfigMap())

        // The listener is scoped to the activity, so it is dropped if that activity stops before
        // the task completes.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(activity) { task ->
                onFetchComplete(configManager, this, task)
            }
    }

}
