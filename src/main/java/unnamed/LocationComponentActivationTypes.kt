package unnamed

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.maplibre.android.gestures.MoveGestureDetector
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.OnMapReadyCallback
import org.maplibre.android.maps.Style

/*
 * The names LocationComponentActivation (first commit) reads that no built class holds in its shape, written plain.
 * Its LocationComponentState is of another shape than the built one; nothing constructs the activation.
 */

/** The map state LocationComponentActivation activates (its LocationComponentState). */
interface LocationActivationState {
    val mapHolder: TaggedHolder
    val mapView: MapView
    val bearingValues: DoubleArray
    val localeFlow: MapFlowSource
    val styleFlow: MapFlowSource
    val appSettings: MapAppSettings
    val styleLoader: MapStyleHolder
    /** The map's events (the built LocationComponentState's mapEvents). */
    val mapEvents: MutableSharedFlow<Any>
}

/** A flow the activation collects. */
interface MapFlowSource {
    val source: Flow<Any?>
}

interface MapAppSettings {
    fun loadLocaleSettings(): LocaleSettings
    fun useAlternativeStyle(): Boolean
}

data class LocaleSettings(val language: String, val country: String)

/** LocationComponentActivation's StyleConfig (the built StyleConfig alias is MapCameraCommand). */
interface MapStyleConfig {
    val style: Any?
    val styleUrl: String
    val alternativeStyleUrl: String
}

/** A map view waiting for its style, with the settings that choose the style URL. */
class MapStyleHolder(
    mapView: MapView,
    config: MapConfig,
    store: MutableStateFlow<MapController?>,
    @JvmField val appSettings: MapAppSettings
) : MapViewHolder(mapView, config, store)

/** Debug switches (DebugSettings) the style load reads: no fallback on failure; a style URL in place of the configured one. */
object StyleFallbackToggle
object StyleUrlOverride

/** The map view in a TaggedHolder(mapView). */
val TaggedHolder.view: Any? get() = first

/** The loaded style of a MapController. */
val MapController.mapStyle: Style get() = style

/** LocationComponentActivation's MapReadyCallback: stores the ready map in the holder's flow and resumes. inferred */
class MapWaitCallback(
    private val mapHolder: TaggedHolder,
    private val style: Any?,
    private val offsetElevation: IntArray,
    private val cont: CancellableContinuation<MapLibreMap>
) : OnMapReadyCallback {
    @Suppress("UNCHECKED_CAST")
    override fun onMapReady(map: MapLibreMap) {
        (mapHolder.second as MutableStateFlow<MapLibreMap?>).value = map
        cont.resume(map)
    }
}

/** On a failed style load, loads the empty style (MapInflater.STYLE) instead. inferred */
class StyleFallbackListener(
    private val styleLoader: MapStyleHolder,
    private val map: MapLibreMap,
    private val cont: CancellableContinuation<MapController>
) : MapLoadListener {
    override fun onDidFailLoadingMap(errorMessage: String) = loadFallback()

    fun loadFallback() {
        map.setStyle(Style.Builder().fromJson(MapInflater.STYLE), MapReadyCallback(map, styleLoader, cont, this, 1))
    }
}

/** The map's gestures, clicks, camera moves and style loads go to the state's events. inferred */
class LocationStyleListener(private val state: LocationActivationState) : MapLibreMap.OnMoveListener {
    override fun onMoveBegin(detector: MoveGestureDetector) { state.mapEvents.tryEmit(detector) }
    override fun onMove(detector: MoveGestureDetector) { state.mapEvents.tryEmit(detector) }
    override fun onMoveEnd(detector: MoveGestureDetector) { state.mapEvents.tryEmit(detector) }
}

class LocationCameraListener(private val state: LocationActivationState, private val map: MapLibreMap) :
    MapLibreMap.OnMapClickListener {
    override fun onMapClick(point: LatLng): Boolean {
        state.mapEvents.tryEmit(point)
        return false
    }
}

class StyleLoadingListener(private val state: LocationActivationState, private val map: MapLibreMap) :
    MapLibreMap.OnCameraMoveListener {
    override fun onCameraMove() { state.mapEvents.tryEmit(map.cameraPosition) }
}

class LocationMoveListener(private val state: LocationActivationState) : MapView.OnDidFinishLoadingStyleListener {
    override fun onDidFinishLoadingStyle() { state.mapEvents.tryEmit(state.mapView) }
}

/** Each new locale goes to the state's events. inferred */
class LocaleCollector(private val state: LocationActivationState, private val map: MapLibreMap) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) { state.mapEvents.emit(value ?: return) }
}

/** Each new style value goes to the loaded map's updates. inferred */
class StyleFlowCollector(private val loadedStyle: MapController) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) { loadedStyle.updates.emit(value) }
}
