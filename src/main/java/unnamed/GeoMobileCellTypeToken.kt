/*
 * Gives Gson the runtime type of a nullable list of nullable GeoMobileCellData.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.priravik.analytics.data.entity.data.GeoMobileCellData

class GeoMobileCellTypeToken : TypeToken<List<GeoMobileCellData?>?>()
