/*
 * Holds one map state for an order: route, highlighted and current locations, drivers' positions,
 * delivery timing, which map buttons show, and theme and snow flags.
 */
package unnamed

import unnamed.RouteInfo
import unnamed.RoutePoints as RouteData

data class OrderMapData(
    val routePoints: List<*>,
    val routeData: RouteData,
    val highlightLocation: LocationPoint?,
    val currentLocation: LocationPoint?,
    val isCurrentLocationVisible: Boolean,
    val driversPositions: List<*>,
    val deliveryTime: Int?,
    val feedTimeData: RouteInfo?,
    val buttonLocationVisibility: Boolean,
    val buttonRouteVisibility: Boolean,
    val buttonResetVisibility: Boolean,
    val isSearchMarkerActive: Boolean,
    val isDarkTheme: Boolean,
    val isShowSnow: Boolean
)
