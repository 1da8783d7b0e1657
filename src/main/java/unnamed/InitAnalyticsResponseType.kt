/*
 * Store of InitAnalyticsResponseDto values with no behaviour beyond TypeToken.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.analytics.data.models.dto.InitAnalyticsResponseDto

internal class InitAnalyticsResponseType : TypeToken<InitAnalyticsResponseDto>()
