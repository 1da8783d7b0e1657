/*
 * Fixes AnalyticsEvent.GeoData as the type argument of a yg8 subclass.
 */
package unnamed

import com.priravik.analytics.data.entity.AnalyticsEvent

internal class GeoDataTypeToken : yg8<AnalyticsEvent.GeoData>()
