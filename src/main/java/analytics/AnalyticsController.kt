package analytics

/** What the game logs: events with key/value pairs, and the start and end of a game. */
interface AnalyticsController {
    fun logEvent(event: String, vararg keyValues: String)
    fun logLevelStart(params: Map<String, String>)
    fun logLevelEnd(params: Map<String, String>)
}

class AnalyticsControllerImpl(private val manager: AnalyticsManager) : AnalyticsController {
    override fun logEvent(event: String, vararg keyValues: String) = manager.logEventPairs(event, arrayOf(*keyValues))

    override fun logLevelStart(params: Map<String, String>) = manager.logLevelStart(params)

    override fun logLevelEnd(params: Map<String, String>) = manager.logLevelEnd(params)
}
