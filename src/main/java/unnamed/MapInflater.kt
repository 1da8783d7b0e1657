package unnamed

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.maplibre.android.MapLibre
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style

/**
 * Puts a MapLibre map view into a screen's container. A map has a MapController only once its style
 * has loaded (MapReadyCallback), so callers get it through load() or attach()'s callback.
 */
class MapInflater @Inject constructor() {

    @JvmField val config = MapConfig()

    /** The map view fills the container; a foreground hides it until ForegroundRemover sees three frames. */
    fun inflate(container: ViewGroup): MapView {
        MapLibre.getInstance(container.context)
        val mapView = MapView(container.context)
        mapView.foreground = ColorDrawable(container.context.getColor(com.pyaterochka.client.R.color.BackgroundColor))
        ForegroundRemover(mapView)
        mapView.onCreate(null)
        container.addView(mapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return mapView
    }

    /** Resumes with the map's MapController after its style loads, or throws when the map fails to load. */
    suspend fun load(mapView: MapView): MapController = suspendCancellableCoroutine { continuation ->
        val holder = MapViewHolder(mapView, config, MutableStateFlow(null))
        val listener = object : MapLoadListener {
            override fun onDidFailLoadingMap(errorMessage: String) {
                mapView.removeOnDidFailLoadingMapListener(this)
                if (continuation.isActive) continuation.resumeWithException(IllegalStateException(errorMessage))
            }
        }
        mapView.addOnDidFailLoadingMapListener(listener)
        mapView.getMapAsync { map ->
            map.setStyle(Style.Builder().fromJson(STYLE), MapReadyCallback(map, holder, continuation, listener, 0))
        }
    }

    /**
     * Inflates the map into container, follows owner's lifecycle, and hands onReady the MapController
     * once the style has loaded (not if owner is destroyed first).
     */
    fun attach(container: ViewGroup, owner: LifecycleOwner, onReady: (MapController) -> Unit): MapView {
        val mapView = inflate(container)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = mapView.onStart()
            override fun onResume(owner: LifecycleOwner) = mapView.onResume()
            override fun onPause(owner: LifecycleOwner) = mapView.onPause()
            override fun onStop(owner: LifecycleOwner) = mapView.onStop()
            override fun onDestroy(owner: LifecycleOwner) = mapView.onDestroy()
        })
        owner.lifecycleScope.launch {
            // A map that fails to load is logged; a cancelled wait (owner destroyed) ends quietly.
            val controller = try { load(mapView) } catch (e: IllegalStateException) { AppLog.logError(this@MapInflater, e); null }
            if (controller != null) onReady(controller)
        }
        return mapView
    }

    companion object {
        /** No tile server is configured: an empty style, to which MapController adds its own sources and layers. */
        const val STYLE = "{\"version\":8,\"sources\":{},\"layers\":[]}"
    }
}
