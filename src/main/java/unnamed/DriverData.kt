/*
 * Holds one driver's map data: position, category code, drawable, bearing flag and gravity radius.
 */
package unnamed

data class DriverData(
    val location: LocationPoint?,
    val categoryCode: String?,
    val drawable: Int?,
    val isBearingAvailable: Boolean,
    val gravityRadius: Int
)
