package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A tariff's route items (TaxiTariff.RouteMeta): the meta of each route point, by index
 * (TaxiTariff.getRouteItem).
 */
data class TariffRouteMeta(
    @SerializedName("Options")
    val options: List<RoutePointMeta>? = null,
    // What the tariff asks of each route point, and how many points it takes (OrderFlowViewModel).
    @SerializedName("Points")
    val points: List<PointRequirement>? = null,
    @SerializedName("MaxPoints")
    val maxPoints: Int? = null,
) : Cloneable {
    public override fun clone(): TariffRouteMeta = TariffRouteMeta(options?.map { it.clone() }, points, maxPoints)

    fun points() = points

    fun maxPoints() = maxPoints

    // OrderRepository reads the most points as count and the route items as items.
    val count get() = maxPoints

    val items get() = options
}
