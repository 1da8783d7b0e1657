package unnamed

import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.maplibre.android.camera.CameraUpdateFactory

/**
 * The trip map's zoom buttons (TripCoroutine 1/2/4 attach them to the map controller once the map
 * is ready and on each map update): a tap zooms the map in or out by one level.
 */
object MapZoomButtons {
    @JvmStatic
    fun attachButtons(controller: MapController, zoomIn: FloatingActionButton, zoomOut: FloatingActionButton) {
        zoomIn.setOnClickListener { controller.map.animateCamera(CameraUpdateFactory.zoomIn()) }
        zoomOut.setOnClickListener { controller.map.animateCamera(CameraUpdateFactory.zoomOut()) }
    }
}
