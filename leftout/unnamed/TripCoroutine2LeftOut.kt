/*
 * TripCoroutine2's invokeSuspend case 2, moved here verbatim (18:00 decision): no file constructs
 * kind 2 (TripCoroutine collects with kinds 0 and 1). Left out of the build (see the README's list
 * of pending files); invokeSuspend's else keeps its when total. Case 1 followed in session 5: its
 * only builder, TripCoroutine's case 6, is left out too, and NavigationAction, OpenUrlAction,
 * OpenWebViewAction, RestartTripAction, BannerViewModel stand nowhere. Kind 0 (the map's trip events) went back
 * in s18/trip.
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
            1 -> {
                // A pair of (original action, resolved action). A restart only happens when the
                // original was a web view action.
                val mapAction = value as Pair<*, *>
                val original = mapAction.first as NavigationAction
                val navigationAction = mapAction.second as NavigationAction
                if (navigationAction is OpenUrlAction) {
                    val activityId = TripActivity.REQUEST_CODE
                    val source = (activityRef.bannerViewModelDelegate.value as BannerViewModel).tokenSource
                    val urlRaw = navigationAction.url
                    // Only this exact login link gets the token appended. Any other URL is opened
                    // unchanged.
                    val adjustedUrl = if (urlRaw == "exampleapp://app?action=login") {
                        urlRaw + source.get()
                    } else urlRaw
                    CollectHelper.openLink(
                        activityRef,
                        adjustedUrl,
                        (activityRef.getComponentManager() as AndroidAppInfo).getAppId(),
                        navigationAction.source
                    )
                } else if (navigationAction is OpenWebViewAction) {
                    val webViewFlags = WebViewActivity.NO_FLAGS
                    val launchIntent = CommonUtils.createWebViewIntent(activityRef, navigationAction.url)
                    activityRef.startActivity(launchIntent)
                } else if (navigationAction is RestartTripAction && original is OpenWebViewAction) {
                    val intent = Intent(activityRef, TripActivity::class.java)
                    // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
                    intent.flags = 603979776
                    activityRef.startActivity(intent)
                }
                Unit
            }
            else -> Unit
        }
}
