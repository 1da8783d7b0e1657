/*
 * Holds one order's driver tracking state as read from JSON. The SerializedName keys map server
 * fields onto private fields: driver position and bearing, other drivers' positions, computed
 * roads, chain end point, route, status and category. Callers read them through getters. Only
 * calcRoad and driverBearing have setters, and orderId is a public var. The category code decides
 * the reported bearing, and equals, hashCode and toString cover all thirteen fields.
 */
package unnamed

import android.content.Context
import com.google.gson.annotations.SerializedName

class TrackOrder {
    /**
     * Has no SerializedName, so Gson matches it by the field name orderId.
     */
    var orderId: Long? = null
    @SerializedName("OrderUpdateDateTimeStamp")
    private val orderUpdateDateTimeStamp: Long? = null
    @SerializedName("DateCoord")
    private var dateCoord: String? = null
    @SerializedName("DriverLat")
    private var driverLat: Double? = null
    @SerializedName("DriverLon")
    private var driverLon: Double? = null
    @SerializedName("DriverBearing")
    private var driverBearing: Double? = 0.0
    @SerializedName("DriversPositions")
    private var driversPositions: List<DriverPosition>? = null
    @SerializedName("CalcRoadToStart")
    private var calcRoadToStart: String? = null
    @SerializedName("CalcRoad")
    private var calcRoad: String? = null
    @SerializedName("ChainOrderEndPoint")
    private var chainOrderEndPoint: GeoLocationDto? = null
    @SerializedName("Route")
    private var route: List<RouteItem>? = null
    @SerializedName("StatusCode")
    private var statusCode: String? = null
    @SerializedName("CategoryCode")
    private var categoryCode: String? = "CAR"

    fun getCalcRoad(): String? {
        return calcRoad
    }

    fun getCalcRoadToStart(): String? {
        return calcRoadToStart
    }

    fun getCategoryCode(): String? {
        return categoryCode
    }

    fun getChainOrderEndPoint(): GeoLocationDto? {
        return chainOrderEndPoint
    }

    fun getDriverBearing(): Double? {
        // Non-regular categories always read 0.0 whatever is stored. For example, FOOD_DELIVERY
        // contains DELIVERY and gives 0.0, while CAR returns the stored bearing, null included.
        return if (isRegularCategory) {
            driverBearing
        } else 0.0
    }

    /**
     * Compares field by field in declaration order and returns false at the first difference. Each
     * null-aware test treats two nulls as equal, and a null never equals a value.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is TrackOrder) {
            return false
        }
        val that: TrackOrder = o
        // orderId counts too, so two snapshots of one order match only when every tracked field
        // also matches.
        if ((if (orderId != null) orderId != that.orderId else that.orderId != null)) {
            return false
        }
        if ((if (orderUpdateDateTimeStamp != null) orderUpdateDateTimeStamp != that.orderUpdateDateTimeStamp else that.orderUpdateDateTimeStamp != null)) {
            return false
        }
        if ((if (dateCoord != null) dateCoord != that.dateCoord else that.dateCoord != null)) {
            return false
        }
        if ((if (driverLat != null) driverLat != that.driverLat else that.driverLat != null)) {
            return false
        }
        if ((if (driverLon != null) driverLon != that.driverLon else that.driverLon != null)) {
            return false
        }
        if ((if (driverBearing != null) driverBearing != that.driverBearing else that.driverBearing != null)) {
            return false
        }
        if ((if (driversPositions != null) driversPositions != that.driversPositions else that.driversPositions != null)) {
            return false
        }
        if ((if (calcRoadToStart != null) calcRoadToStart != that.calcRoadToStart else that.calcRoadToStart != null)) {
            return false
        }
        if ((if (calcRoad != null) calcRoad != that.calcRoad else that.calcRoad != null)) {
            return false
        }
        if ((if (chainOrderEndPoint != null) chainOrderEndPoint != that.chainOrderEndPoint else that.chainOrderEndPoint != null)) {
            return false
        }
        if ((if (route != null) route != that.route else that.route != null)) {
            return false
        }
        if ((if (statusCode != null) statusCode != that.statusCode else that.statusCode != null)) {
            return false
        }
        return if (categoryCode != null) categoryCode == that.categoryCode else that.categoryCode == null
    }

    fun getDriverLat(): Double? {
        return driverLat
    }

    fun getDriverLon(): Double? {
        return driverLon
    }

    fun getDriversPositions(): List<DriverPosition>? {
        return driversPositions
    }

    override fun hashCode(): Int {
        // A 31-based hash over the same fields as equals, with 0 for null, so equal objects hash
        // equally.
        var result: Int = if (orderId != null) orderId.hashCode() else 0
        result = 31 * result + (if (orderUpdateDateTimeStamp != null) orderUpdateDateTimeStamp.hashCode() else 0)
        result = 31 * result + (if (dateCoord != null) dateCoord.hashCode() else 0)
        result = 31 * result + (if (driverLat != null) driverLat.hashCode() else 0)
        result = 31 * result + (if (driverLon != null) driverLon.hashCode() else 0)
        result = 31 * result + (if (driverBearing != null) driverBearing.hashCode() else 0)
        result = 31 * result + (if (driversPositions != null) driversPositions.hashCode() else 0)
        result = 31 * result + (if (calcRoadToStart != null) calcRoadToStart.hashCode() else 0)
        result = 31 * result + (if (calcRoad != null) calcRoad.hashCode() else 0)
        result = 31 * result + (if (chainOrderEndPoint != null) chainOrderEndPoint.hashCode() else 0)
        result = 31 * result + (if (route != null) route.hashCode() else 0)
        result = 31 * result + (if (statusCode != null) statusCode.hashCode() else 0)
        result =
            31 * result + if (categoryCode != null) categoryCode.hashCode() else 0
        return result
    }

    /**
     * Delegates to ColorResolver.forCategory with the raw category code, null included, and
     * returns its Int unchanged.
     */
    fun getCategoryTitle(context: Context, isAccusative: Boolean): Int {
        return ColorResolver.forCategory(context, categoryCode, isAccusative)
    }

    fun getOrderUpdateDateTimeStamp(): Long? {
        return orderUpdateDateTimeStamp
    }

    fun getRoute(): List<RouteItem>? {
        return route
    }

    fun getStatusCode(): String? {
        return statusCode
    }

    /**
     * Regular means the code contains none of SERVICE, DELIVERY or DAILY_ESSENTIAL, anywhere in
     * the string and ignoring case. A null code is read as empty and so counts as regular, as does
     * SERVICE_CAR's opposite, e.g. plain CAR.
     */
    val isRegularCategory: Boolean
        get() {
            val code: String = categoryCode ?: ""
            return !code.contains("SERVICE", ignoreCase = true)
                    && !code.contains("DELIVERY", ignoreCase = true)
                    && !code.contains("DAILY_ESSENTIAL", ignoreCase = true)
        }

    fun setCalcRoad(calcRoad: String?) {
        this.calcRoad = calcRoad
    }

    /**
     * Takes a non-null value, so the stored bearing cannot be set back to null through here.
     */
    fun setDriverBearing(driverBearing: Double) {
        this.driverBearing = driverBearing
    }

    /**
     * Lists every field by name, including the private ones.
     */
    override fun toString(): String {
        return ("TrackOrder(orderId=" + orderId
                + ", orderUpdateDateTimeStamp=" + orderUpdateDateTimeStamp
                + ", dateCoord=" + dateCoord
                + ", driverLat=" + driverLat
                + ", driverLon=" + driverLon
                + ", driverBearing=" + driverBearing
                + ", driversPositions=" + driversPositions
                + ", calcRoadToStart=" + calcRoadToStart
                + ", calcRoad=" + calcRoad
                + ", chainOrderEndPoint=" + chainOrderEndPoint
                + ", route=" + route
                + ", statusCode=" + statusCode
                + ", categoryCode=" + categoryCode + ")")
    }
}
