/*
 * Runs many unrelated coroutine bodies through one suspend-lambda class, where the fixed
 * stateIndex picks the body: the trip map update, support navigation, image preloading, the car
 * info card, sound playback, dialog dismissal, menu and screen analytics, state-flow writes and
 * several launches. A caller builds a TripSuspendTask with its captured objects. invoke calls
 * create for a fresh copy and then invokeSuspend on it with Unit, so each body runs to its end in
 * that one call. The private factories below build the blocks that the bodies launch. The weak set
 * tripMapSetupDone is the only state shared across calls, and it limits the trip map's one-time
 * setup to once per screen.
 */
package unnamed


import unnamed.AnalyticsTracker as Analytics
import unnamed.AnalyticsTracker
import unnamed.MapZoomTouchListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.CoroutineStart
import coil.memory.MemoryCache
import unnamed.TrackBannerClick as BannerClick
import coil.request.ImageRequest
import coil.size.ViewSizeResolver
import unnamed.LiveChatAvailability as CanOpenLiveChatUseCase
import unnamed.ServicesDialog
import unnamed.NotificationKind
import unnamed.AppInfoProvider
import unnamed.CommonUtils2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import unnamed.CollectHelper as FlowLaunch
import coil.ImageLoader
import unnamed.MenuItemType as MenuEntryType
import unnamed.CountState as CountBadge
import com.priravik.feature.menu.presentation.ServiceItemClicked as MenuItemClick
import unnamed.InternalLinkItem as AppMenuItem
import unnamed.ExternalLinkItem as LinkMenuItem
import unnamed.MenuAction as AppMenuAction
import com.priravik.feature.menu.presentation.MenuItemClicked as MenuEntryClick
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
import unnamed.FlowSource2 as FlowSource
import unnamed.OnEachFlow as EachFlow
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.tools.StringExtension
import java.util.concurrent.CancellationException
import kotlin.coroutines.ContinuationInterceptor
import unnamed.VoipCallLayoutBinding
import unnamed.TripMapState2 as TripMapState
import unnamed.TripCoroutine as TripTask
import unnamed.TripActivityCallback as TripCallbacks
import unnamed.FeatureKey as FeatureKeys
import unnamed.PulseAnimator as MapAnimationLayer
import unnamed.Jobs as JobCancellation
import org.maplibre.android.geometry.LatLng

/** Case 1's launcher: the scheduler's signed-in user lazy (SP 108, its second). */
private val VoipCallLayoutBinding.launcher get() = inCallButtons

/** Case 16's link row: its section key names it. */
private val LinkMenuItem.name get() = key

/** Case 16's link-row step: BackgroundWorkCoroutine 2 (bLinkMenu with the row's name and count), run as the launched block. */
@Suppress("UNUSED_PARAMETER")
private fun LinkClickTask(tracker: MenuTracker, name: String, count: String?, completion: Any?): Function2<Any?, Any?, Any?> =
    { _, continuation -> FlowUtils.call(continuation as kotlin.coroutines.Continuation<*>) { BackgroundWorkCoroutine(tracker, name, count).invoke(tracker.scope) } }

/** Case 17's tapped menu entry (the menu store's MenuItemClicked). */
private val MenuEntryClick.entry get() = item

/** Trip screens whose map listeners, launches and observer are already registered. */
private val tripMapSetupDone: MutableSet<TripActivity> = java.util.Collections.newSetFromMap(java.util.WeakHashMap<TripActivity, Boolean>())

/** Case 2's analytics lazy (ScreenStateTracker.analytics), read as getValue(). */
private fun Lazy<*>.getValue(): Any? = value

/** Case 13's selection (SelectionViewModel.selection), read as getValue(). */
private fun kotlinx.coroutines.flow.StateFlow<*>.getValue(): Any? = value

/**
 * The stateIndex decides how create copies the task and which branch of invokeSuspend runs. For
 * most indexes, receiver and argument are the objects captured at construction, each cast to the
 * type its branch expects.
 */
class TripSuspendTask : SuspendLambdaBase, Function2<Any?, Any?, Any?> {
    /**
     * Set once in each constructor and never changed. Indexes that no branch names (0, 3 and 28)
     * fall to the listener-notice body at the end of invokeSuspend.
     */
    @JvmField
    val stateIndex: Int

    /**
     * For indexes 0, 1, 3, 4, 7, 8, 9, 10, 12, 26 and 27, create replaces this with the value
     * passed to invoke, such as the launching scope or the emitted event. For the other indexes it
     * keeps the captured object.
     */
    @JvmField
    var receiver: Any? = null

    /**
     * The captured object each branch casts to its own type. create always passes it unchanged to
     * the copy.
     */
    @JvmField
    val argument: Any?

    constructor(receiver: Any?, argument: Any?, completion: CoroutineContinuation?, stateIndex: Int) : super(2, completion) {
        this.stateIndex = stateIndex
        this.receiver = receiver
        this.argument = argument
    }

    /**
     * Leaves receiver null. create uses this form only for the indexes where it sets receiver to
     * the invoked value right afterwards.
     */
    constructor(argument: Any?, completion: CoroutineContinuation?, stateIndex: Int) : super(2, completion) {
        this.stateIndex = stateIndex
        this.argument = argument
    }

    /**
     * Applies one TripMapState to the TripActivity in receiver, in this order: one-time map setup,
     * markers, the pulse, the route, the car's movement, the action panel and the driver button.
     * Each step reads the controller again and skips map drawing while the controller is null. The
     * method always returns Unit.
     */
    private fun updateTripMap(result: Any?): Any {
        CoroutineSupport.throwOnFailure(result)
        val activity = receiver as TripActivity
        val camera = (argument as TripMapState).camera
        val map = activity.mapController
        // This setup runs on every update while the controller is null or not ready. The camera
        // move needs a controller, but the listeners, launches and observer below are registered
        // even without one, once per screen.
        if (map == null || !map.isReady()) {
            // This reads the controller again. Because of the check above, the camera moves only
            // when a controller exists but reports not ready. A null controller skips the move and
            // the placeholder.
            val controller = activity.mapController
            if (controller != null) {
                // Integer math with peekHeight * 3 computed first. With measuredHeight 2000 and
                // peekHeight 500, offset is 2000 - 300 = 1700, and the camera gets 1700 - 1000 =
                // 700 with the value 4.
                val offset = activity.binding.mapContainer.measuredHeight - activity.peekHeight() * 3 / 5
                MapController.moveCamera(controller, camera, offset - activity.binding.mapContainer.measuredHeight / 2, 4)
                // 8 is View.GONE, so the placeholder stops taking layout space once the camera has
                // moved.
                activity.binding.mapPlaceholder.visibility = 8
            }
            // add returns false when the activity is already in the set, so a second update skips
            // the listeners, launches and observer. Because the set is weak, a destroyed activity
            // can be collected without being removed.
            if (tripMapSetupDone.add(activity)) {
                activity.setupMap()
                (activity.binding.zoomControls.zoomInButton as FloatingActionButton).setOnTouchListener(MapZoomTouchListener(activity, 0))
                (activity.binding.zoomControls.zoomOutButton as FloatingActionButton).setOnTouchListener(MapZoomTouchListener(activity, 1))
                val locationButton = activity.binding.zoomControls.myLocationButton as FloatingActionButton
                // 0 is View.VISIBLE and 4 is View.INVISIBLE. With no known location, the button is
                // hidden but keeps its space.
                if (activity.locationCenter.getLocation() != null) {
                    locationButton.visibility = 0
                } else {
                    locationButton.visibility = 4
                }
                // Each launch and observer below is started only the first time this setup block runs.
                locationButton.setOnClickListener(MapButtonClickListener(activity, 9))
                val routeButton: View = activity.binding.zoomControls.extraButton as FloatingActionButton
                // Resets the driver button with no focus and no location. Later updates pass the
                // real values at the end of this method.
                activity.updateDriverPosition(null, false)
                routeButton.setOnClickListener(MapButtonClickListener(activity, 10))
                // These two TripTask launches, kinds 3 and 5, start in the activity's scope. The
                // guard above keeps a later update from starting duplicates.
                CoroutineLauncher.launchDefault(activity, null, null, TripTask(activity, null, 3), 3)
                CoroutineLauncher.launchDefault(activity, null, null, TripTask(activity, null, 5), 3)
                val mapEvents = activity.viewModel.mapEvents
                val callbacks = TripCallbacks(activity, 8)
                // The observer is bound to the activity as lifecycle owner, so mapEvents are
                // delivered only while that owner allows it.
                mapEvents.observe(activity, ObserverAdapter(29, callbacks))
            }
        }

        val state = argument
        val driverRoute = state.driverRoute
        // the driver's route takes precedence over the trip route
        val points = driverRoute?.points ?: state.route.points
        val markersMap = (receiver as TripActivity).mapController
        if (markersMap != null) {
            // Markers are drawn whenever a controller exists, whether or not it reported ready.
            MapMarkers.showMarkers(markersMap, state.markers)
        }

        // A non-null point restarts the pulse at its new place, and a null point clears it.
        val pulsePoint = argument.pulsePoint
        val tripActivity = receiver as TripActivity
        if (pulsePoint != null) {
            val animator = tripActivity.pulseAnimator
            if (animator != null) {
                val context = animator.activity as TripActivity
                // The comparison with != true treats a null flag as animations enabled. An update
                // with the same point leaves the running pulse alone.
                if (animator.position != pulsePoint && DebugSettings.get(FeatureKeys.DISABLE_MAP_ANIMATIONS) != true) {
                    (animator.bigCircle as MapAnimationLayer).cancel()
                    (animator.smallCircle as MapAnimationLayer).cancel()
                    (animator.outlineCircle as MapAnimationLayer).cancel()
                    // The new position is stored before the three layers start, so the next update
                    // with the same point does not restart them. The radii passed below go through
                    // dpToPx: 6 to 12 dp for the big circle, 3 to 5 dp for the small one and 3 to
                    // 40 dp for the outline.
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
            // With no pulse point, the animator's layers are cleared, and a missing animator means
            // nothing is done.
            tripActivity.pulseAnimator?.clear()
        }

        // The driver's route is drawn only when the state has one and the flag read through clock
        // is true. Otherwise the trip route is drawn, even when a driver route exists.
        if (driverRoute != null &&
            (receiver as TripActivity).clock.getBoolean("SHOW_ROUTE_FROM_DRIVER_TO_FIRST_POINT", false)
        ) {
            val owner = receiver as TripActivity
            // The current car path is read from the animator's path state flow, whose source is
            // the flow itself.
            owner.showDriverRoute(driverRoute, (owner.carAnimator.pathStateView.source.getValue() as CarPathState).path)
        } else {
            val route = argument.route
            val owner = receiver as TripActivity
            val routeMap = owner.mapController
            if (routeMap != null) {
                // Both driver-route polylines and markers are removed before the trip route is
                // drawn, so switching back from the driver route leaves none of its layers behind.
                MapPolylines.remove(routeMap, "ROUTE_TO_END")
                MapPolylines.remove(routeMap, "ROUTE_TO_START")
                MarkerLayers.remove(routeMap, "MARKER_DRIVER_START")
                MarkerLayers.remove(routeMap, "MARKER_DRIVER_END")
                NotificationKind.showPointMarkers(routeMap, owner, route.stops)
                // The theme flag comes from ColorUtils.isDark on the activity.
                RouteDrawer.draw(routeMap, owner, route.polyline, route.color, route.points, owner.getAppearance().isDarkTheme())
            }
        }

        val position = argument.driverPosition
        // With no driver position, the car and onDriverPositionChanged are both skipped for this
        // update.
        if (position != null) {
            val owner = receiver as TripActivity
            owner.onDriverPositionChanged()
            // When animations are disabled, the position callback still runs but the car marker is
            // not moved.
            if (DebugSettings.get(FeatureKeys.DISABLE_MAP_ANIMATIONS) != true) {
                val animator = owner.carAnimator
                // A missing location becomes (0, 0, 0). The isZero checks below then stop any move
                // toward it.
                val location = position.location ?: LocationPoint(0.0, 0.0, 0.0)
                val snapDistance = position.snapDistance
                val animate = position.animate
                val precision: Int? = 6
                // Locking on the animator keeps two updates from interleaving their changes to
                // pathPoints, lastPoint, pendingPoints and moveJob.
                synchronized(animator) {
                    var point = GeoConversions.toLatLng(location)
                    val path = points.map { GeoConversions.toLatLng(it as GeoPoint) }
                    val current = animator.pathPoints
                    // the stored path is replaced only when the new one differs from it
                    run updatePath@{
                        // An empty new path keeps the stored path and its state unchanged.
                        if (path.isNotEmpty()) {
                            // Equal sizes with every point matching return early, so the running
                            // animation continues. If the sizes differ, the comparison is skipped
                            // and the path is replaced.
                            if (path.size == current.size) {
                                val size = path.size
                                var index = 0
                                while (true) {
                                    if (index >= size) {
                                        return@updatePath
                                    }
                                    // Points are compared at precision 6. The first mismatch
                                    // breaks out of the loop and falls through to the replacement.
                                    if (!GeoMath.equalsApprox(path[index], current[index] as LatLng, precision)) {
                                        break
                                    }
                                    index++
                                }
                            }
                            current.clear()
                            current.addAll(path)
                            // Jobs still running in the animator's scope are cancelled, which
                            // stops any movement along the old path.
                            JobCancellation.cancelChildren(animator.scope.context)
                            val pathState = animator.pathState
                            // This retries compareAndSet until it wins, so the new state holds the
                            // raw route points with an empty list even if another writer changed
                            // the value in between.
                            do {
                                val value = pathState.getValue()
                            } while (!pathState.compareAndSet(value, CarPathState(location, emptyList(), points)))
                        }
                    }
                    // Snapping example: with snapDistance 20 and the nearest path point 8 away,
                    // the car is placed on the path. At 25 away, the raw point is kept.
                    val nearest = GeoMath.nearestOnPath(point, path)
                    if (GeoMath.distance(point, nearest) < snapDistance) {
                        point = nearest
                    }
                    // isSame is true when the point matches the last drawn point at precision 6
                    // and the point is not zero.
                    val isSame = GeoMath.equalsApprox(point, animator.lastPoint, precision) && !GeoMath.isZero(point)
                    // The 15.0 is measured in GeoMath.distance's units. Moves shorter than that
                    // are dropped and lastPoint is not updated.
                    val isClose = GeoMath.distance(point, animator.lastPoint) < 15.0
                    // Example: a point 40 away from lastPoint that is not zero is animated. A
                    // point 10 away is dropped, and so is a zero point.
                    if (!isSame && !isClose && !GeoMath.isZero(point)) {
                        animator.lastPoint = point
                        // The steps start at the animator's current displayed coordinates, not at
                        // lastPoint, so a move that is still in flight continues smoothly.
                        val start = LatLng(animator.currentLatitude(), animator.currentLongitude())
                        val steps = CarMovementAnimator.interpolate(CarMovementAnimator.buildSteps(point, start, path), animate, start, point)
                        // New steps are queued behind any pending steps. A new move job starts
                        // only when no animation is running, so one job consumes the queue.
                        animator.pendingPoints.addAll(steps)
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
            // The panel's actions are submitted whenever the adapter exists, and a null adapter
            // means this update shows no actions.
            actionsAdapter.submit(
                argument.actions,
                DefaultCallbacks(19),
                DefaultCallbacks(20),
                TripActionCallbacks(panelActivity, 6)
            )
        }
        val buttonActivity = receiver as TripActivity
        val lastPosition = argument.driverPosition
        // hasLocation is false when the position or its location is missing or empty.
        val hasLocation = !GeoConversions.isEmpty(lastPosition?.location)
        val focusPosition = argument.driverPosition
        // Sets the driver button from this state's focus and location. A null position gives a
        // null focus with hasLocation false.
        buttonActivity.updateDriverPosition(focusPosition?.focus, hasLocation)
        return Unit
    }

    /**
     * Returns a fresh copy with the same stateIndex and argument. For the indexes that call also,
     * the copy's receiver becomes value. The else branch maps any index above 27 to 28.
     */
    override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation {
        return when (stateIndex) {
            0 -> TripSuspendTask(argument, completion, 0).also { it.receiver = value }
            1 -> TripSuspendTask(argument, completion, 1).also { it.receiver = value }
            2 -> TripSuspendTask(receiver, argument, completion, 2)
            3 -> TripSuspendTask(argument, completion, 3).also { it.receiver = value }
            4 -> TripSuspendTask(argument, completion, 4).also { it.receiver = value }
            5 -> TripSuspendTask(receiver, argument, completion, 5)
            6 -> TripSuspendTask(receiver, argument, completion, 6)
            7 -> TripSuspendTask(argument, completion, 7).also { it.receiver = value }
            8 -> TripSuspendTask(argument, completion, 8).also { it.receiver = value }
            9 -> TripSuspendTask(argument, completion, 9).also { it.receiver = value }
            10 -> TripSuspendTask(argument, completion, 10).also { it.receiver = value }
            11 -> TripSuspendTask(receiver, argument, completion, 11)
            12 -> TripSuspendTask(argument, completion, 12).also { it.receiver = value }
            13 -> TripSuspendTask(receiver, argument, completion, 13)
            14 -> TripSuspendTask(receiver, argument, completion, 14)
            15 -> TripSuspendTask(receiver, argument, completion, 15)
            16 -> TripSuspendTask(receiver, argument, completion, 16)
            17 -> TripSuspendTask(receiver, argument, completion, 17)
            18 -> TripSuspendTask(receiver, argument, completion, 18)
            19 -> TripSuspendTask(receiver, argument, completion, 19)
            20 -> TripSuspendTask(receiver, argument, completion, 20)
            21 -> TripSuspendTask(receiver, argument, completion, 21)
            22 -> TripSuspendTask(receiver, argument, completion, 22)
            23 -> TripSuspendTask(receiver, argument, completion, 23)
            24 -> TripSuspendTask(receiver, argument, completion, 24)
            25 -> TripSuspendTask(receiver, argument, completion, 25)
            26 -> TripSuspendTask(argument, completion, 26).also { it.receiver = value }
            27 -> TripSuspendTask(argument, completion, 27).also { it.receiver = value }
            else -> TripSuspendTask(receiver, argument, completion, 28)
        }
    }

    /**
     * Builds the copy for p1 and runs its body at once with Unit. Each body finishes without
     * suspending, so the body's return value is returned directly.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as CoroutineContinuation) as TripSuspendTask).invokeSuspend(Unit)
    }

    /**
     * Picks the body by stateIndex. Each body returns Unit, or null after noWhenBranchMatched, or
     * for 8 and 12 the value of the launch call.
     */
    override fun invokeSuspend(result: Any?): Any? {
        return when (stateIndex) {
            1 -> {
                val scope = receiver as CoroutineScope
                CoroutineSupport.throwOnFailure(result)
                val owner = argument as VoipCallLayoutBinding
                // Starts SuspendBlockTask kind 2 for the binding in the given scope. The
                // dispatchers come from the binding's lazy, which is read here.
                AndroidUtils.buildFlowWithDefaults(
                    (owner.launcher as Lazy<*>).value as CoroutineDispatchers,
                    scope,
                    null,
                    SuspendBlockTask(owner, null, 2),
                    10
                )
                Unit
            }

            6 -> {
                CoroutineSupport.throwOnFailure(result)
                // Warms the image cache for one URL. The URL is the request data and both cache
                // keys, which is how index 23 later finds the logo by URL in the memory and disk
                // caches.
                val preloader = receiver as ImagePreloader
                val imageLoader = preloader.imageLoader
                val context = preloader.context
                val url = argument as String
                val outcome = runCatching {
                    // A blank URL enqueues nothing.
                    if (!url.isBlank()) {
                        val builder = ImageRequest.Builder(context)
                        builder.data(url)
                        builder.memoryCacheKey(url)
                        builder.diskCacheKey(url)
                        builder.target(ImageTargetAdapter(21))
                        val request = builder.build()
                        imageLoader.enqueue(request)
                    }
                }
                // Failures in building or enqueuing the request are logged and swallowed, so the
                // body still returns Unit.
                val error = outcome.exceptionOrNull()
                if (error != null) {
                    AppLog.logError(imageLoader, error)
                }
                Unit
            }

            7 -> {
                val state = receiver as ScreenState?
                CoroutineSupport.throwOnFailure(result)
                (argument as SplashScreen2).handleState(state)
                Unit
            }

            8 -> {
                val scope = receiver as CoroutineScope
                CoroutineSupport.throwOnFailure(result)
                val collector = argument as StateCollector
                // First starts StateCollectorTask kind 0 on the collector's launcher. Then it
                // combines the collector's state with the observed source and runs kind 1 for each
                // combined value in the given scope.
                LauncherExtensions.launchOn(
                    collector.launcher.getValue() as CoroutineLauncher,
                    scope,
                    null,
                    StateCollectorTask(collector, null, 0),
                    10
                )
                val state = collector.state
                val source = (collector.sourceProvider.getValue() as FlowSource).observe()
                val transform = CombineTransform(3, 4, null)
                val combined = CombinedFlow(state, source, transform, 0)
                val task = StateCollectorTask(collector, null, 1)
                FlowLaunch.launchIn(EachFlow(combined, task, 3), scope)
            }

            9 -> {
                val event = receiver as SupportEvent?
                CoroutineSupport.throwOnFailure(result)
                val activity = argument as SupportActivity
                // A null event is treated as an unmatched case: noWhenBranchMatched is called and
                // the body returns null.
                if (event == null) {
                    AppLog.noWhenBranchMatched()
                    return null
                }
                val destination = event.destination
                val navController = activity.navController
                // Without a NavController, every destination is ignored and the body returns Unit.
                if (navController != null) {
                    val target: Pair<Int, Bundle?> = when {
                        destination is LiveChatDestination -> Pair(R.id.livechat, null)
                        destination is TicketDestination -> {
                            val bundle = Bundle()
                            // For example, a TicketDestination with id 42 navigates to R.id.ticket
                            // with TICKET_ID_ARG set to 42L in the bundle.
                            bundle.putLong("TICKET_ID_ARG", destination.ticketId)
                            Pair(R.id.ticket, bundle)
                        }

                        destination == TicketListDestination -> Pair(R.id.fragment_ticket_list, null)
                        // the rider's chats are the ticket list (AsyncTaskLambda 15's ChatListDestination); support
                        // unavailable (live chat off) stays on the support home, which then hides its live chat card.
                        destination == ChatListDestination -> Pair(R.id.fragment_ticket_list, null)
                        // Unavailable and SupportHome return Unit at once, so no navigation and no
                        // back-stack change happens for them.
                        destination == UnavailableDestination -> return Unit
                        destination == AuthorizationDestination -> Pair(R.id.fragment_authorization, null)
                        destination == SupportHomeDestination -> return Unit
                        else -> {
                            // Any other destination type is reported as unmatched and the body
                            // returns null.
                            AppLog.noWhenBranchMatched()
                            return null
                        }
                    }
                    val destinationId = target.first
                    val args = target.second
                    // pop back to the graph's start destination before navigating
                    // Popping to the graph's start destination inclusively clears the back stack
                    // before the new screen is shown.
                    val options = NavOptions.Builder()
                        .setPopUpTo(navController.graph.startDestinationId, true, false)
                        .setLaunchSingleTop(false)
                        .setRestoreState(false)
                        .build()
                    navController.navigate(destinationId, args, options)
                }
                Unit
            }

            19 -> {
                CoroutineSupport.throwOnFailure(result)
                // Hands the command intent to the tracking service.
                val service = receiver as TrackingService
                val intent = argument as Intent
                service.handleCommand(intent)
                Unit
            }

            // The trip map update is kept in its own method.
            20 -> updateTripMap(result)

            21 -> {
                val ticket = argument as Ticket
                CoroutineSupport.throwOnFailure(result)
                val activity = receiver as TripActivity
                // With live chat enabled, the ticket opens inside the support screen. Otherwise
                // TicketActivity starts with the ticket's fields copied into TicketArgs and
                // new_ticket set to false.
                if (activity.liveChatAvailability.isLiveChatEnabled()) {
                    SupportEvent.openSupport(activity, TicketDestination(ticket.id))
                } else {
                    val id = ticket.id
                    val baseId = ticket.baseId
                    val status = ticket.status
                    val noteTypeId = ticket.noteTypeId
                    val noteType = ticket.noteType
                    val closed = ticket.isClosed
                    val ticketArgs = TicketArgs(id, baseId, status, noteTypeId, noteType, closed)
                    val intent = Intent(activity, TicketActivity::class.java)
                    intent.putExtra("new_ticket", false)
                    intent.putExtra("ticket_extra", ticketArgs)
                    activity.startActivity(intent)
                }
                Unit
            }

            22 -> {
                CoroutineSupport.throwOnFailure(result)
                val activity = receiver as TripActivity
                // With live chat enabled, the support home opens. Otherwise feedback opens for the
                // Long held in argument.
                if (activity.liveChatAvailability.isLiveChatEnabled()) {
                    SupportEvent.openSupport(activity, SupportHomeDestination)
                } else {
                    FeedbackNavigation.openFeedback(activity, argument as Long)
                }
                Unit
            }

            23 -> {
                CoroutineSupport.throwOnFailure(result)
                val activity = receiver as TripActivity
                val model = argument as CarInfoModel
                // Builds the car card. The title comes from the logo bitmap if one is cached, the
                // logo is fetched when the cache has none, and then the driver photo, the waiting
                // timer and the comment are filled in.
                val imageLoader = activity.imageLoader
                val logoUrl = model.logoUrl
                val waiting = model.waiting
                val active = model.active
                val plate = model.plate
                val formatter = model.titleFormatter
                if (!logoUrl.isBlank()) {
                    // the logo is taken from the memory cache, then from the disk cache
                    val cached = runCatching {
                        if (!logoUrl.isBlank()) {
                            val loader = imageLoader
                            val entry = loader.memoryCache?.get(MemoryCache.Key(logoUrl))
                            if (entry != null) {
                                entry.bitmap
                            } else {
                                // The disk snapshot is closed by use after its file path is read.
                                // With no snapshot, decodeFile gets an empty path, which
                                // BitmapFactory answers with null.
                                val path = loader.diskCache?.openSnapshot(logoUrl)?.use { it.data.toFile().path }
                                BitmapFactory.decodeFile(path ?: "")
                            }
                        } else {
                            null
                        }
                    }
                    // A cache failure counts the same as a cache miss, so bitmap is null.
                    val bitmap = cached.getOrNull()
                    runCatching {
                        // The formatter runs twice: once with the bitmap for the title, and once
                        // with null for the plain text. Errors in this block are swallowed.
                        val title = formatter.invoke(activity, bitmap) as SpannableString
                        val text = (formatter.invoke(activity, null) as SpannableString).toString()
                        activity.setCarInfo(plate, title, text)
                        activity.setCarInfoActive(active)
                    }
                    // With no cached logo, a network request is enqueued whose target is
                    // CarLogoTarget. The card already shows its text without the logo.
                    if (bitmap == null) {
                        val loading = runCatching {
                            if (!logoUrl.isBlank()) {
                                val builder = ImageRequest.Builder(activity)
                                builder.data(logoUrl)
                                builder.memoryCacheKey(logoUrl)
                                builder.diskCacheKey(logoUrl)
                                builder.target(CarLogoTarget(imageLoader, imageLoader, model, activity, 22))
                                val request = builder.build()
                                imageLoader.enqueue(request)
                            } else {
                                val title = formatter.invoke(activity, null) as SpannableString
                                val text = (formatter.invoke(activity, null) as SpannableString).toString()
                                activity.setCarInfo(plate, title, text)
                                activity.setCarInfoActive(active)
                            }
                        }
                        // If building or enqueuing fails, the error is logged and the text-only
                        // card is set again.
                        val error = loading.exceptionOrNull()
                        if (error != null) {
                            AppLog.logError(imageLoader, error)
                            runCatching {
                                val title = formatter.invoke(activity, null) as SpannableString
                                val text = (formatter.invoke(activity, null) as SpannableString).toString()
                                activity.setCarInfo(plate, title, text)
                                activity.setCarInfoActive(active)
                            }
                        }
                    }
                } else {
                    // A blank logo URL means the card is set once with text only.
                    runCatching {
                        val title = formatter.invoke(activity, null) as SpannableString
                        val text = (formatter.invoke(activity, null) as SpannableString).toString()
                        activity.setCarInfo(plate, title, text)
                        activity.setCarInfoActive(active)
                    }
                }

                val photoLoader = activity.imageLoader
                val photoUrl = model.photoUrl
                val photoView: ShapeableImageView = activity.binding.driverPhoto
                val context = photoView.context
                val request = ImageRequest.Builder(context)
                request.data(photoUrl)
                request.memoryCacheKey(photoUrl)
                request.diskCacheKey(photoUrl)
                // The photo is requested at the size of its view and shown in it, and
                // PhotoLoadListener2 kind 13 gets the load events.
                request.size(ViewSizeResolver(photoView))
                request.target(photoView)
                request.listener(PhotoLoadListener2(activity, 13))
                photoLoader.enqueue(request.build())

                // The container is hidden through setWaitingVisible(false) before max and progress
                // change. The progress animates only if the container was already visible (0 is
                // View.VISIBLE), and then it is shown.
                if (waiting.visible) {
                    activity.setWaitingVisible(false)
                    activity.binding.waitTimeProgress.max = waiting.max
                    val binding = activity.binding
                    binding.waitTimeProgress.setProgress(waiting.progress, binding.waitTimeContainer.visibility == 0)
                    activity.binding.waitTimeContainer.visibility = 0
                    activity.setWaitingVisible(true)
                } else {
                    activity.binding.waitTimeContainer.visibility = 8
                    activity.setWaitingVisible(false)
                }

                // A blank comment hides the view. Otherwise its HTML is rendered through
                // StringExtension.fromHtml.
                val comment = model.comment.takeUnless { it.isBlank() }
                if (comment != null) {
                    activity.binding.carComment.text = StringExtension.fromHtml(comment)
                    activity.binding.carComment.visibility = 0
                } else {
                    activity.binding.carComment.visibility = 8
                }
                Unit
            }

            24 -> {
                CoroutineSupport.throwOnFailure(result)
                val activity = receiver as TripActivity
                val settings = argument as ServicesDialog
                // The dialog is shown in place (not as a bottom dialog) and does not start by itself.
                val disabled = false
                settings.localBottomDialog = disabled
                settings.localAutoStart = disabled
                activity.showServicesDialog(settings)
                Unit
            }

            5 -> {
                CoroutineSupport.throwOnFailure(result)
                val player = receiver as SoundPlayer
                // Audio focus is requested before playback starts. A missing AudioManager or any
                // error in the request is ignored, and playback goes on.
                runCatching {
                    val audioManager = player.getAudioManager()
                    if (audioManager != null) {
                        audioManager.requestAudioFocus(
                            AudioFocusRequest.Builder(3)
                                .setAudioAttributes(AudioAttributes.Builder().setLegacyStreamType(3).build())
                                .build()
                        )
                    }
                }
                val mediaPlayer = (receiver as SoundPlayer).getMediaPlayer()
                if (mediaPlayer != null) {
                    val owner = receiver as SoundPlayer
                    val context = owner.context
                    val sound = argument as NotificationKind
                    val settings = owner.settingsProvider.get()
                    // The data source is the notification sound URI chosen for this kind, the
                    // context and the settings from the provider.
                    mediaPlayer.setDataSource(context, CommonUtils2.getNotificationSoundUri(sound, context, settings as AppInfoProvider))
                }
                (receiver as SoundPlayer).getMediaPlayer()?.prepare()
                (receiver as SoundPlayer).getMediaPlayer()?.start()
                (receiver as SoundPlayer).currentSound = argument as NotificationKind
                Unit
            }

            26 -> {
                val scope = receiver as CoroutineScope
                CoroutineSupport.throwOnFailure(result)
                val activity = argument as FragmentActivity?
                val outcome = runCatching {
                    // Finds the dialog by the tag VPN_DIALOG_TAG. A null activity, a missing
                    // fragment or a fragment that is not a DialogFragment means nothing is
                    // dismissed.
                    val fragment = activity?.supportFragmentManager?.findFragmentByTag("VPN_DIALOG_TAG")
                    val dialog = fragment as? DialogFragment
                    dialog?.dismissAllowingStateLoss()
                }
                val error = outcome.exceptionOrNull()
                if (error != null) {
                    // The CancellationException is rethrown so that coroutine cancellation still
                    // propagates, because java.util.concurrent.CancellationException is the type
                    // coroutines use on the JVM. Other errors are logged against the scope.
                    if (error is CancellationException) {
                        throw error
                    }
                    AppLog.logError(scope, error)
                }
                Unit
            }

            27 -> {
                val event = receiver as StreamEvent
                CoroutineSupport.throwOnFailure(result)
                // Only received stream events are relayed, and other kinds are ignored. The relay
                // block runs in the relay's scope with the relay's own context.
                if (event is StreamEventReceived) {
                    val relay = argument as EventRelay
                    CoroutineLauncher.launchDefault(relay.scope, relay.context as CoroutineContext, null, EventRelayTask(relay, event, null, 2), 2)
                }
                Unit
            }

            2 -> {
                // The analytics lazy is taken before the intent is read, and it is not read at all
                // unless one of the two screen actions matches.
                val analytics = (argument as ScreenStateTracker).analytics
                CoroutineSupport.throwOnFailure(result)
                val intent = receiver as Intent?
                val action = intent?.action
                // A null intent, a null action or any other action logs nothing.
                if (action != null) {
                    when (action) {
                        "android.intent.action.USER_PRESENT" ->
                            LayoutInflaterUtils.logEvent("session_turned_on_screen", null, 6, analytics.getValue() as Analytics)

                        "android.intent.action.SCREEN_OFF" ->
                            LayoutInflaterUtils.logEvent("session_turned_off_screen", null, 6, analytics.getValue() as Analytics)
                    }
                }
                Unit
            }

            13 -> {
                CoroutineSupport.throwOnFailure(result)
                val item = receiver as SelectedItem
                // Copies the item's id, title and subtitle into a new SelectedState.
                val selected = SelectedState(item.id, item.title, item.subtitle)
                val selection = (argument as SelectionViewModel).selection
                // The compareAndSet loop always ends with the new selection stored, whatever value
                // another writer stored in between.
                do {
                    val value = selection.getValue()
                } while (!selection.compareAndSet(value, selected))
                Unit
            }

            10 -> {
                val summary = receiver as AccountSummary?
                CoroutineSupport.throwOnFailure(result)
                val state = (argument as SummaryStore).state
                do {
                    val value = state.getValue()
                    val current = value as SummaryState
                    // A null summary or account gives an empty title, and a null count gives 0.
                    // For example, a summary with count 3 and account "Home" writes title "Home"
                    // with count 3.
                    val title = summary?.account?.title ?: ""
                    val count: Int? = summary?.count
                } while (!state.compareAndSet(value, SummaryState.copyWith(current, title, count ?: 0, 0, 4)))
                Unit
            }

            14 -> {
                CoroutineSupport.throwOnFailure(result)
                val tracker = (receiver as MenuAnalytics).tracker
                val click = argument as BannerClick
                val url = click.url
                val image = click.image
                val analytics = tracker.analytics
                val params = buildMap<String, Any?> {
                    // Null url and image are left out, so a click with neither sends
                    // bBannerNotification with an empty map.
                    if (url != null) {
                        put("url", url)
                    }
                    if (image != null) {
                        put("image", image)
                    }
                }
                analytics.track(AnalyticsEvent(4, "bBannerNotification", params))
                Unit
            }

            15 -> {
                CoroutineSupport.throwOnFailure(result)
                val tracker = (receiver as MenuAnalytics).tracker
                val click = argument as WideBannerClick
                val url = click.url
                val image = click.image
                val analytics = tracker.analytics
                val params = buildMap<String, Any?> {
                    // The wide banner always sends url, and it adds image only when present.
                    put("url", url)
                    if (image != null) {
                        put("image", image)
                    }
                }
                analytics.track(AnalyticsEvent(4, "wBannerNotification", params))
                Unit
            }

            16 -> {
                val tracker = (argument as MenuAnalytics).tracker
                CoroutineSupport.throwOnFailure(result)
                val item = (receiver as MenuItemClick).item
                // App items log share or about by their action, and any other action is reported
                // as unmatched with a null result. Link items launch the link-click task with the
                // row's name and badge count.
                if (item is AppMenuItem) {
                    val analytics = tracker.analytics
                    when (item.action) {
                        AppMenuAction.SHAREAPP -> LayoutInflaterUtils.logEvent("bShareMenu", null, 6, analytics)
                        AppMenuAction.ABOUTAPP -> LayoutInflaterUtils.logEvent("bAboutMenu", null, 6, analytics)
                        else -> {
                            AppLog.noWhenBranchMatched()
                            return null
                        }
                    }
                } else {
                    // An item that is neither kind is reported as unmatched and the body returns
                    // null.
                    if (item !is LinkMenuItem) {
                        AppLog.noWhenBranchMatched()
                        return null
                    }
                    val countBadge = item.badge
                    val name = item.name
                    val count = countBadge?.count
                    // The analytics call runs in its own launch in the tracker's scope, not inside
                    // this body.
                    CoroutineLauncher.launchDefault(tracker.scope, null, null, LinkClickTask(tracker, name, count, null), 3)
                }
                Unit
            }

            17 -> {
                val tracker = (argument as MenuAnalytics).tracker
                CoroutineSupport.throwOnFailure(result)
                val entry = (receiver as MenuEntryClick).entry
                // Each entry type maps to one event name, and the badge's parameters are attached
                // through AnalyticsTracker.paramsOf, or an empty map when there is no badge. Any
                // type not listed returns null after noWhenBranchMatched.
                when (entry.type) {
                    MenuEntryType.NONCASH -> {
                        val badge = entry.getBadge()
                        val analytics = tracker.analytics
                        val params: Map<String, Any?> = badge?.let { AnalyticsTracker.paramsOf(it) } ?: emptyMap()
                        analytics.track(AnalyticsEvent(4, "bNonCashMenu", params))
                    }

                    MenuEntryType.FEEDBACK -> {
                        val badge = entry.getBadge()
                        val analytics = tracker.analytics
                        val params: Map<String, Any?> = badge?.let { AnalyticsTracker.paramsOf(it) } ?: emptyMap()
                        analytics.track(AnalyticsEvent(4, "bSupportMenu", params))
                    }

                    MenuEntryType.PROMOCODE -> {
                        val badge = entry.getBadge()
                        val analytics = tracker.analytics
                        // The empty base map adds nothing, so bPromoMenu carries only the badge's
                        // parameters.
                        val base = buildMap<String, Any?> { }
                        val params: Map<String, Any?> = badge?.let { AnalyticsTracker.paramsOf(it) } ?: emptyMap()
                        analytics.track(AnalyticsEvent(4, "bPromoMenu", base + params))
                    }

                    MenuEntryType.OFFICEPHONE -> {
                        val badge = entry.getBadge()
                        val analytics = tracker.analytics
                        val params: Map<String, Any?> = badge?.let { AnalyticsTracker.paramsOf(it) } ?: emptyMap()
                        analytics.track(AnalyticsEvent(4, "bCallMenu", params))
                    }

                    MenuEntryType.SETTINGS -> {
                        val badge = entry.getBadge()
                        val analytics = tracker.analytics
                        val params: Map<String, Any?> = badge?.let { AnalyticsTracker.paramsOf(it) } ?: emptyMap()
                        analytics.track(AnalyticsEvent(4, "bSettingsMenu", params))
                    }

                    MenuEntryType.SHAREDORDERS -> {
                        val badge = entry.getBadge()
                        val analytics = tracker.analytics
                        val params: Map<String, Any?> = badge?.let { AnalyticsTracker.paramsOf(it) } ?: emptyMap()
                        analytics.track(AnalyticsEvent(4, "bGDriverMenu", params))
                    }

                    MenuEntryType.FAVORITES -> {
                        val badge = entry.getBadge()
                        val analytics = tracker.analytics
                        val params: Map<String, Any?> = badge?.let { AnalyticsTracker.paramsOf(it) } ?: emptyMap()
                        analytics.track(AnalyticsEvent(4, "bFavoriteMenu", params))
                    }

                    else -> {
                        AppLog.noWhenBranchMatched()
                        return null
                    }
                }
                Unit
            }

            18 -> {
                CoroutineSupport.throwOnFailure(result)
                val badge = (receiver as NotificationMenuClick).badge
                // count is sent only when the badge is a CountBadge with a non-null count. Any
                // other badge sends bNotificationMenu with no parameters.
                val countBadge = badge as? CountBadge
                val count = countBadge?.count
                val analytics = (argument as MenuAnalytics).tracker.analytics
                val params = buildMap<String, Any?> {
                    if (count != null) {
                        put("count", count)
                    }
                }
                analytics.track(AnalyticsEvent(4, "bNotificationMenu", params))
                Unit
            }

            25 -> {
                CoroutineSupport.throwOnFailure(result)
                val registry = receiver as ListenerRegistry
                val lock = registry.listeners
                val list = argument as List<*>
                // The listeners map is held as its own lock while each key receives the new list,
                // so a register or unregister that locks the same map cannot change it
                // mid-iteration.
                synchronized(lock) {
                    for (entry in registry.listeners.entries) {
                        (entry.key as ProducerListener).onListChanged(list)
                    }
                }
                Unit
            }

            4 -> {
                val event = receiver as IndexedEvent
                CoroutineSupport.throwOnFailure(result)
                // Handled events are skipped. Otherwise the previous pending job is cancelled
                // before the new load starts, so only the latest index's load keeps running.
                if (!EventChecks.shouldSkip(event)) {
                    val owner = argument as RestartingScope
                    val index = event.index
                    val pendingJob = owner.pendingJob
                    if (pendingJob != null) {
                        pendingJob.cancel(null)
                    }
                    // The new job is stored so the next event can cancel it.
                    owner.pendingJob = CoroutineLauncher.launchDefault(owner, null, null, IndexedTask(owner, index, null, 10), 3)
                }
                Unit
            }

            11 -> {
                val scope = argument as CoroutineScope
                CoroutineSupport.throwOnFailure(result)
                val initializer = receiver as ChatInitializer
                // Both init tasks, kinds 0 and 1, are launched only when live chat is enabled.
                // Otherwise the body does nothing.
                if ((initializer.canOpenLiveChat.getValue() as CanOpenLiveChatUseCase).isLiveChatEnabled()) {
                    CoroutineLauncher.launchDefault(scope, null, null, ChatInitTask(initializer, null, 0), 3)
                    CoroutineLauncher.launchDefault(scope, null, null, ChatInitTask(initializer, null, 1), 3)
                }
                Unit
            }

            12 -> {
                val scope = receiver as CoroutineScope
                CoroutineSupport.throwOnFailure(result)
                val initializer = argument as ChatInitializer
                // Launches index 11 with the initializer as receiver and the scope as argument,
                // which are the reverse of this body's roles and match how index 11 reads them.
                LauncherExtensions.launchOn(
                    initializer.launcher.getValue() as CoroutineLauncher,
                    scope,
                    null,
                    TripSuspendTask(initializer, scope, null, 11),
                    10
                )
            }

            else -> {
                CoroutineSupport.throwOnFailure(result)
                // Reached for indexes 0, 3 and 28. The listener notice is posted to the
                // main-thread executor, not run on the calling thread.
                val executor = AppExecutors.shared.mainThread
                val owner = receiver as ListenerOwner
                val listener = argument as ResultListener
                executor.execute(ListenerTask(owner, listener, 1))
                Unit
            }

        }
    }
}

/**
 * Case 27's relay: the block launched for a received event hands it to the relay (inferred from its name and
 * arguments; nothing builds case 27).
 */
@Suppress("UNUSED_PARAMETER")
private fun EventRelayTask(relay: EventRelay, event: StreamEvent, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> =
    { _, continuation -> FlowUtils.call(continuation as kotlin.coroutines.Continuation<*>) { relay.relay(event) } }

/*
 * Kinds 4, 11, 12 and the else's names, in the plainest form the lines read (TripSuspendTaskTypes.kt holds
 * the roles); nothing builds these kinds. The tasks hand their step to the role they are built over (inferred from
 * their names): IndexedTask 10 the scope's load of the event's index, ChatInitTask 0/1 the initializer's step,
 * ListenerTask 1 the owner's notice to the listener; LauncherExtensions.launchOn runs a block in the scope's own
 * context (mask 10: the third argument is the start), the launcher read by no line.
 */
@Suppress("UNUSED_PARAMETER")
private fun IndexedTask(owner: RestartingScope, index: Int, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> =
    { _, continuation -> FlowUtils.call(continuation as kotlin.coroutines.Continuation<*>) { owner.load(index) } }

/**
 * Runs the initializer's step for the given kind. Index 11 launches kinds 0 and 1.
 */
@Suppress("UNUSED_PARAMETER")
private fun ChatInitTask(initializer: ChatInitializer, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> =
    { _, continuation -> FlowUtils.call(continuation as kotlin.coroutines.Continuation<*>) { initializer.init(kind) } }

/**
 * Returns a Runnable, not a coroutine block, so it can go to an Executor.
 */
@Suppress("UNUSED_PARAMETER")
private fun ListenerTask(owner: ListenerOwner, listener: ResultListener, kind: Int) = Runnable { owner.notify(listener) }

/*
 * Kind 8's tasks: StateCollectorTask 0 runs the collector's start on its launcher, 1 hands it each combined
 * value (inferred from their names and places; nothing builds kind 8).
 */
@Suppress("UNUSED_PARAMETER")
private fun StateCollectorTask(collector: StateCollector, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> =
    { value, continuation -> FlowUtils.call(continuation as kotlin.coroutines.Continuation<*>) { if (kind == 0) collector.start() else collector.collect(value) } }

/**
 * launchOn ignores the launcher it is given and launches in the scope itself.
 */
private object LauncherExtensions {
    /**
     * The mask gets bit 1 set, so the 10 passed by the callers becomes 11 before it reaches
     * launchDefault.
     */
    @Suppress("UNUSED_PARAMETER")
    fun launchOn(launcher: CoroutineLauncher, scope: CoroutineScope, start: CoroutineStart?, block: Function2<Any?, Any?, Any?>, mask: Int) =
        CoroutineLauncher.launchDefault(scope, null, start, block, mask or 1)
}

/**
 * An event whose handled flag is true is skipped by index 4.
 */
private object EventChecks {
    fun shouldSkip(event: IndexedEvent) = event.handled
}

/*
 * Case 20's names: the trip map's update over the built map (MapController, MapMarkers, GeoMath) and the
 * roles written in TripSuspendTaskTypes.kt. A driver's position is the map data's DriverData (the zoom buttons read
 * the same categoryCode and location): its gravity radius is the snap distance, its bearing flag the animation, its
 * category the driver button's focus; the route to the start's points are its route. ReadonlyStateFlow's source
 * (kotlinx internal) is the view's own flow; the appearance is the screen's theme (ColorUtils.isDark). CarMoveTask 13
 * hands the path to the animator's move (inferred from its name).
 */
private val DriverData.snapDistance get() = gravityRadius
/**
 * Marker layers are removed through the same MapMarkers object that draws the markers.
 */
private val MarkerLayers get() = MapMarkers
/**
 * The bearing flag decides whether the interpolated steps are animated.
 */
private val DriverData.animate get() = isBearingAvailable
/**
 * The category code is the focus passed to updateDriverPosition.
 */
private val DriverData.focus get() = categoryCode
/**
 * A route-to-start's points are its route list, and they become the car's path when a driver route
 * is present.
 */
private val RouteToStartData.points get() = route
/**
 * Returns the same flow, so reading its source reads the flow's current value.
 */
private val kotlinx.coroutines.flow.StateFlow<*>.source get() = this
/**
 * The activity serves as its own context for the theme check.
 */
private fun TripActivity.getAppearance(): android.content.Context = this
/**
 * Dark is decided by ColorUtils.isDark for this context.
 */
private fun android.content.Context.isDarkTheme() = ColorUtils.isDark(this)

/**
 * The launched block moves the animator along the path that was current when the job started, and
 * the path list is captured at launch.
 */
@Suppress("UNUSED_PARAMETER")
private fun CarMoveTask(animator: CarMovementAnimator, path: List<LatLng>, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> =
    { _, continuation -> FlowUtils.call(continuation as kotlin.coroutines.Continuation<*>) { animator.move(path) } }
