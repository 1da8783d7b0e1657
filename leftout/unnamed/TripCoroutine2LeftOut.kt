/*
 * TripCoroutine2's invokeSuspend case 2, moved here verbatim (18:00 decision): no file constructs
 * kind 2 (TripCoroutine collects with kinds 0 and 1). Left out of the build (see the README's list
 * of pending files); invokeSuspend's else keeps its when total. Case 1 followed in session 5: its
 * only builder, TripCoroutine's case 6, is left out too, and NavigationAction, OpenUrlAction,
 * OpenWebViewAction, RestartTripAction, BannerViewModel stand nowhere.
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

/*
 * TripCoroutine2 kind 0 (the map's trip events), moved verbatim (DECISION 2, s8-trip): its one
 * builder, TripCoroutine case 3, is left out, and TripEventCancelled/TripEventUpdated stand nowhere.
 */
private fun TripCoroutine2.invokeSuspendLeftOutMapEvents(activityRef: com.priravik.priravik.feature.trip.TripActivity, kind: Int): Any? {
        return when (kind) {
            0 -> {
                val event = value as TripEvent
                // The order job is cancelled and the trip cleared before the driver info is
                // refreshed, so the refresh reads the state left after the cancel.
                if (event is TripEventCancelled) {
                    val activityId = TripActivity.REQUEST_CODE
                    val viewModel = activityRef.viewModel
                    viewModel.orderJob?.cancel(null)
                    // Cleared after cancelling, so a null orderJob means no order job is tracked.
                    viewModel.orderJob = null
                    activityRef.clearTrip()
                    // Reset so that later location events (kind 2) skip the rotation marker until
                    // it is shown again.
                    activityRef.driverMarkerShown = false
                    val tripData = activityRef.viewModel.uiState.value
                    val hasLocation = !ColorUtils.isEmptyLocation(tripData?.driver?.location)
                    val drawable = activityRef.viewModel.uiState.value?.driver?.categoryCode
                    activityRef.updateDriverPosition(drawable, hasLocation)
                    val bottomSheetBehavior = activityRef.bottomSheet
                    bottomSheetBehavior?.state = 4
                } else if (event is TripEventUpdated) {
                    val activityId = TripActivity.REQUEST_CODE
                    val driver = activityRef.viewModel.uiState.value?.driver
                    val hasDriver = driver != null && !ColorUtils.isEmptyLocation(driver.location)
                    val drawable = driver?.categoryCode
                    activityRef.updateDriverPosition(drawable, hasDriver)
                }
                Unit
            }
            else -> Unit
        }
}
