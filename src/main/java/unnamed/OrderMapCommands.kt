package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.WeakHashMap

/** Where OrderMapFragment moves the camera: a point at a zoom; a positive radius snaps it to an entrance or meet point. */
data class AddressMap(val point: GeoPoint, val zoom: Float?, val searchRadius: Double?)

/** Map padding in pixels, posted to [MapController.commands]. */
data class MapPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)

/** The commands OrderMapFragment posts to a map: padding and camera moves (SearchRequest and the other camera commands), layer removals. */
class MapCommands(private val controller: MapController) {

    fun post(command: Any) {
        when (command) {
            is MapPadding -> controller.map.setPadding(command.left, command.top, command.right, command.bottom)
            is MapCameraCommand -> controller.camera.animateTo(command)
            is RemoveLayer -> controller.style.removeLayer(command.layerId)
            // Fitted within the padding the map holds (MapPadding, posted first).
            is BoundsCameraMove -> (controller.map.cameraPosition.padding ?: DoubleArray(4)).let { p ->
                val fit = org.maplibre.android.camera.CameraUpdateFactory.newLatLngBounds(command.bounds, p[0].toInt(), p[1].toInt(), p[2].toInt(), p[3].toInt())
                controller.map.animateCamera(fit, command.duration.toInt())
            }
        }
    }
}

/** Removes the map layer of this id (DebtInfoBinding.stopPulseAnimation's pulse layers). */
class RemoveLayer(val layerId: String)

val MapController.commands: MapCommands
    get() = MapCommands(this)

/** Which points of a [PoiIndex] a search returns; the order map asks for meet points and places together. */
enum class PoiType { MeetPointAndPoi }

/** A meet point or place on the map: its kind ("HouseEntrance", "MeetPoint" ...), position and entrance points. */
data class MapPoi(val type: String, val point: GeoPoint, val data: List<GeoPoint>)

/** The meet points and places known for one map; whoever loads them adds them to [points]. */
class PoiIndex {
    val points = mutableListOf<MapPoi>()

    fun findPoints(center: GeoPoint, radius: Double, type: PoiType): List<MapPoi> =
        points.filter { GeoMath.distance(center, it.point) <= radius }
}

private val poiIndexes = WeakHashMap<MapController, PoiIndex>()

fun MapController.getPoiIndex(): PoiIndex? = synchronized(poiIndexes) { poiIndexes.getOrPut(this) { PoiIndex() } }

/** The point of [points] nearest to [center] with its distance in metres; null for none. */
fun findNearest(center: GeoPoint, points: List<MapPoi>): Pair<MapPoi, Double>? =
    points.map { it to GeoMath.distance(center, it.point) }.minByOrNull { it.second }

/** The downward arrow under the order map's location tooltip, filled with [color]. */
class TooltipArrowDrawable(color: Int) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val path = Path()

    override fun draw(canvas: Canvas) {
        val b = bounds
        path.reset()
        path.moveTo(b.left.toFloat(), b.top.toFloat())
        path.lineTo(b.right.toFloat(), b.top.toFloat())
        path.lineTo(b.exactCenterX(), b.bottom.toFloat())
        path.close()
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

/** The text under the order map's pin: the address being determined, not found, or a search running. */
// Under the names the first commit's OrderPanelStateLambda draws it by: the address being determined is
// its hint (with a chevron), not found its error, and a running search hides it.
sealed class OrderPanelState {
    data class HintState(val text: String) : OrderPanelState()
    data class ErrorState(val text: String) : OrderPanelState()
    object HiddenState : OrderPanelState()
}
typealias AddressLabel = OrderPanelState
typealias DeterminingAddress = OrderPanelState.HintState
typealias AddressNotFound = OrderPanelState.ErrorState
typealias AddressSearching = OrderPanelState.HiddenState

/** What OrderPanelStateLambda 0 hands the map view model: the route's start and its destination (OrderMapViewModel.setRoute). */
class RouteUpdate(val startPoint: LocationPoint, val destination: MoveCameraCommand)

/** OrderMapViewModel's screen observer: the view's lifecycle, with its end as onDispose. */
interface DisposingLifecycleObserver : DefaultLifecycleObserver {
    fun onDispose(owner: LifecycleOwner)

    override fun onDestroy(owner: LifecycleOwner) = onDispose(owner)
}

/** The order map's camera and click events as the centre marker's step reads them (OrderSuspendTask 12; OrderMapFragment
 * hands in MapLibre's callbacks): a rider's move starting, the camera moving, its stop, a tap with the layers under it. */
sealed interface MapEvent
object MapCameraMoveStarted : MapEvent
object MapCameraMoving : MapEvent
object MapCameraIdle : MapEvent
class MapClick(val location: GeoPoint, val layers: List<String>) : MapEvent
