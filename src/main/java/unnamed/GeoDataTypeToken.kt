/*
 * Fixes AnalyticsEvent.GeoData as the type argument of a TypeToken subclass.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.analytics.data.entity.AnalyticsEvent

internal class GeoDataTypeToken : TypeToken<AnalyticsEvent.GeoData>()
