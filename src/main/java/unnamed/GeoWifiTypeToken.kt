package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.analytics.data.entity.data.GeoWiFiData

/**
 * Subclassing keeps the List<GeoWiFiData> type argument available at runtime, which a plain class
 * literal would lose to erasure.
 */
class GeoWifiTypeToken : TypeToken<List<GeoWiFiData>>()
