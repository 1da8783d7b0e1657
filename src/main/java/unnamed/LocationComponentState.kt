/*
 * Holds the state of one MapLibre MapView and runs its work in the coroutine scope it is given,
 * which it also implements by delegation. The map object comes from mapHolder.second and the
 * loaded style from styleHolder.second; both are state flows that stay null until they are ready.
 * The suspend helper waits for both values, while the non-suspending helpers report or return
 * nothing until both are set. Camera moves are launched on the scope, so callers return at once
 * and the move happens later.
 */
package unnamed

import org.maplibre.android.maps.Style
import kotlinx.coroutines.CoroutineScope
import unnamed.ObjectList as AbstractObjectList
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.maplibre.android.maps.MapView

class LocationComponentState(
    val session: CoroutineScope,
    coordinatorStyleSource: ImageNameDialogBinding,
    styleLoader: MapStyleLoader,
    val mapView: MapView,
    val styleSource: ImageNameDialogBinding
) : CoroutineScope by session {

    val mapFlow = MutableStateFlow<Any>(IdleMapState)
    val mapStateFlow = mapFlow.asStateFlow()
    /**
     * This shared flow has no replay, so an event emitted before any collector subscribes is not
     * delivered.
     */
    val mapEvents = MutableSharedFlow<Any>()
    val mapEventFlow = mapEvents.asSharedFlow()
    val mapMarkers = AbstractObjectList(0)
    val mapOverlays = AbstractObjectList(0)
    val lastPosition = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
    val mapHolder = TaggedHolder(mapView)
    val styleHolder = UiCoordinator().also {
        it.mapView = mapView
        it.styleLoader = styleLoader
        it.styleSource = coordinatorStyleSource
        // The style starts as null, so the waiting helpers block until something stores a Style
        // here.
        it.second = MutableStateFlow<Style?>(null)
    }

    /**
     * MAP HELPERS
     */

    @Suppress("UNCHECKED_CAST")
    suspend fun awaitMapAndStyle(): SearchResult2 {
        // This waits for the map first and then for the style. If either never becomes non-null,
        // the coroutine stays suspended until the scope is cancelled.
        val map = (mapHolder.second as StateFlow<org.maplibre.android.maps.MapLibreMap?>).filterNotNull().first()
        val style = (styleHolder.second as StateFlow<Style?>).filterNotNull().first()
        return SearchResult2(map, style)
    }

    @Suppress("UNCHECKED_CAST")
    fun isMapReady(): Boolean {
        return (mapHolder.second as StateFlow<org.maplibre.android.maps.MapLibreMap?>).value != null &&
            (styleHolder.second as StateFlow<Style?>).value != null
    }

    @Suppress("UNCHECKED_CAST")
    fun getMapIfReady(): SearchResult2? {
        val map = (mapHolder.second as StateFlow<org.maplibre.android.maps.MapLibreMap?>).value ?: return null
        val style = (styleHolder.second as StateFlow<Style?>).value ?: return null
        return SearchResult2(map, style)
    }

    companion object {

        /**
         * Moves the camera to [point]; set bits of [defaults] replace the matching values with 0.
         */
        @JvmStatic
        fun launchCameraMove(
            state: LocationComponentState,
            point: MapCameraCommand,
            lastDelay: Int,
            defaults: Int
        ) {
            // Each flag bit zeroes one value. For example, defaults 0x0A (bits 2 and 8) gives
            // duration 0, delay 0 and lastDelay unchanged, while 0x10 gives 350, 350 and 0.
            val duration = if ((defaults and 2) != 0) 0 else 350
            val delay = if ((defaults and 8) != 0) 0 else 350
            val lastValue = if ((defaults and 0x10) != 0) 0 else lastDelay
            // Calling this before the map is ready is allowed: the launched coroutine waits for
            // both the map and the style, and it is cancelled along with the scope.
            state.launch {
                state.awaitMapAndStyle().moveCamera(point, duration, delay, lastValue)
            }
        }
    }
}
