package unnamed

import com.priravik.analytics.data.models.dto.AnalyticsTransferConfigDto

class AnalyticsTransferConfigSerializer : yg8<AnalyticsTransferConfigDto>() {
}
