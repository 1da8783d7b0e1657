package unnamed

import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/*
 * OrderMapActions 6 and 7's names, written plain from their lines: the order map's state as case 7 renders
 * it (another version than OrderMapState, which OrderMapViewModel shows), its route markers' container, the pick-up and
 * feed-time markers, the delivery options. Nothing builds cases 6 and 7 (another version of the fragment observed its
 * state through them), so no job runs them.
 */

/** Case 7's state of the order map. */
data class OrderMapState2(
    val hasRoute: Boolean,
    val showMapMarker: Boolean,
    val arrivalMinutes: Int?,
    val routePoints: List<LocationPoint>,
    val showLocationButton: Boolean,
    val showRouteButton: Boolean,
    val showRouteMarkers: Boolean,
    val pickupPoint: LocationPoint?,
    val showPickupPoint: Boolean,
    val feedTime: FeedTimeInfo?,
    val route: DrawnRoute,
    val animateRoute: Boolean,
    val badgePoint: LocationPoint?,
    val deliveryOptions: List<DeliveryOption2>,
)

/** The pick-up's feed time: where and its two lines. */
data class FeedTimeInfo(val point: LocationPoint?, val title: String?, val subtitle: String?)

/** The route case 7 draws: its points, its line style and its segments. */
data class DrawnRoute(val points: List<LocationPoint>, val style: Any?, val segments: List<Any?>)

/** A delivery option on the map (DeliveryOption in case 6's lines; the built one is a sign-in code channel). */
data class DeliveryOption2(val point: LocationPoint, val title: String?)

/** The route markers' layer over the map's container: a frame added over it while attached. */
class RouteMarkerContainer(context: Context, private val container: FrameLayout) {
    private val layer = FrameLayout(context)

    fun attach() = container.addView(layer)

    fun detach() = container.removeView(layer)
}

/** Case 7's cleanup at the view's end: the container it made is detached. */
class RouteMarkerCleanup(private val holder: ValueHolder, private val kind: Int) : () -> Unit {
    override fun invoke() {
        (holder.value as? RouteMarkerContainer)?.detach()
    }
}

/** Runs [action] at [event] of [owner]'s lifecycle, once when [once]. */
object LifecycleExtKt {
    fun observe(event: Lifecycle.Event, owner: LifecycleOwner, action: () -> Unit, once: Boolean) {
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, e: Lifecycle.Event) {
                if (e != event) return
                if (once) source.lifecycle.removeObserver(this)
                action()
            }
        })
    }
}

/** The pick-up point's marker: a dot put at [point], or removed when null. */
object MapPointMarker {
    fun update(controller: MapController, point: LocationPoint?) {
        if (point == null) {
            MapMarkers.remove(controller, "PICKUP_POINT_MARKER")
            return
        }
        MapMarkers.add(controller, "PICKUP_POINT_MARKER", point) { options ->
            options.icon = object : IconFactory {
                override fun createBitmap(width: Int, height: Int) =
                    android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888).also {
                        CurrentLocationDrawable(android.graphics.Color.BLACK).apply { setBounds(0, 0, width, height) }.draw(android.graphics.Canvas(it))
                    }
            }
            options.width = 48
            options.height = 48
        }
    }
}

/** The extended feed-time marker: the mascot's circle (or, without it, nothing drawn) as its icon (its texts
 * stand beside it in a view no line draws). */
class ExtendedFeedTimeMarker(context: Context, title: String?, subtitle: String?, whereFrom: String, change: String,
    private val bitmap: android.graphics.Bitmap?) : (MarkerOptionsBuilder) -> Any? {
    override fun invoke(options: MarkerOptionsBuilder): Any? {
        val icon = bitmap ?: return Unit
        options.icon = object : IconFactory { override fun createBitmap(width: Int, height: Int) = icon }
        options.width = icon.width
        options.height = icon.height
        return Unit
    }
}

/** The simple feed-time marker: the numbered point icon labelled with its title. */
class MarkerViewFactory(point: LocationPoint, private val context: Context, private val title: String?, subtitle: String?, kind: Int) :
    (MarkerOptionsBuilder) -> Any? {
    override fun invoke(options: MarkerOptionsBuilder): Any? = ActionLambda(0, context, title.orEmpty()).invoke(options)
}

/** The route markers' padding reset: no padding. */
fun MapPaddingReset() = MapPadding(0, 0, 0, 0)

/** The delivery options' comparisons handed to the route job (25: the same point, 26: the same title). */
class DefaultLambda(private val kind: Int) : (Any?, Any?) -> Boolean {
    override fun invoke(old: Any?, new: Any?): Boolean =
        if (kind == 25) (old as DeliveryOption2).point == (new as DeliveryOption2).point else (old as DeliveryOption2).title == (new as DeliveryOption2).title
}
