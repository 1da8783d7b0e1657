package unnamed

import org.maplibre.android.maps.MapLibreMap

/**
 * Zooms the map one step after another while a zoom button is held (ZoomAction animates each
 * step); stop() ends it on release.
 */
class ZoomHandler(private val map: MapLibreMap) {
    private var zooming = false

    fun startZoomIn() = start(0)

    fun startZoomOut() = start(1)

    private fun start(direction: Int) {
        zooming = true
        step(direction)
    }

    private fun step(direction: Int) {
        ZoomAction(map, direction).invoke(object : MapLibreMap.CancelableCallback {
            override fun onFinish() {
                if (zooming) step(direction)
            }

            override fun onCancel() {}
        })
    }

    fun stop() {
        if (!zooming) return
        zooming = false
        map.cancelTransitions()
    }
}
