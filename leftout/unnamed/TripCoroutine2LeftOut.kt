/*
 * TripCoroutine2's invokeSuspend case 2, moved here verbatim (18:00 decision): no file constructs
 * kind 2 (TripCoroutine collects with kinds 0 and 1). Left out of the build (see the README's list
 * of pending files); invokeSuspend's else keeps its when total. Case 1 followed in session 5: its
 * only builder, TripCoroutine's case 6, is left out too, and NavigationAction, OpenUrlAction,
 * OpenWebViewAction, RestartTripAction, BannerViewModel stand nowhere. Kind 0 (the map's trip events) went back
 * in s18/trip, kind 1 (the banner's navigation actions) in s18/trip2.
 */
package unnamed

import com.priravik.priravik.feature.trip.TripActivity
import android.content.Intent
import com.priravik.feature.webview.ui.WebViewActivity

internal fun TripCoroutine2.invokeLeftOut(activityRef: TripActivity): Any? {
        return when (kind) {
            2 -> {
                val trip = value as DriverLocationEvent
                val newLocation = trip.location
                val oldLocation = trip.location
                // The driver marker is moved only when the event carries a non-empty location.
                if (!ColorUtils.isEmptyLocation(newLocation)) {
                    activityRef.mapController?.let { controller ->
                        val driverUi = activityRef.viewModel.uiState.value?.driver
                        MapMarkerHelper.updateMarker(
                            controller,
                            activityRef,
                            newLocation,
                            driverUi?.drawable,
                            0f,
                            "MARKER_CURRENT_DRIVER"
                        )
                    }
                }
                // True only after the driver marker was shown. The cancel branch of kind 0 resets
                // it.
                if (activityRef.driverMarkerShown) {
                    activityRef.mapController?.let { controller ->
                        val bearing = activityRef.getCurrentBearing()
                        // The bearing comes from the activity, while the route below uses the
                        // bearing from the event.
                        val options = MarkerOptions(newLocation, bearing.toFloat(), 0L)
                        controller.markerManager.addMarker(options)
                    }
                }
                val route = activityRef.viewModel.uiState.value?.routePoints
                // The driver route is drawn only when route points exist and the system parameter
                // is on; the default is off.
                if (route != null && activityRef.clock.getBoolean("SHOW_ROUTE_FROM_DRIVER_TO_FIRST_POINT", false)) {
                    activityRef.drawRoute(route, trip.bearing)
                }
                Unit
            }
            else -> Unit
        }
}
