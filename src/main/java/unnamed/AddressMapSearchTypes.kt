package unnamed

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng

/*
 * The map-pick screen's own parts (AddressMapSearchFragment; written from its calls).
 */

/** Where the pick-on-map camera is: still (the only state the screen starts in). */
sealed interface MapState

object MapStateIdle : MapState

/** The screen's way back out; it holds no route of its own yet. */
interface MapSearchNavigator

/** The point marker's controller over a loaded map. */
class MarkerController(val map: MapController)

/** MapLibre's own debug drawing (tile borders) on the map while the debug settings ask for it; [release] turns it off. */
class MapDebugOverlay(context: Context, private val map: MapController, settings: LogScope) {
    init {
        map.map.isDebugActive = settings.isEnabled(AppSetting.DEBUG_MODE) == true
    }

    fun release() {
        map.map.isDebugActive = false
    }

    /** SearchMapCallback 1's results on the map: each found place a marker of the renderer's icon
     * at its location, the last set's markers removed first. */
    private var shown = 0

    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun submitItems(items: List<*>, sameItem: (Any?, Any?) -> Boolean, sameContent: (Any?, Any?) -> Boolean, render: (Any?) -> Any?) {
        repeat(shown) { MapMarkers.remove(map, "SEARCH_RESULT_$it") }
        items.forEachIndexed { i, item ->
            val location = (item as SearchItem).place.address.location ?: return@forEachIndexed
            MapMarkers.add(map, "SEARCH_RESULT_$i", LocationPoint(location.latitude ?: 0.0, location.longitude ?: 0.0),
                render(item) as (MarkerOptionsBuilder) -> Any?)
        }
        shown = items.size
    }
}

/** The "my location" icon: a dot of [color] in a ring of it. */
class CurrentLocationDrawable(color: Int) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    override fun draw(canvas: Canvas) {
        val radius = minOf(bounds.width(), bounds.height()) / 2f
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = radius / 5f
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius - paint.strokeWidth, paint)
        paint.style = Paint.Style.FILL
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius / 2.5f, paint)
    }

    override fun getIntrinsicWidth(): Int = 48

    override fun getIntrinsicHeight(): Int = 48

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

/** Runs [action] when the view is tapped (the finger lifts on it). */
fun View.onTapUp(action: () -> Unit) = setOnClickListener { action() }

/** Jumps the camera to [target], keeping the zoom. */
fun MapController.moveCamera(target: LatLng) = map.moveCamera(CameraUpdateFactory.newLatLng(target))

/** The location as a map point; a missing coordinate counts as 0. */
fun GeoLocation.toMapPoint(): LatLng = LatLng(latitude ?: 0.0, longitude ?: 0.0)

/** Whether the user's location can be had: a location permission and location services on (device-wide, so one value). */
object LocationAvailability : MutableLiveData<Boolean>() {
    fun check(context: Context): Boolean {
        val permitted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return permitted && manager != null && LocationManagerCompat.isLocationEnabled(manager)
    }
}

/** The map screen's location state: whether the user's location is available. */
class LocationViewModel : ViewModel() {
    val locationState: LiveData<Boolean> = LocationAvailability
}

/** The map screen's camera: where it goes and the zoom steps the buttons ask for. */
class MapViewModel(application: Application) : AndroidViewModel(application) {
    /** The next camera target (the user's location once asked for). */
    val cameraState = MutableValue<LatLng>()

    /** One zoom step: +1 in, -1 out. */
    val zoomState = EventSubject<Float>()

    fun zoomIn() = zoomState.post(1f)

    fun zoomOut() = zoomState.post(-1f)

    fun checkLocationAvailability() = LocationAvailability.postValue(LocationAvailability.check(getApplication()))

    /** Centers the camera on the user's last known location, if there is one ([source] names the asking screen). */
    fun requestLocation(source: String) {
        val center = EntryPointAccessors.fromApplication(getApplication(), AppComponent::class.java).locationCenterProvider.get()
        viewModelScope.launch {
            val location = center.fetchLocation() ?: return@launch
            cameraState.post(LatLng(location.latitude, location.longitude))
        }
    }
}
