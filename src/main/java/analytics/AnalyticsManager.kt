/*
 * Sends each analytics call to two backends: AppAnalytics receives string-valued maps and Firebase
 * receives the same pairs as a Bundle of strings. A single lazily created instance is shared. init
 * must run before any log method because firebaseAnalytics is assigned only there. Level start and
 * end calls also open and close the "game_session" session, so they are expected in that order.
 */
package analytics

import android.content.Context
import android.os.Bundle
import app.analytics.AppAnalytics
import app.analytics.ReportFlags
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import model.AnalyticsEvent

open class AnalyticsManager protected constructor() {
    private var initialized = false
    protected lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {
        @Volatile private var INSTANCE: AnalyticsManager? = null

        /**
         * Double-checked locking: the volatile field is read again inside the lock, so two threads
         * cannot create separate instances.
         */
        fun getInstance() = INSTANCE ?: synchronized(this) {
            INSTANCE ?: AnalyticsManager()
                .also { INSTANCE = it }
        }
    }

    fun init(context: Context, flurryKey: String) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context)

        AppAnalytics.Builder()
            .setCrashlytics(false)
            .setAnalytics(true)
            .setLogging(true)
            .setReportMode(2)
            .setFlags(ReportFlags.FLAG_BOTH)
            .start(context, flurryKey)

        this.initialized = true
    }

    fun logLevelEnd(map: Map<String, Any>) {
        // AppAnalytics gets the enum name, while Firebase gets the lower-case "level_end" name for
        // the same event.
        AppAnalytics.trackEvent(AnalyticsEvent.LEVEL_END.name, map.mapValues { it.value.toString() } )
        val bundle = Bundle()
        for ((key, value) in map) {
            bundle.putString(key, value.toString())
        }
        firebaseAnalytics.logEvent("level_end", bundle)
        AppAnalytics.stopSession("game_session")
    }
    fun logLevelStart(map: Map<String, Any>) {
        AppAnalytics.trackEvent(AnalyticsEvent.LEVEL_START.name, map.mapValues { it.value.toString() })
        val bundle = Bundle()
        for ((key, value) in map) {
            bundle.putString(key, value.toString())
        }
        firebaseAnalytics.logEvent("level_start", bundle)
        AppAnalytics.startSession("game_session", true)
    }
    fun logEvent(faEvent: String, data: Map<String, Any>) {
        AppAnalytics.trackEvent(faEvent, data.mapValues { it.value.toString() })
        val bundle = Bundle()
        for ((key, value) in data) {
            bundle.putString(key, value.toString())
        }
        firebaseAnalytics.logEvent(faEvent, bundle)
    }
    // Expects alternating keys and values; an odd-sized array is ignored.
    fun logEventPairs(event: String, keyValues: Array<String>) {
        if (keyValues.size % 2 != 0) return
        val map = mutableMapOf<String, String>()
        val bundle = Bundle()
        // Example: ["mode", "classic", "players", "4"] yields mode=classic and players=4; a
        // repeated key keeps its last value in both the map and the bundle.
        for(i in keyValues.indices step 2){
            map[keyValues[i]] = keyValues[i + 1]
            bundle.putString(keyValues[i], keyValues[i + 1])
        }
        AppAnalytics.trackEvent(event, map)
        firebaseAnalytics.logEvent(event, bundle)
    }
    fun logEnumEvent(faEvent: AnalyticsEvent, data: Map<String, Any>){
        logEvent(faEvent.name, data)
    }
    fun logException(e: Throwable) {
        // Exceptions go only to Crashlytics, not to either analytics backend.
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
