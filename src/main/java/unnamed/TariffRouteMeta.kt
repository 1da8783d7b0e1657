package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A tariff's route items (TaxiTariff.RouteMeta): the meta of each route point, by index
 * (TaxiTariff.getRouteItem).
 */
data class TariffRouteMeta(
    @SerializedName("Options")
    val options: List<RoutePointMeta>? = null,
    /** The most route points the tariff takes (inferred key). */
    @SerializedName("MaxCount")
    val count: Int? = null
) : Cloneable {
    public override fun clone(): TariffRouteMeta = TariffRouteMeta(options?.map { it.clone() }, count)

    // OrderRepository.fillPlaceholders reads the route items so.
    val items get() = options
}
