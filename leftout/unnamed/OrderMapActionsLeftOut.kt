/*
 * The actions of OrderMapActions whose reads stand nowhere in the build, moved here verbatim (s20/order-b): 6, 7
 * (the panel holder, the route job's drawer, the map state of another fragment version; 10 and the else back,
 * s26/oa). The built ones stay in OrderMapActions: 0-5, 8, 9, 11-15 (2-5 and 15 back, s21/order-b; 8 and 12 back, s22/orderb; 11, the marker's rest and the panel's map-moving state, back, s23/orderb). Left out of the build.
 */
package unnamed

import androidx.lifecycle.Lifecycle.Event as LifecycleEvent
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
import unnamed.ActionLambda as BuilderLambda

internal class OrderMapActionsLeftOut(val fragment: OrderMapFragment, val actionId: Int) {
    fun invoke(p1: Any?): Any? {
        val fragment = this.fragment
        when (actionId) {
            6 -> {
                val option = p1 as DeliveryOption
                val contextRequireContext = fragment.requireContext()
                return AndroidUtils.render(option, contextRequireContext, DialogFactory.isEnabled(fragment.settings))
            }
            7 -> {
                val rq = p1 as OrderMapState
                val hasRoute = rq.hasRoute
                val showMapMarker = rq.showMapMarker
                val arrivalMinutes = rq.arrivalMinutes
                val list = rq.routePoints
                if (showMapMarker) {
                    fragment.prepareMapMarker()
                }
                ViewUtils.setVisible(fragment.binding.mmvMarker as MapMarkerView, showMapMarker, 2)
                // The map layout is shown only when the NEW_DESIGN_ORDER_SCREEN system flag is on
                // and there is no route.
                val layoutMap = fragment.binding.layoutMap as FrameLayout
                ViewUtils.setVisible(
                    layoutMap,
                    fragment.getBooleanSystemParameterUseCase.get("NEW_DESIGN_ORDER_SCREEN", false) && !hasRoute,
                    6
                )
                // Action 5 is given as the callback, and it expects a Boolean argument.
                OrderMapFragment.animateVisibility(
                    fragment.binding.bMyLocation as FloatingActionButton,
                    rq.showLocationButton,
                    OrderMapActions(fragment, 5)
                )
                OrderMapFragment.animateVisibility(fragment.binding.bRoute as FloatingActionButton, rq.showRouteButton, null)
                OrderMapFragment.animateVisibility(fragment.binding.bReset as FloatingActionButton, hasRoute, null)
                val zIsMapVisible = rq.showRouteMarkers
                // The holder is shared with the ON_DESTROY cleanup, so that cleanup sees the
                // container created below.
                val valueHolder = ValueHolder(0)
                // The container is kept as a tag on mapContainer, so later state updates reuse it
                // instead of creating another one. attach runs only when it is created.
                val t = (fragment.binding.flMapContainer as FrameLayout).getTag(R.id.tag_order_map_route_markers_container)
                val existing = t as? RouteMarkerContainer
                valueHolder.value = existing
                if (zIsMapVisible) {
                    if (existing == null) {
                        val contextRequireContext2 = fragment.requireContext()
                        val mapContainer = fragment.binding.flMapContainer as FrameLayout
                        valueHolder.value = RouteMarkerContainer(contextRequireContext2, mapContainer)
                        val created = valueHolder.value as RouteMarkerContainer
                        (fragment.binding.flMapContainer as FrameLayout)
                            .setTag(R.id.tag_order_map_route_markers_container, created)
                        (valueHolder.value as RouteMarkerContainer).attach()
                        LifecycleExtKt.observe(LifecycleEvent.ON_DESTROY, fragment, RouteMarkerCleanup(valueHolder, 0), true)
                    }
                } else if (existing != null) {
                    existing.detach()
                }
                val mapController = fragment.mapController
                if (mapController != null) {
                    val pickupPoint = rq.pickupPoint
                    // Passing null clears the pickup marker when showPickupPoint is off.
                    MapPointMarker.update(mapController, if (!rq.showPickupPoint) null else pickupPoint)
                }
                // A route with fewer than two points counts as no route. For example, a single
                // point takes the else branch, which removes the start, finish and feed-time
                // markers and resets map padding.
                val iterableT0 = if (list.size > 1) list else null
                if (iterableT0 != null) {
                    // With three points, index 0 gets the start or feed-time marker, index 2 (the
                    // last) gets the finish icon, and index 1 becomes "INTERMITTENT_ROUTE_MARKER1"
                    // labelled "1".
                    iterableT0.forEachIndexed { i, point ->
                        if (i == 0) {
                            val feedTime = rq.feedTime
                            val feedPoint = feedTime?.point
                            val title = feedTime?.title
                            val subtitle = feedTime?.subtitle
                            val context: Context? = fragment.requireContext()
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
                                // At a density of 3, 36dp is 108px, so the circle fills the square
                                // with radius 54.
                                val radius = size / 2.0f
                                canvas.drawCircle(radius, radius, radius, circlePaint)
                                if (context != null) {
                                    // Mascot errors are swallowed separately, so the coloured
                                    // circle is still used when the drawable cannot be loaded or
                                    // converted.
                                    val mascot = runCatching {
                                        val drawable = context.resources.getDrawable(R.drawable.ic_mascot_handup, context.theme)
                                        val source: Bitmap? = if (drawable is BitmapDrawable) {
                                            drawable.bitmap
                                        } else if (drawable == null) {
                                            null
                                        } else {
                                            // Drawables with no intrinsic size report -1, and
                                            // createBitmap throws for non-positive dimensions. The
                                            // enclosing runCatching turns that into a null mascot.
                                            val drawn = Bitmap.createBitmap(
                                                drawable.intrinsicWidth, drawable.intrinsicHeight, config
                                            )
                                            val drawCanvas = Canvas(drawn)
                                            drawable.setBounds(0, 0, drawCanvas.width, drawCanvas.height)
                                            drawable.draw(drawCanvas)
                                            drawn
                                        }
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
                            val hasFeedTime = !title.isNullOrBlank() && !subtitle.isNullOrBlank()
                            // This is true whenever the circle bitmap was built, even if the
                            // mascot itself could not be drawn onto it.
                            val hasMascot = bitmap != null
                            val extendedMarkerEnabled = DialogFactory.isEnabled(fragment.settings)
                            // Exactly one start marker is kept. There is a plain start icon when
                            // there is no feed point. There is an extended marker when that
                            // setting is enabled and there is text or a bitmap. Otherwise there is
                            // a simple feed-time marker when both texts are present, or a start
                            // icon at the feed point. Each branch removes the other keys first, so
                            // a stale marker from an earlier state does not stay.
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
                                    // In this branch the start icon is placed at the feed point,
                                    // not at the first route point.
                                    IconMarkers.addIcon(
                                        controller, markerContext, "FIRST_ROUTE_MARKER", feedPoint,
                                        R.drawable.ic_point_from_dot
                                    )
                                }
                            }
                        } else {
                            val lastIndex = list.size - 1
                            val controller = fragment.mapController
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
                                val key = "INTERMITTENT_ROUTE_MARKER$i"
                                val label = i.toString()
                                // A null intermediate point removes any numbered marker left under
                                // that key.
                                if (point == null) {
                                    MapMarkers.remove(controller, key)
                                } else {
                                    MapMarkers.add(controller, key, point, BuilderLambda(0, markerContext, label))
                                }
                            }
                        }
                    }
                } else {
                    val mapController2 = fragment.mapController
                    if (mapController2 != null) {
                        MapMarkers.remove(mapController2, "FEED_TIME_EXTENDED_MARKER")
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
                        mapController6.routeCommands.offer(MapPaddingReset())
                    }
                }
                val mapController7 = fragment.mapController
                if (mapController7 != null) {
                    val routeContext = fragment.requireContext()
                    val route = rq.route
                    RouteDrawer.draw(mapController7, routeContext, route.points, route.style, route.segments, rq.animateRoute)
                }
                val badgePoint = rq.badgePoint
                if (badgePoint != null) {
                    val mapController8 = fragment.mapController
                    if (mapController8 != null) {
                        val badgeContext = fragment.requireContext()
                        BadgeUtils.showBadge(mapController8, badgeContext, badgePoint)
                    }
                }
                val routeJob = fragment.routeJob
                if (routeJob != null) {
                    // Delivery options are redrawn only once a RouteJob exists, which means after
                    // a MapController has been received.
                    routeJob.update(rq.deliveryOptions, DefaultLambda(25), DefaultLambda(26), OrderMapActions(fragment, 6))
                }
                // The label shows only a positive number of minutes. For null or 0, both strings
                // are set empty to clear it.
                if (arrivalMinutes != null && arrivalMinutes > 0) {
                    (fragment.binding.mmvMarker as MapMarkerView)
                        .setLabel(arrivalMinutes.toString(), fragment.resourceProvider.getString(R.string.MinutesShort))
                } else {
                    (fragment.binding.mmvMarker as MapMarkerView).setLabel("", "")
                }
                return Unit
            }
        }
    }
}
