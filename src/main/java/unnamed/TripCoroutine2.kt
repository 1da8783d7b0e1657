/*
 * Runs one of four trip-screen reactions as a coroutine body, chosen by kind: trip events, banner
 * navigation actions, driver location updates, and showing a services dialog. create copies the
 * instance with the new continuation and argument, and invoke runs that copy's invokeSuspend at
 * once with Unit, so each call works on a new object that holds its argument in value. The rest of
 * the file supplies the event and action types and the activity and map helpers that these
 * branches call: opening links, moving the driver marker, reading the camera bearing and drawing
 * the driver route.
 */
package unnamed

import android.content.Intent
import unnamed.CoroutineContinuation
import com.priravik.feature.webview.ui.WebViewActivity
import com.priravik.priravik.feature.trip.TripActivity
import unnamed.AppInfoProvider

internal class TripCoroutine2(
    val activity: TripActivity,
    var value: Any?,
    completion: CoroutineContinuation?
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Defaults to 3, the services-dialog branch, when the primary constructor is used; the
     * secondary constructor overrides it.
     */
    var kind: Int = 3


    constructor(activity: TripActivity, completion: CoroutineContinuation?, kind: Int) : this(activity, null, completion) {
        this.kind = kind
    }

    /**
     * For kinds 0 to 2 the copy takes the incoming argument as its value; any other kind keeps
     * this instance's value and ignores the argument, so a dialog-kind lambda always shows the
     * dialog it was built with.
     */
    override fun create(value: Any?, continuation: CoroutineContinuation): CoroutineContinuation {
        val activityRef = activity
        return when (kind) {
            0 -> TripCoroutine2(activityRef, continuation, 0).also { it.value = value }
            1 -> TripCoroutine2(activityRef, continuation, 1).also { it.value = value }
            2 -> TripCoroutine2(activityRef, continuation, 2).also { it.value = value }
            else -> TripCoroutine2(activityRef, this.value, continuation)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // invokeSuspend gets Unit, and every branch finishes without suspending and returns Unit.
        return (create(p1, p2 as CoroutineContinuation) as TripCoroutine2).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val activityRef = activity
        return when (kind) {
            0 -> {
                val event = value as TripEvent
                if (event is TripEventCancelled) {
                    val activityId = TripActivity.REQUEST_CODE
                    val viewModel = activityRef.viewModel
                    // On cancellation, order tracking stops, the trip is cleared and the
                    // driver-marker flag is reset before the driver position is redrawn from the
                    // current state.
                    viewModel.orderJob?.cancel(null)
                    viewModel.orderJob = null
                    activityRef.clearTrip()
                    activityRef.driverMarkerShown = false
                    val tripData = activityRef.viewModel.uiState.value
                    // hasLocation and the category code both come from the current UI state; when
                    // there is no driver, the code passed on is null.
                    val hasLocation = !ColorUtils.isEmptyLocation(tripData?.driver?.location)
                    val drawable = activityRef.viewModel.uiState.value?.driver?.categoryCode
                    activityRef.updateDriverPosition(drawable, hasLocation)
                    val bottomSheetBehavior = activityRef.bottomSheet
                    // The sheet is set to state 4 when it exists; a null bottom sheet is skipped.
                    bottomSheetBehavior?.state = 4
                } else if (event is TripEventUpdated) {
                    val activityId = TripActivity.REQUEST_CODE
                    val driver = activityRef.viewModel.uiState.value?.driver
                    // A null driver gives false without calling isEmptyLocation.
                    val hasDriver = driver != null && !ColorUtils.isEmptyLocation(driver.location)
                    val drawable = driver?.categoryCode
                    activityRef.updateDriverPosition(drawable, hasDriver)
                }
                Unit
            }
            1 -> {
                val mapAction = value as Pair<*, *>
                val original = mapAction.first as NavigationAction
                val navigationAction = mapAction.second as NavigationAction
                if (navigationAction is OpenUrlAction) {
                    val activityId = TripActivity.REQUEST_CODE
                    val source = activityRef.bannerViewModelDelegate.value.tokenSource
                    val urlRaw = navigationAction.url
                    // Only this exact login link gets the token appended: a token of abc123 yields
                    // the link followed by abc123, and every other URL is opened as given.
                    val adjustedUrl = if (urlRaw == "exampleapp://app?action=login") {
                        urlRaw + source.get()
                    } else urlRaw
                    CollectHelper.openLink(
                        activityRef,
                        adjustedUrl,
                        activityRef.getComponentManager().getAppId(),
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
            2 -> {
                val trip = value as DriverLocationEvent
                val newLocation = trip.location
                // Both names read the same trip.location, so the marker uses the event's single
                // point.
                val oldLocation = trip.location
                if (!ColorUtils.isEmptyLocation(newLocation)) {
                    // The marker is redrawn only for a non-empty location with a map controller
                    // present, and updateMarker itself skips a null drawable.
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
                // The rotation comes from the map camera's bearing, not from the event's bearing,
                // and is applied only once driverMarkerShown is set.
                if (activityRef.driverMarkerShown && !ColorUtils.isEmptyLocation(newLocation)) {
                    activityRef.mapController?.let { controller ->
                        val bearing = activityRef.getCurrentBearing()
                        val options = MarkerOptions(newLocation, bearing.toFloat(), 0L)
                        controller.markerManager.addMarker(options)
                    }
                }
                val route = activityRef.viewModel.uiState.value?.routePoints
                // The route is drawn only when the UI state has route points and the system
                // parameter is on; false is passed as its fallback.
                if (route != null && activityRef.clock.getBoolean("SHOW_ROUTE_FROM_DRIVER_TO_FIRST_POINT", false)) {
                    activityRef.drawRoute(route, trip.bearing)
                }
                Unit
            }
            else -> {
                // A value that is not a ServicesDialog becomes null and is still passed to
                // showServicesDialog.
                val dialog = value as? ServicesDialog
                dialog?.let {
                    // Both flags are set on the dialog before it is shown.
                    it.localBottomDialog = true
                    it.localAutoStart = true
                }
                val activityId = TripActivity.REQUEST_CODE
                activityRef.showServicesDialog(dialog)
                Unit
            }
        }
    }
}

/** the trip map's events (MapController.events, kind 0): the followed order cancelled, or updated. */
object TripEventCancelled : TripEvent

/**
 * For this event, kind 0 only redraws the driver position from the current state.
 */
object TripEventUpdated : TripEvent

/*
 * inferred from kind 1's lines: nothing in the tree holds them: the trip banner's navigation actions, each
 * with its own target; the banner's view model hands the token a login link takes (the session's).
 */
interface NavigationAction

class OpenUrlAction(val url: String, val source: String?) : NavigationAction

class OpenWebViewAction(val url: String) : NavigationAction

object RestartTripAction : NavigationAction

class BannerViewModel(val tokenSource: javax.inject.Provider<String>)

/**
 * The getter builds a new BannerViewModel on every read, and sessionInfo's token is read only when
 * the provider's get is called.
 */
internal val TripActivity.bannerViewModelDelegate: Lazy<BannerViewModel>
    get() = lazyOf(BannerViewModel { sessionInfo.token().orEmpty() })

/** The activity's app info (BaseActivity2.buildConfiguration), read under its component manager's name. */
private fun TripActivity.getComponentManager(): AppInfoProvider = buildConfiguration

/** A web page of the app (WebViewActivity) at [url]. */
private fun CommonUtils.Companion.createWebViewIntent(context: android.content.Context, url: String) =
    createWebViewIntent(context, WebViewRequest(url))

/** Opens [url] outside this app ([appId]) from the banner ([source] kept for its analytics, which send nothing). */
@Suppress("UNUSED_PARAMETER")
internal fun CollectHelper.openLink(activity: android.app.Activity, url: String, appId: String, source: String?) {
    val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
    // The intent is pinned to the first resolving activity from a package other than appId; if
    // every match is this app, or nothing matches, the intent stays implicit.
    activity.packageManager.queryIntentActivities(intent, 0)
        .firstOrNull { it.activityInfo.packageName != appId }
        ?.let { intent.setPackage(it.activityInfo.packageName) }
    // A failed start, such as no activity being able to handle the URL, is logged through AppLog
    // and not rethrown.
    runCatching { activity.startActivity(intent) }.onFailure { AppLog.error(this, it) }
}

/*
 * kind 2, the driver's location on the trip map; inferred from its lines: the event, the driver's
 * marker (IconMarkers) moved with its bearing (MapController.markerUpdater), and the driver's route (its line layer).
 */
class DriverLocationEvent(val location: LocationPoint, val bearing: Double) : TripEvent

object MapMarkerHelper {
    /** The marker [key] at [location] with the [drawable] icon; none without one ([rotation]: the marker's own). */
    @Suppress("UNUSED_PARAMETER")
    fun updateMarker(controller: MapController, context: android.content.Context, location: LocationPoint, drawable: Int?, rotation: Float, key: String) {
        // Nothing happens when drawable is null, so a driver without an icon gets no marker; the
        // rotation is not used.
        if (drawable != null) IconMarkers.addIcon(controller, context, key, location, drawable)
    }
}

class MarkerOptions(val point: LocationPoint, val bearing: Float, val time: Long)

/**
 * Lets the marker code reach the controller's markerUpdater through this name.
 */
internal val MapController.markerManager: UiCoordinator get() = markerUpdater

/** Moves the driver's marker to [options]' point, turned to its bearing. */
internal fun UiCoordinator.addMarker(options: MarkerOptions) {
    // Looks up the driver marker by its fixed key and returns without any change when the marker
    // is missing or is not a MapIconMarker.
    val marker = (target as Map<*, *>)["MARKER_CURRENT_DRIVER"] as? MapIconMarker ?: return
    // The bearing is stored as a Double on a copy of the location, and the copied marker is put
    // back under the marker's own tag.
    putAndNotify(marker.copy(location = options.point.copy(bearing = options.bearing.toDouble())), marker.tag)
}

/**
 * Falls back to 0.0 when there is no controller, map or camera position.
 */
internal fun TripActivity.getCurrentBearing(): Double = mapController?.map?.cameraPosition?.bearing ?: 0.0

/** Draws [route] on the trip map ([bearing]: the driver's, unused by the line). */
@Suppress("UNUSED_PARAMETER")
internal fun TripActivity.drawRoute(route: List<*>, bearing: Double) {
    val map = mapController ?: return
    // Entries that are not LocationPoint are dropped, so a mixed list draws only its points.
    val points = route.filterIsInstance<LocationPoint>().map { org.maplibre.android.geometry.LatLng(it.latitude, it.longitude) }
    // The line is tagged DRIVER_ROUTE, colored IconToPoint and 4 dp wide, converted to pixels for
    // this context.
    val line = MapLine("DRIVER_ROUTE", points, androidx.core.content.ContextCompat.getColor(this, com.pyaterochka.client.R.color.IconToPoint), DisplayUtils.dpToPx(4, this), 1f)
    // Every call stores the line under the same tag.
    map.solidLineUpdater.putAndNotify(line, line.tag)
}
