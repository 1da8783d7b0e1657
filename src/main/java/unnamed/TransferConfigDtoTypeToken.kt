/*
 * Gson TypeToken subclass that captures AnalyticsTransferConfigDto as a runtime type for
 * deserializing.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.analytics.data.models.dto.AnalyticsTransferConfigDto

class TransferConfigDtoTypeToken : TypeToken<AnalyticsTransferConfigDto>()
