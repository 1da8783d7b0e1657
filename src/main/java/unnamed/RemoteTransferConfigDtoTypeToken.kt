/*
 * Captures the AnalyticsTransferConfigDto type so Gson can read that type through this token.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import com.priravik.analytics.data.models.dto.AnalyticsTransferConfigDto

class RemoteTransferConfigDtoTypeToken : TypeToken<AnalyticsTransferConfigDto>() {
}
