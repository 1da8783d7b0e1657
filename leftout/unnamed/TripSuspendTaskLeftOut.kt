/*
 * TripSuspendTask's invokeSuspend cases 0, 3 and 4, moved here verbatim: no file constructs those
 * kinds, and their bodies copy library internals (kotlinx runBlocking over a deferred, datastore's
 * SharedPreferencesMigration key check, a restarting-job scope). Cases 2, 5-8, 10-13, 20 (with its
 * member updateTripMap) and 25-27 followed (18:00 decision): no file constructs those kinds either,
 * and their types (screen-state tracker, image preloader, summary store, chat initializer, trip map
 * state, listener registry, event relay ...) stand nowhere in the tree. Left out of the build (see
 * the README's list of pending files); invokeSuspend's else keeps its when total. Cases 14-18
 * (menu and banner analytics) followed in session 5: only SessionFlowCoroutine's left-out cases
 * built them, and MenuAnalytics, MenuItemClick, MenuEntryClick, NotificationMenuClick stand nowhere.
 * s22/ssd: cases 14-18 went back (the menu store's analytics, SessionFlowCoroutine 14-18 over MenuAnalytics).
 * s16/tcp: cases 5 (the notification sound) and 26 (the VPN dialog's dismiss) went back into TripSuspendTask.
 * s20/r3-misc: cases 2 (the screen on/off analytics, ScreenStateTracker.analytics) and 13 (SelectionViewModel's
 * selection) went back too.
 * Case 23 (car info and logo: CarInfoModel, CarLogoTarget, TripActivity.setCarInfo) and the old
 * else body (28 here: AppExecutors, ListenerOwner, ListenerTask) followed in session 6: no file
 * builds those kinds, and those names stand nowhere.
 * s22/sal: case 6 (the image preload: ImagePreloader) went back.
 * s24/tso: cases 10 (the account summary: AccountSummary, SummaryStore, SummaryState written) and 25 (a list handed
 * to a ListenerRegistry's listeners: ListListener = ProducerListener) went back.
 * s27/tcp: cases 4, 11, 12, 27 and the old else body (28) went back, over plain roles (TripSuspendTaskTypes.kt).
 * s28/tcp3: cases 7 (the splash's state), 8 (a state collector's combine) and 23 (the car info) went back, over plain roles too.
 */
package unnamed

import unnamed.AnalyticsTracker as Analytics
import unnamed.AnalyticsTracker
import unnamed.MapZoomTouchListener as MapButtonTouchListener
import kotlinx.coroutines.GlobalScope as GlobalCoroutineScope
import kotlinx.coroutines.CoroutineStart as LaunchStart
import coil.memory.MemoryCache.Key as MemoryCacheKey
import unnamed.TrackBannerClick as BannerClick
import coil.request.ImageRequest.Builder as ImageLoadRequestBuilder
import coil.size.ViewSizeResolver
import unnamed.LiveChatAvailability as CanOpenLiveChatUseCase
import unnamed.ServicesDialog as PanelSettings
import unnamed.NotificationKind as SoundSpec
import unnamed.AppInfoProvider as SoundSettings
import unnamed.CommonUtils2 as SoundUris
import kotlin.coroutines.CoroutineContext as DispatcherContext
import kotlinx.coroutines.CoroutineScope as CoroutineScopeLike
import unnamed.CollectHelper as FlowLaunch
import coil.ImageLoader as ImageLoaderImpl
import unnamed.CoroutineContinuation as SuspendContinuation
import unnamed.MenuItemType as MenuEntryType
import unnamed.ResultUtils as CoroutineSupport
import unnamed.SupportNavigation as SupportEvent
import unnamed.DisplayUtils as DisplayUnits
import unnamed.TicketExtra as TicketArgs
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.navigation.NavOptions
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.imageview.ShapeableImageView
import com.pyaterochka.client.R
import com.priravik.domain.model.tickets.Ticket
import com.priravik.feature.support.SupportActivity
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.feature.splash.SplashScreen
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.tools.StringExtension
import java.util.concurrent.CancellationException
import kotlin.coroutines.ContinuationInterceptor

internal fun TripSuspendTask.invokeLeftOut(result: Any?): Any? {
        return when (stateIndex) {
            0 -> {
                CoroutineSupport.throwOnFailure(result)
                val interceptor = (receiver as CoroutineScopeLike).coroutineContext[ContinuationInterceptor] as ContinuationInterceptor
                val deferred = DeferredFactory.create()
                val block = argument as Function2<*, *, *>
                // UNDISPATCHED runs the block on the calling thread until its first suspension, so
                // the deferred can already be complete here and the wait loop below is skipped.
                CoroutineLauncher.launchCoroutine(GlobalCoroutineScope, interceptor, LaunchStart.UNDISPATCHED, DeferredCompletionTask(deferred, block, null, 11))
                // The runBlocking result is returned on the first wait that isn't interrupted;
                // getCompleted is reached only when the deferred finished before the loop started.
                while (!deferred.isCompleted) {
                    try {
                        return CoroutineSupport.runBlocking(interceptor, SuspendBlockTask(deferred, null, 1))
                    } catch (e: InterruptedException) {
                        // an interrupted wait is retried until the deferred completes
                    }
                }
                deferred.getCompleted()
            }

            3 -> {
                CoroutineSupport.throwOnFailure(result)
                val names = (receiver as PreferencesSnapshot).asMap().keys.map { (it as PreferenceKey).name }
                val required = argument as Set<*>
                // true when any required key is missing from the snapshot
                var hasMissing = true
                // AllKeys is compared by identity, not by content; passing it always yields true.
                if (required !== AllKeys) {
                    hasMissing = required.any { !names.contains(it as String) }
                }
                hasMissing
            }

            20 -> updateTripMap(result)

            else -> Unit
        }
}

// TripSuspendTask's member for case 20, moved with it (nothing else calls it).
    private fun updateTripMap(result: Any?): Any {
        CoroutineSupport.throwOnFailure(result)
        val activity = receiver as TripActivity
        val camera = (argument as TripMapState).camera
        val map = activity.mapController
        // This setup runs on every update while the controller is null or not ready. The camera
        // move needs a controller, but the listeners, launches and observer below are registered
        // even without one.
        if (map == null || !map.isReady()) {
            val controller = activity.mapController
            if (controller != null) {
                // Offset worked example: a container height of 2000 and a panel height of 1000
                // give 2000 - 1000*3/5 = 1400, and the camera is shifted by 1400 - 2000/2 = 400.
                // The multiplication runs before the integer division, so a panel of 999 gives
                // 2997/5 = 599.
                val offset = activity.binding.mapContainer.measuredHeight - activity.peekHeight() * 3 / 5
                MapController.moveCamera(controller, camera, offset - activity.binding.mapContainer.measuredHeight / 2, 4)
                activity.binding.mapPlaceholder.visibility = 8
            }
            activity.setupMap()
            (activity.binding.zoomControls.zoomInButton as FloatingActionButton).setOnTouchListener(MapButtonTouchListener(activity, 0))
            (activity.binding.zoomControls.zoomOutButton as FloatingActionButton).setOnTouchListener(MapButtonTouchListener(activity, 1))
            val locationButton = activity.binding.zoomControls.myLocationButton as FloatingActionButton
            // The location button stays hidden until a last location is known.
            if (activity.locationCenter.getLocation() != null) {
                locationButton.visibility = 0
            } else {
                locationButton.visibility = 4
            }
            // Each launch and observer below is started again whenever this setup block runs.
            locationButton.setOnClickListener(TripClickListener(activity, 9))
            val routeButton: View = activity.binding.zoomControls.extraButton as FloatingActionButton
            activity.updateDriverPosition(null, false)
            routeButton.setOnClickListener(TripClickListener(activity, 10))
            CoroutineLauncher.launchDefault(activity, null, null, TripTask(activity, null, 3), 3)
            CoroutineLauncher.launchDefault(activity, null, null, TripTask(activity, null, 5), 3)
            val mapEvents = activity.viewModel.mapEvents
            val callbacks = TripCallbacks(activity, 8)
            mapEvents.observe(activity, ObserverAdapter(29, callbacks))
        }

        val state = argument as TripMapState
        val driverRoute = state.driverRoute
        // the driver's route takes precedence over the trip route
        val points = driverRoute?.points ?: state.route.points
        val markersMap = (receiver as TripActivity).mapController
        if (markersMap != null) {
            MapMarkers.showMarkers(markersMap, state.markers)
        }

        val pulsePoint = (argument as TripMapState).pulsePoint
        val tripActivity = receiver as TripActivity
        if (pulsePoint != null) {
            val animator = tripActivity.pulseAnimator
            if (animator != null) {
                val context = animator.activity as TripActivity
                // The pulse restarts only when its position changes. A flag value of null counts
                // as animations enabled, because only true disables them.
                if (animator.position != pulsePoint && FeatureFlags.get(FeatureKeys.DISABLE_MAP_ANIMATIONS) != true) {
                    (animator.bigCircle as MapAnimationLayer).cancel()
                    (animator.smallCircle as MapAnimationLayer).cancel()
                    (animator.outlineCircle as MapAnimationLayer).cancel()
                    // The new position is stored after the old circles are cancelled and before
                    // they restart, so the next update with the same point leaves the animation
                    // running.
                    animator.position = pulsePoint
                    (animator.bigCircle as MapAnimationLayer)
                        .start(
                            "PULSE_ANIMATION_BIG_CIRCLE",
                            PulseSpec(
                                pulsePoint, 0, DisplayUnits.dpToPx(6, context), DisplayUnits.dpToPx(12, context),
                                ((animator.primaryColor as Lazy<*>).value as Number).toInt(),
                                ((animator.primaryColor as Lazy<*>).value as Number).toInt(), 0, 0, 1000, 1200, true
                            ), PulseAnimationListener(animator, 0)
                        )
                    (animator.smallCircle as MapAnimationLayer)
                        .start(
                            "PULSE_ANIMATION_SMALL_CIRCLE",
                            PulseSpec(
                                pulsePoint, 0, DisplayUnits.dpToPx(3, context), DisplayUnits.dpToPx(5, context),
                                ((animator.secondaryColor as Lazy<*>).value as Number).toInt(),
                                ((animator.secondaryColor as Lazy<*>).value as Number).toInt(), 150, 100, 850, 1100, true
                            ), PulseAnimationListener(animator, 1)
                        )
                    (animator.outlineCircle as MapAnimationLayer)
                        .start(
                            "PULSE_ANIMATION_OUTLINE_CIRCLE",
                            PulseSpec(
                                pulsePoint, 1, DisplayUnits.dpToPx(3, context), DisplayUnits.dpToPx(40, context),
                                ((animator.primaryColor as Lazy<*>).value as Number).toInt(),
                                ((animator.outlineColor as Lazy<*>).value as Number).toInt(), 950, 150, 1100, 0, false
                            ), PulseAnimationListener(animator, 2)
                        )
                }
            }
        } else {
            // Without a pulse point the pulse animation is cleared rather than left at its last
            // position.
            tripActivity.pulseAnimator?.clear()
        }

        // The driver route is drawn only when the parameter is set, with false as its default.
        // Otherwise the driver's polylines and markers are removed before the trip route is drawn,
        // so the two are never shown together.
        if (driverRoute != null &&
            (receiver as TripActivity).clock.getBoolean("SHOW_ROUTE_FROM_DRIVER_TO_FIRST_POINT", false)
        ) {
            val owner = receiver as TripActivity
            owner.showDriverRoute(driverRoute, (owner.carAnimator.pathStateView.source.getValue() as CarPathState).path)
        } else {
            val route = (argument as TripMapState).route
            val owner = receiver as TripActivity
            val routeMap = owner.mapController
            if (routeMap != null) {
                MapPolylines.remove(routeMap, "ROUTE_TO_END")
                MapPolylines.remove(routeMap, "ROUTE_TO_START")
                MarkerLayers.remove(routeMap, "MARKER_DRIVER_START")
                MarkerLayers.remove(routeMap, "MARKER_DRIVER_END")
                SoundSpec.showPointMarkers(routeMap, owner, route.stops)
                RouteDrawer.draw(routeMap, owner, route.polyline, route.color, route.points, owner.getAppearance().isDarkTheme())
            }
        }

        val position = (argument as TripMapState).driverPosition
        if (position != null) {
            val owner = receiver as TripActivity
            owner.onDriverPositionChanged()
            if (FeatureFlags.get(FeatureKeys.DISABLE_MAP_ANIMATIONS) != true) {
                val animator = owner.carAnimator
                // A missing location becomes the zero point, which the checks below never animate.
                val location = position.location ?: GeoPoint(0.0, 0.0, 0.0, 15)
                val snapDistance = position.snapDistance
                val animate = position.animate
                val precision: Int? = 6
                // Path comparison, snapping and queuing run under the animator's lock, so
                // pathPoints, lastPoint and pendingPoints change together.
                synchronized(animator) {
                    var point = GeoConversions.toLatLng(location)
                    val path = points.map { GeoConversions.toLatLng(it as GeoPoint) }
                    val current = animator.pathPoints
                    // the stored path is replaced only when the new one differs from it
                    run updatePath@{
                        // An empty new path leaves the stored path and path state as they are. A
                        // path of the same size whose points all match to precision 6 returns
                        // early, so running moves are not cancelled.
                        if (path.isNotEmpty()) {
                            if (path.size == current.size) {
                                val size = path.size
                                var index = 0
                                while (true) {
                                    if (index >= size) {
                                        return@updatePath
                                    }
                                    if (!GeoMath.equalsApprox(path[index], current[index] as MapPoint, precision)) {
                                        break
                                    }
                                    index++
                                }
                            }
                            current.clear()
                            current.addAll(path)
                            // Moves still running on the old path are cancelled before the path
                            // state is reset, so they don't keep animating along a route that was
                            // replaced.
                            JobCancellation.cancelChildren(animator.scope.context)
                            val pathState = animator.pathState
                            // The compare-and-set loop replaces whatever value is current; the
                            // value read is only used as the expected value.
                            do {
                                val value = pathState.getValue()
                            } while (!pathState.compareAndSet(value, CarPathState(location, emptyList(), points)))
                        }
                    }
                    val nearest = GeoMath.nearestOnPath(point, path)
                    // The point snaps to the nearest point on the path only when it is closer than
                    // snapDistance; farther points keep their raw position.
                    if (GeoMath.distance(point, nearest) < snapDistance) {
                        point = nearest
                    }
                    // A point is skipped when it matches the last point, lies within 15 units of
                    // it, or is the zero point. The zero point is what a missing location becomes
                    // above, so a missing location never moves the car.
                    val isSame = GeoMath.equalsApprox(point, animator.lastPoint, precision) && !GeoMath.isZero(point)
                    val isClose = GeoMath.distance(point, animator.lastPoint) < 15.0
                    if (!isSame && !isClose && !GeoMath.isZero(point)) {
                        animator.lastPoint = point
                        // Steps start from the animator's current coordinates, not from lastPoint,
                        // so a move still in progress continues smoothly from where the car is
                        // now.
                        val start = MapPoint.of(animator.currentLatitude(), animator.currentLongitude())
                        val steps = CarMovementAnimator.interpolate(CarMovementAnimator.buildSteps(point, start, path), animate, start, point)
                        animator.pendingPoints.addAll(steps)
                        // A new move job is started only when none is animating; otherwise the
                        // steps are only appended to pendingPoints.
                        if (!animator.isAnimating()) {
                            animator.moveJob = CoroutineLauncher.launchDefault(animator.scope, null, null, CarMoveTask(animator, path, null, 13), 3)
                        }
                    }
                }
            }
        }

        val panelActivity = receiver as TripActivity
        val actionsAdapter = panelActivity.actionsAdapter
        if (actionsAdapter != null) {
            actionsAdapter.submit(
                (argument as TripMapState).actions,
                DefaultCallbacks(19),
                DefaultCallbacks(20),
                TripActionCallbacks(panelActivity, 6)
            )
        }
        val buttonActivity = receiver as TripActivity
        val lastPosition = (argument as TripMapState).driverPosition
        val hasLocation = !GeoConversions.isEmpty(lastPosition?.location)
        val focusPosition = (argument as TripMapState).driverPosition
        // The focus is null when there is no driver position, and hasLocation comes from the same
        // position's location.
        buttonActivity.updateDriverPosition(focusPosition?.focus, hasLocation)
        return Unit
    }
