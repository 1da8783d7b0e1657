/*
 * Holds a route's origin, destination, category code and date, each nullable, which Gson writes
 * under the given JSON keys.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TariffsByRouteBody(
    @SerializedName("from") val from: RoutePoint?,
    @SerializedName("to") val to: RoutePoint?,
    @SerializedName("categoryCode") val categoryCode: String?,
    @SerializedName("date") val date: String?,
)
