package unnamed

import com.priravik.analytics.data.models.AnalyticsTransferConfig
import com.priravik.analytics.data.models.PriravikAnalyticsConfig

/** Where the analytics module gets its configuration (PriravikAnalyticsConfigLoader, SP id 40). */
interface AnalyticsConfigProvider {
    suspend fun loadTransferConfig(): AnalyticsTransferConfig?

    suspend fun buildAnalyticsConfig(): PriravikAnalyticsConfig?
}
