/*
 * Holds the latest analytics config in a state flow that starts as null. Only saveConfig replaces
 * it, and it refuses configs whose appName is blank, logging either outcome through Timber.
 */
package unnamed

import com.priravik.analytics.data.models.PriravikAnalyticsConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AnalyticsConfigStore {
    val config: MutableStateFlow<PriravikAnalyticsConfig?> = MutableStateFlow(null)

    val configState: StateFlow<PriravikAnalyticsConfig?> get() = config

    suspend fun saveConfig(config: PriravikAnalyticsConfig): Boolean {
        if (config.appName.isBlank()) {
            val logger = timber.log.Timber.Forest
            logger.tag("PriravikAnalytics")
            logger.d("Application name is not set")
            return false
        }
        // A MutableStateFlow emit does not suspend, and a config equal to the current one does not
        // notify collectors again.
        this.config.emit(config)
        val logger = timber.log.Timber.Forest
        logger.tag("PriravikAnalytics")
        logger.d("Analytics config saved")
        return true
    }
}
