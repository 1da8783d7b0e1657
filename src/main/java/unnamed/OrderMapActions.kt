/*
 * Routes the order map screen's callbacks through one Function1 whose integer actionId picks the
 * action, casting the single argument to the type that action expects. Button actions log a
 * bMapNavigation analytics event before they act. State observers redraw the marker view, buttons,
 * route markers, route line, badge and delivery options on the map controller. Event handling pads
 * the camera and moves it, and the default branch stores a new map controller and RouteJob, which
 * most map steps need, since they are skipped while mapController is null. The private extensions
 * below bind these calls to members of the fragment, view model and controller.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import androidx.constraintlayout.widget.Group
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pyaterochka.client.R
import com.priravik.feature.dialog.ui.AlertDialogFragment
import com.priravik.feature.widget.MapMarkerView
import com.priravik.priravik.exceptions.RegionNotAvailableException
import com.priravik.priravik.feature.order.OrderPanelFragment
import java.util.logging.Level
import java.util.logging.Logger
import unnamed.ActionLambda
import unnamed.ShowBoundsCommand as ZoomToPointEvent
import unnamed.MapPadding as MapPaddingCommand

/** Click handlers and observers of [OrderMapFragment]; [actionId] selects the action. */
class OrderMapActions(
    val fragment: OrderMapFragment,
    val actionId: Int,
) : Function1<Any?, Any?> {

    /**
     * The type of p1 depends on actionId, and a wrong type throws ClassCastException at the cast.
     * Every action returns Unit except 6, which returns a marker-building function.
     */
    override fun invoke(p1: Any?): Any? {
        val fragment = this.fragment
        when (actionId) {
            0 -> {
                // Action 0 takes the map style and starts a coroutine on the fragment's lifecycle
                // scope that carries it.
                val style = p1 as StyleConfig
                CoroutineLauncher.launch(
                    fragment.lifecycleScope, null, null,
                    SuspendActionContinuation(fragment, style, null, 14), 3
                )
                return Unit
            }
            1 -> {
                (fragment.binding.bMyLocation as FloatingActionButton).performClick()
                return Unit
            }
            2 -> {
                // LocationTooltip.dismiss sets the shared tooltipVisible LiveData to false.
                fragment.tooltipManager.dismiss("OrderMapFragment")
                val analytics = fragment.analytics
                val simpleName = OrderMapFragment::class.java.simpleName
                // Zoom is null when there is no controller or camera, and (null).toString() gives
                // the text "null". A zoom of 14.7f is sent as "14".
                val zoom: Float? = fragment.mapController?.camera?.position()?.zoom
                val params = mapOf(
                    "type" to "current",
                    "name" to simpleName,
                    "zoom" to (zoom?.toInt()).toString(),
                    "uid" to analytics.userIdProvider.get(),
                )
                analytics.tracker.track(AnalyticsEvent(4, "bMapNavigation", params))
                val baseActivity = fragment.activity as? BaseActivity
                // The collector starts only when the host is a BaseActivity and the location check
                // returns true. A failed check still sends the analytics event.
                if (baseActivity != null && baseActivity.checkLocationPermissions()) {
                    CoroutineLauncher.launch(
                        fragment.lifecycleScope, null, null,
                        ScreenStateCollector(fragment, null, 0), 3
                    )
                }
                return Unit
            }
            3 -> {
                val analytics = fragment.analytics
                val simpleName = OrderMapFragment::class.java.simpleName
                val zoom: Float? = fragment.mapController?.camera?.position()?.zoom
                val params = mapOf(
                    "type" to "route",
                    "name" to simpleName,
                    "zoom" to (zoom?.toInt()).toString(),
                    "uid" to analytics.userIdProvider.get(),
                )
                analytics.tracker.track(AnalyticsEvent(4, "bMapNavigation", params))
                val orderMapViewModel = fragment.orderMapViewModel
                // The bounds cover every point of the current route state. When toBounds yields
                // null, no camera event is posted.
                val bounds = FragmentExtensionsKt.toBounds(orderMapViewModel.state.value.route.allPoints())
                if (bounds != null) {
                    // ShowBoundsCommand is the same type that action 10 handles as
                    // ZoomToPointEvent, by padding and then moving the camera.
                    orderMapViewModel.events.post(ZoomToPointEvent(bounds))
                }
                return Unit
            }
            4 -> {
                val analytics = fragment.analytics
                val simpleName = OrderMapFragment::class.java.simpleName
                val zoom: Float? = fragment.mapController?.camera?.position()?.zoom
                val params = mapOf(
                    "type" to "clear_route",
                    "name" to simpleName,
                    "zoom" to (zoom?.toInt()).toString(),
                    "uid" to analytics.userIdProvider.get(),
                )
                analytics.tracker.track(AnalyticsEvent(4, "bMapNavigation", params))
                // Clearing the route goes through FragmentSuspendTask, which calls the view
                // model's onResetClick.
                CoroutineLauncher.launch(
                    fragment.lifecycleScope, null, null,
                    FragmentSuspendTask(fragment, null, 24), 3
                )
                return Unit
            }
            5 -> {
                // Action 5 is the end callback that action 7 gives to the my-location button's
                // animation. true sets tooltipVisible (reset does nothing); false sets the hint
                // group to GONE.
                if (p1 as Boolean) {
                    fragment.tooltipManager.reset()
                    fragment.tooltipManager.show("OrderMapFragment")
                } else {
                    (fragment.binding.hintGroup as Group).visibility = 8
                }
                return Unit
            }
            6 -> {
                val option = p1 as DeliveryOption2
                val contextRequireContext = fragment.requireContext()
                // Action 6 is the renderer that RouteJob.update calls once for each delivery
                // option. It returns a MarkerViewFactory built from the option's point and title.
                return AndroidUtils.render(option, contextRequireContext, DialogFactory.isEnabled(fragment.settings))
            }
            7 -> {
                // Action 7 applies one map UI state in a fixed order: marker view, layout,
                // buttons, route-marker container, pickup point, route markers, route line, badge,
                // delivery options, arrival label.
                val rq = p1 as OrderMapState2
                val hasRoute = rq.hasRoute
                val showMapMarker = rq.showMapMarker
                val arrivalMinutes = rq.arrivalMinutes
                val list = rq.routePoints
                if (showMapMarker) {
                    // prepareMapMarker resets the marker view's translation before the view is
                    // made visible.
                    fragment.prepareMapMarker()
                }
                ViewUtils.setVisible(fragment.binding.mmvMarker as MapMarkerView, showMapMarker, 2)
                val layoutMap = fragment.binding.layoutMap
                // layoutMap shows only when the NEW_DESIGN_ORDER_SCREEN flag is on (default false)
                // and there is no route.
                ViewUtils.setVisible(
                    layoutMap,
                    fragment.getBooleanSystemParameterUseCase.get("NEW_DESIGN_ORDER_SCREEN", false) && !hasRoute,
                    6
                )
                OrderMapFragment.animateVisibility(
                    fragment.binding.bMyLocation as FloatingActionButton,
                    rq.showLocationButton,
                    OrderMapActions(fragment, 5)
                )
                OrderMapFragment.animateVisibility(fragment.binding.bRoute as FloatingActionButton, rq.showRouteButton, null)
                OrderMapFragment.animateVisibility(fragment.binding.bReset as FloatingActionButton, hasRoute, null)
                val zIsMapVisible = rq.showRouteMarkers
                // The holder is shared with RouteMarkerCleanup, so the ON_DESTROY observer sees
                // the container created here.
                val valueHolder = ValueHolder(0)
                // The container is kept as a tag on mapContainer while shown, so later state updates
                // reuse it instead of creating another one. attach runs only when it is created.
                val t = (fragment.binding.flMapContainer as FrameLayout).getTag(R.id.tag_order_map_route_markers_container)
                val existing = t as? RouteMarkerContainer
                valueHolder.value = existing
                // When route markers are hidden, an existing container is detached and its tag
                // cleared. The next visible state then creates and attaches a fresh one.
                if (zIsMapVisible) {
                    if (existing == null) {
                        val contextRequireContext2 = fragment.requireContext()
                        val mapContainer = fragment.binding.flMapContainer as FrameLayout
                        valueHolder.value = RouteMarkerContainer(contextRequireContext2, mapContainer)
                        val created = valueHolder.value as RouteMarkerContainer
                        (fragment.binding.flMapContainer as FrameLayout)
                            .setTag(R.id.tag_order_map_route_markers_container, created)
                        (valueHolder.value as RouteMarkerContainer).attach()
                        // The destroy observer is registered only on the path that creates a
                        // container, so one is added per container.
                        LifecycleExtKt.observe(Lifecycle.Event.ON_DESTROY, fragment, RouteMarkerCleanup(valueHolder, 0), true)
                    }
                } else if (existing != null) {
                    existing.detach()
                    (fragment.binding.flMapContainer as FrameLayout)
                        .setTag(R.id.tag_order_map_route_markers_container, null)
                }
                val mapController = fragment.mapController
                if (mapController != null) {
                    val pickupPoint = rq.pickupPoint
                    // When showPickupPoint is false, null is passed even if pickupPoint is set.
                    MapPointMarker.update(mapController, if (!rq.showPickupPoint) null else pickupPoint)
                }
                // A route with fewer than two points counts as no route. For example, a single
                // point takes the else branch, which removes the start, finish, feed-time and
                // numbered intermediate markers and resets map padding.
                val iterableT0 = if (list.size > 1) list else null
                if (iterableT0 != null) {
                    (fragment.routeJob as? RouteJob)?.routePointCount = list.size
                    // Index 0 drives the start or feed-time marker, the last index the finish
                    // marker, and every index between them a numbered marker.
                    iterableT0.forEachIndexed { i, point ->
                        if (i == 0) {
                            // With no feedTime, feedPoint, title and subtitle are all null, and
                            // the plain start icon is used.
                            val feedTime = rq.feedTime
                            val feedPoint = feedTime?.point
                            val title = feedTime?.title
                            val subtitle = feedTime?.subtitle
                            val context: Context? = fragment.requireContext()
                            // The marker bitmap is a 36 dp square, and the circle and mascot are
                            // both sized to it.
                            val size = Dimensions.dpToPx(36, fragment.requireContext())
                            val color = fragment.requireContext().getColor(R.color.SearchJointTripsBackgroundColor)
                            // Round background with the mascot drawn over it
                            val result = runCatching {
                                val config = Bitmap.Config.ARGB_8888
                                val bitmap = Bitmap.createBitmap(size, size, config)
                                val canvas = Canvas(bitmap)
                                val circlePaint = Paint()
                                circlePaint.isAntiAlias = true
                                circlePaint.color = color
                                val paint = Paint()
                                paint.isAntiAlias = true
                                paint.isFilterBitmap = true
                                paint.isDither = true
                                canvas.drawARGB(0, 0, 0, 0)
                                // The circle fills the square. At 108 px, the center is (54, 54)
                                // and the radius is 54.
                                val radius = size / 2.0f
                                canvas.drawCircle(radius, radius, radius, circlePaint)
                                if (context != null) {
                                    // A mascot failure only yields null with no log, so the plain
                                    // circle is still returned.
                                    val mascot = runCatching {
                                        val drawable = context.resources.getDrawable(R.drawable.ic_mascot_handup, context.theme)
                                        // A drawable with no intrinsic size reports -1, so
                                        // createBitmap throws, and the inner runCatching turns
                                        // that into a null mascot.
                                        val source: Bitmap? = if (drawable is BitmapDrawable) {
                                            drawable.bitmap
                                        } else if (drawable == null) {
                                            null
                                        } else {
                                            val drawn = Bitmap.createBitmap(
                                                drawable.intrinsicWidth, drawable.intrinsicHeight, config
                                            )
                                            val drawCanvas = Canvas(drawn)
                                            drawable.setBounds(0, 0, drawCanvas.width, drawCanvas.height)
                                            drawable.draw(drawCanvas)
                                            drawn
                                        }
                                        // The mascot is scaled to the full square without
                                        // filtering and drawn at (0, 0) over the circle.
                                        if (source != null) Bitmap.createScaledBitmap(source, size, size, false) else null
                                    }.getOrNull()
                                    if (mascot != null) {
                                        canvas.drawBitmap(mascot, 0.0f, 0.0f, paint)
                                    }
                                }
                                bitmap
                            }
                            val error = result.exceptionOrNull()
                            if (error != null) {
                                Logger.getLogger(MarkerBitmaps::class.java.simpleName).log(Level.SEVERE, null, error)
                            }
                            val bitmap = result.getOrNull()
                            // Feed-time text counts only when both title and subtitle are
                            // non-blank.
                            val hasFeedTime = !title.isNullOrBlank() && !subtitle.isNullOrBlank()
                            val hasMascot = bitmap != null
                            // The extended marker setting is DesignFeatures.isCompactMode of the
                            // system parameters.
                            val extendedMarkerEnabled = DialogFactory.isEnabled(fragment.settings)
                            // There are three cases. With no feed point, the start icon goes on
                            // the route's first point. With the extended setting and text or a
                            // mascot, the extended marker goes on the feed point. Otherwise, a
                            // simple feed-time marker or the start icon goes on the feed point.
                            // Each case first removes the other cases' keys.
                            if (feedPoint == null) {
                                val controller = fragment.mapController
                                if (controller != null) {
                                    MapMarkers.remove(controller, "FEED_TIME_EXTENDED_MARKER")
                                    MapMarkers.remove(controller, "FEED_TIME_MARKER")
                                    val markerContext = fragment.requireContext()
                                    IconMarkers.addIcon(
                                        controller, markerContext, "FIRST_ROUTE_MARKER", point,
                                        R.drawable.ic_point_from_dot
                                    )
                                }
                            } else if (extendedMarkerEnabled && (hasFeedTime || hasMascot)) {
                                val controller = fragment.mapController
                                if (controller != null) {
                                    MapMarkers.remove(controller, "FIRST_ROUTE_MARKER")
                                    MapMarkers.remove(controller, "FEED_TIME_MARKER")
                                    val markerContext = fragment.requireContext()
                                    val whereFrom = fragment.resourceProvider.getString(R.string.WhereYouGoFrom)
                                    val change = fragment.resourceProvider.getString(R.string.ChangeWithArrow)
                                    if (!(!title.isNullOrBlank() && !subtitle.isNullOrBlank()) && bitmap == null) {
                                        MapMarkers.remove(controller, "FEED_TIME_EXTENDED_MARKER")
                                    } else {
                                        // The extended marker gets both strings and the bitmap,
                                        // which may be null when only text is present.
                                        MapMarkers.add(
                                            controller, "FEED_TIME_EXTENDED_MARKER", feedPoint,
                                            ExtendedFeedTimeMarker(markerContext, title, subtitle, whereFrom, change, bitmap)
                                        )
                                    }
                                }
                            } else {
                                val controller = fragment.mapController
                                if (hasFeedTime) {
                                    if (controller != null) {
                                        MapMarkers.remove(controller, "FIRST_ROUTE_MARKER")
                                        MapMarkers.remove(controller, "FEED_TIME_EXTENDED_MARKER")
                                        val markerContext = fragment.requireContext()
                                        if (!title.isNullOrBlank() && !subtitle.isNullOrBlank()) {
                                            // FEED_TIME_MARKER shows the title and subtitle at the
                                            // feed point.
                                            MapMarkers.add(
                                                controller, "FEED_TIME_MARKER", feedPoint,
                                                MarkerViewFactory(feedPoint, markerContext, title, subtitle, 3)
                                            )
                                        } else {
                                            MapMarkers.remove(controller, "FEED_TIME_MARKER")
                                        }
                                    }
                                } else if (controller != null) {
                                    MapMarkers.remove(controller, "FEED_TIME_EXTENDED_MARKER")
                                    MapMarkers.remove(controller, "FEED_TIME_MARKER")
                                    val markerContext = fragment.requireContext()
                                    // With no text, the start icon sits at the feed point rather
                                    // than at the route's first point.
                                    IconMarkers.addIcon(
                                        controller, markerContext, "FIRST_ROUTE_MARKER", feedPoint,
                                        R.drawable.ic_point_from_dot
                                    )
                                }
                            }
                        } else {
                            val lastIndex = list.size - 1
                            val controller = fragment.mapController
                            // The finish icon always takes the last index, even when the point
                            // before it is numbered.
                            if (i == lastIndex) {
                                if (controller != null) {
                                    val markerContext = fragment.requireContext()
                                    IconMarkers.addIcon(
                                        controller, markerContext, "LAST_ROUTE_MARKER", point,
                                        R.drawable.ic_point_on_map_finish
                                    )
                                }
                            } else if (controller != null) {
                                val markerContext = fragment.requireContext()
                                // Keys and labels follow the index. With 4 points, markers
                                // INTERMITTENT_ROUTE_MARKER1 and 2 are labelled "1" and "2", and
                                // index 3 is the finish.
                                val key = "INTERMITTENT_ROUTE_MARKER$i"
                                val label = i.toString()
                                // A null point removes the marker for its index instead of adding
                                // one.
                                if (point == null) {
                                    MapMarkers.remove(controller, key)
                                } else {
                                    MapMarkers.add(controller, key, point, ActionLambda(0, markerContext, label))
                                }
                            }
                        }
                    }
                } else {
                    // The no-route branch removes every route marker key and resets the padding.
                    // With a stored count of 5, keys 1 to 3 are removed. A count of 0 gives an
                    // empty range.
                    val mapController2 = fragment.mapController
                    if (mapController2 != null) {
                        MapMarkers.remove(mapController2, "FEED_TIME_EXTENDED_MARKER")
                        val pointJob = fragment.routeJob as? RouteJob
                        if (pointJob != null) {
                            for (k in 1 until pointJob.routePointCount - 1) MapMarkers.remove(mapController2, "INTERMITTENT_ROUTE_MARKER$k")
                            // Zeroing the count keeps a later no-route state from removing the
                            // same keys again.
                            pointJob.routePointCount = 0
                        }
                    }
                    val mapController3 = fragment.mapController
                    if (mapController3 != null) {
                        MapMarkers.remove(mapController3, "FEED_TIME_MARKER")
                    }
                    val mapController4 = fragment.mapController
                    if (mapController4 != null) {
                        MapMarkers.remove(mapController4, "FIRST_ROUTE_MARKER")
                    }
                    val mapController5 = fragment.mapController
                    if (mapController5 != null) {
                        MapMarkers.remove(mapController5, "LAST_ROUTE_MARKER")
                    }
                    val mapController6 = fragment.mapController
                    if (mapController6 != null) {
                        // The padding reset goes through the same command queue as the camera
                        // commands.
                        mapController6.routeCommands.offer(MapPaddingReset())
                    }
                }
                val mapController7 = fragment.mapController
                if (mapController7 != null) {
                    val routeContext = fragment.requireContext()
                    val route = rq.route
                    // The route line is drawn on every state, whether or not there are route
                    // markers, with animation as the state asks.
                    RouteDrawer.draw(mapController7, routeContext, route.points, route.style, route.segments, rq.animateRoute)
                }
                val badgePoint = rq.badgePoint
                if (badgePoint != null) {
                    val mapController8 = fragment.mapController
                    if (mapController8 != null) {
                        val badgeContext = fragment.requireContext()
                        // The badge is an intermediate-point icon under the single BADGE_MARKER
                        // key.
                        BadgeUtils.showBadge(mapController8, badgeContext, badgePoint)
                    }
                }
                val routeJob = fragment.routeJob
                if (routeJob != null) {
                    // The route job replaces the delivery option markers, using action 6 to build
                    // each one.
                    routeJob.update(rq.deliveryOptions, DefaultLambda(25), DefaultLambda(26), OrderMapActions(fragment, 6))
                }
                // Only a positive value is shown: 7 gives "7" with the short minutes text. Null or
                // 0 clears both texts.
                if (arrivalMinutes != null && arrivalMinutes > 0) {
                    (fragment.binding.mmvMarker as MapMarkerView)
                        .setLabel(arrivalMinutes.toString(), fragment.resourceProvider.getString(R.string.MinutesShort))
                } else {
                    (fragment.binding.mmvMarker as MapMarkerView).setLabel("", "")
                }
                return Unit
            }
            8 -> {
                val holder = fragment.panelHolder
                if (holder != null) {
                    val orderPanelFragment: OrderPanelFragment = holder.panel
                    // Action 8 starts a coroutine on the order panel with the Main dispatcher and
                    // the argument "marker". With no panel holder, nothing happens.
                    CoroutineLauncher.launch(
                        orderPanelFragment, kotlinx.coroutines.Dispatchers.Main, null,
                        SuspendActionContinuation(orderPanelFragment, "marker", null, 17), 2
                    )
                }
                return Unit
            }
            9 -> {
                val height = p1 as Float
                // Action 9 passes the given height to updateMapPadding.
                fragment.updateBottomOffset(height)
                return Unit
            }
            10 -> {
                val event = p1 as OrderMapEvent
                // Only RefreshEvent and ZoomToPointEvent are handled. Any other OrderMapEvent
                // throws NoWhenBranchMatchedException.
                when (event) {
                    is RefreshEvent -> {
                        CoroutineLauncher.launch(
                            fragment.lifecycleScope, null, null,
                            EventTask(fragment, event, null, 28), 3
                        )
                    }
                    is ZoomToPointEvent -> {
                        val contextRequireContext3 = fragment.requireContext()
                        val padding = Dimensions.dpToPx(64, contextRequireContext3)
                        val height2 = (fragment.binding.flMapContainer as FrameLayout).measuredHeight
                        val fD = fragment.orderMapViewModel.panelOffset.current() as Float?
                        val iFloatValue = (fD ?: 0.0f).toInt()
                        val contextRequireContext4 = fragment.requireContext()
                        // The bottom padding is 24 dp plus the container height minus the panel
                        // offset. If 24 dp is 72 px, the container is 2000 px and the offset is
                        // 1400, bottom = 672. A null offset counts as 0.
                        val bottom = Dimensions.dpToPx(24, contextRequireContext4) + height2 - iFloatValue
                        val mapController9 = fragment.mapController
                        if (mapController9 != null) {
                            // The top padding adds the fragment's top inset to the 64 dp padding,
                            // while left and right get only the 64 dp.
                            val top = fragment.topInset + padding
                            // The padding is queued before the bounds move, so a queue handled in
                            // order applies it to that move.
                            mapController9.cameraCommands.offer(MapPaddingCommand(padding, top, padding, bottom))
                        }
                        val mapController10 = fragment.mapController
                        if (mapController10 != null) {
                            mapController10.cameraCommands.offer(BoundsCameraMove(event.bounds, 1000L))
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            11 -> {
                (fragment.binding.mmvMarker as MapMarkerView).reset()
                val holder = fragment.panelHolder
                if (holder != null) {
                    holder.panel.orderViewModel.setMapMoving(false)
                }
                return Unit
            }
            12 -> {
                val throwable = p1 as Throwable
                // Only RegionNotAvailableException shows a dialog, and every other throwable is
                // ignored. The wNotification event is tracked before the dialog is shown.
                if (throwable is RegionNotAvailableException) {
                    val alertDialogFragment: AlertDialogFragment =
                        DialogFactory.createAlertDialog(ActionLambda(11, throwable, fragment))
                    val dialogAnalytics = fragment.defaultDialogAnalytics
                    val params = mapOf(
                        "code" to "region_not_available",
                        "channel" to "LocalDialog",
                    )
                    dialogAnalytics.tracker.track(AnalyticsEvent(4, "wNotification", params))
                    // The dialog is shown under FRAGMENT_DIALOG_TAG.
                    ColorUtils.showDialog(fragment, alertDialogFragment, "FRAGMENT_DIALOG_TAG")
                }
                return Unit
            }
            13 -> {
                val baseActivity = fragment.activity as? BaseActivity
                if (baseActivity != null) {
                    // Action 13 only runs the location check and ignores its result.
                    baseActivity.checkLocationPermissions()
                }
                return Unit
            }
            14 -> {
                val visible = p1 as Boolean
                val group = fragment.binding.hintGroup as Group
                // 0 is View.VISIBLE and 8 is View.GONE, so false removes the hint group from the
                // layout.
                group.visibility = if (visible) 0 else 8
                return Unit
            }
            15 -> {
                // Action 15 makes FabPositionHelper recompute the my-location button's margin.
                FabUtils.restoreDefault(fragment.binding.bMyLocation as FloatingActionButton)
                return Unit
            }
            else -> {
                val controller = p1 as MapController
                // Any actionId outside 0 to 15 takes the default branch and expects a
                // MapController.
                fragment.mapController = controller
                val context = fragment.requireContext()
                val debugManager = fragment.debugManager
                // A new RouteJob starts with both counts at 0, so counts tracked by an earlier job
                // are not carried over.
                fragment.routeJob = RouteJob(context, controller, debugManager)
                return Unit
            }
        }
        // The other actions stand in leftout/unnamed/OrderMapActionsLeftOut.kt.
        return Unit
    }
}

// OrderMapActions' reads under the built names: the bottom offset is the map padding's, the permission
// check the activity's location check (the fine-location permission and location on).
private fun OrderMapFragment.updateBottomOffset(height: Float) = updateMapPadding(height)
/**
 * Used as a Boolean in action 2 and ignored in action 13.
 */
private fun BaseActivity.checkLocationPermissions() = ensureLocationEnabled()

// Cases 3 and 4's reads under the built names: the map's analytics are the app graph's map-screen
// analytics (its tracker and the rider's id), the route's bounds OrderMapState2's toBounds, the drawn state the view
// model's, its events the camera commands the fragment's moveCamera takes (a zoom to bounds is ShowBoundsCommand), and
// the clear-route step the view model's route reset (onResetClick: the draft starts over).
private val OrderMapFragment.analytics get() = (generatedComponent() as FragmentComponentImpl).appComponent.createLocationSettings()
/**
 * The provider calls uid() on every get, so each event reads the current id.
 */
private val AddressMapSearchAnalytics.userIdProvider get() = javax.inject.Provider { uid() }
private object FragmentExtensionsKt {
    /**
     * Delegates to the list's toBounds, which may return null.
     */
    fun toBounds(points: List<LocationPoint>) = points.toBounds()
}
/**
 * Action 3 reads the current uiState value when the click happens.
 */
private val OrderMapViewModel.state get() = uiState
/**
 * Action 3 posts its zoom command to stateLiveData.
 */
private val OrderMapViewModel.events get() = stateLiveData
@Suppress("UNUSED_PARAMETER")
private fun FragmentSuspendTask(fragment: OrderMapFragment, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> =
    { _, _ -> fragment.orderMapViewModel.onResetClick() }

// Cases 2 and 5's: the tooltip manager is the map's location tooltip, which the fragment shows while the
// view model's tooltipVisible holds (a dismiss hides it, a show shows it; nothing of a reset is kept besides); the
// my-place step is ScreenStateCollector 0 (the camera to the map state's point, then its address), run as a coroutine.
private class LocationTooltip(private val visible: androidx.lifecycle.MutableLiveData<Boolean>) {
    /**
     * dismiss and show only write the LiveData, and the tag is not used.
     */
    @Suppress("UNUSED_PARAMETER") fun dismiss(tag: String) { visible.value = false }
    /**
     * Does nothing, so action 5's reset followed by show just sets the value to true.
     */
    fun reset() = Unit
    @Suppress("UNUSED_PARAMETER") fun show(tag: String) { visible.value = true }
}
/**
 * A new wrapper is made on each access. All of its state lives in the shared LiveData.
 */
private val OrderMapFragment.tooltipManager get() = LocationTooltip(mapSharedViewModel.tooltipVisible)
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
private fun ScreenStateCollector(fragment: OrderMapFragment, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> {
    // A suspend lambda with a receiver is a two-argument function at runtime (receiver and
    // continuation), which makes the cast valid.
    val block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { ScreenStateCollector(kind, fragment).collect() }
    return block as Function2<Any?, Any?, Any?>
}

// Case 15's: the button's default place is FabPositionHelper's (the insets and layout taken again, as the
// joint trip's my-location button after a message hides).
private object FabUtils {
    /**
     * Recomputes the button's margin from the current insets and layout.
     */
    fun restoreDefault(fab: android.view.View) = FabPositionHelper.updateMargin(fab)
}

// Cases 8 and 12's: the panel holder is the map's view-model holder OrderPanelTask 0 hands it (the order
// panel it sits in), its panel that fragment; the dialog analytics are the fragment's own.
private val OrderMapFragment.panelHolder: MapViewModelOwner? get() = viewModelFactoryHolder
/**
 * The holder's fragment is the OrderPanelFragment that actions 8 and 11 use.
 */
private val MapViewModelOwner.panel get() = fragment
/**
 * Action 12 tracks its dialog event with the fragment's own dialog analytics.
 */
private val OrderMapFragment.defaultDialogAnalytics get() = dialogAnalytics

// Case 11's: the marker's reset is its container's return to rest with nothing after it.
private fun MapMarkerView.reset() = resetTranslation(null)

// Case 10's: the panel's offset is the map height left above it (the view model's mapOffset, GlobalLayoutAction 4),
// the fragment's top inset its status bar's; the camera commands go to the controller's MapCommands.
private val OrderMapViewModel.panelOffset get() = mapOffset
/**
 * Reads the StateFlow's current value once, without collecting.
 */
private fun <T> kotlinx.coroutines.flow.StateFlow<T>.current(): T = value
/**
 * Action 10 adds this inset to the top padding.
 */
private val OrderMapFragment.topInset get() = getTopInset()
private val MapController.cameraCommands get() = commands
/**
 * Posts the command to the MapCommands queue.
 */
private fun MapCommands.offer(command: Any) = post(command)

/** Case 10's refresh (kind 28): the map's shared view model reloads, as the fragment's onResume does (its body stands nowhere). */
class EventTask(private val fragment: OrderMapFragment, private val event: Any?, completion: Any?, private val kind: Int) : Function2<Any?, Any?, Any?> {
    // Ignores the event, kind, scope and completion, and only asks the shared view model to
    // refresh.
    override fun invoke(scope: Any?, completion: Any?): Any? {
        fragment.mapSharedViewModel.refresh()
        return Unit
    }
}

/**
 * The else's route job: a job over the fragment's context, map controller and debug settings, cancelled with
 * the fragment's view; what it draws (its update, case 7's delivery options) stands out with case 7.
 */
class RouteJob(val context: Context, val controller: MapController, val debugManager: LogScope) : kotlinx.coroutines.CompletableJob by kotlinx.coroutines.Job() {
    /**
     * Size of the last route of two or more points drawn by action 7, reset to 0 when the route is
     * cleared.
     */
    var routePointCount = 0
    /**
     * Number of DELIVERY_OPTION_ keys added by the last update, used to remove leftover ones.
     */
    var deliveryOptionCount = 0
}

// Cases 6 and 7's reads (another version of the fragment held them): a delivery option is drawn as the simple
// labelled marker; the extended marker's setting is the new design's flag, the fragment's strings its own,
// its map marker made ready by its return to rest and labelled by its texts; the map layout a frame over the
// map (hidden in the layout); the route commands the controller's; the badge an intermediate point's icon at its point;
// the route job's update puts each option's marker on its controller.
private fun AndroidUtils.Companion.render(option: DeliveryOption2, context: Context, extended: Boolean): (MarkerOptionsBuilder) -> Any? =
    MarkerViewFactory(option.point, context, option.title, null, 3)
/**
 * Also decides whether action 7 uses the extended feed-time marker.
 */
private fun DialogFactory.isEnabled(config: GetBooleanSystemParameterUseCase) = DesignFeatures.isCompactMode(config)
private val OrderMapFragment.settings get() = getBooleanSystemParameterUseCase
/**
 * The fragment is its own resource provider, so getString resolves the fragment's own string
 * resources.
 */
private val OrderMapFragment.resourceProvider get() = this
private fun OrderMapFragment.prepareMapMarker() = binding.mmvMarker.resetTranslation(null)
/**
 * Looks up the view by id from the binding's root on each access.
 */
private val FragmentOrderMapBinding.layoutMap: FrameLayout get() = root.findViewById(R.id.layoutMap)
private val MapController.routeCommands get() = commands
/**
 * One key is used, so a new badge point replaces the key's earlier marker.
 */
private fun BadgeUtils.showBadge(controller: MapController, context: Context, point: LocationPoint) =
    IconMarkers.addIcon(controller, context, "BADGE_MARKER", point, R.drawable.ic_point_on_map_intermediate)
/**
 * Sets the marker view's title and subtitle texts.
 */
private fun MapMarkerView.setLabel(title: String, subtitle: String) = updateTexts(title, subtitle)
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
private fun kotlinx.coroutines.Job.update(options: List<DeliveryOption2>, sameItem: (Any?, Any?) -> Boolean,
    sameContent: (Any?, Any?) -> Boolean, render: (Any?) -> Any?) {
    // Does nothing unless the job is a RouteJob, since only that type carries the controller.
    val controller = (this as? RouteJob)?.controller ?: return
    // Removes keys left over from a longer list. Going from 5 options to 3 removes
    // DELIVERY_OPTION_3 and _4.
    for (k in options.size until this.deliveryOptionCount) MapMarkers.remove(controller, "DELIVERY_OPTION_$k")
    this.deliveryOptionCount = options.size
    // Every option is added again on each call under its index key, so a changed option replaces
    // the marker at the same index.
    options.forEachIndexed { i, option -> MapMarkers.add(controller, "DELIVERY_OPTION_$i", option.point, render(option) as (MarkerOptionsBuilder) -> Any?) }
}
