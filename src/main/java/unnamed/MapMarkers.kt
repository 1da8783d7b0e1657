package unnamed

/**
 * The map's marker layer: markers by key on MapController's MARKER_SOURCE, which its MARKER_LAYER
 * draws with each marker's icon image (registered in the style under the same key).
 */
object MapMarkers {
    /** Adds the marker [key] at [point], or replaces it; [build] fills in its icon, size and anchor. */
    @JvmStatic
    fun add(controller: MapController, key: String, point: LocationPoint, build: (MarkerOptionsBuilder) -> Any?) {
        val options = MarkerOptionsBuilder()
        build(options)
        val icon = options.icon ?: return
        val bitmap = icon.createBitmap(options.width, options.height) ?: return
        controller.style.addImage(key, bitmap)
        val marker = MapIconMarker(key, point, icon, options.width, options.height, 0f, options.anchor, 0)
        controller.markerUpdater.putAndNotify(marker, key)
    }

    /** Puts each of [markers] (MapIconMarkers) on the map under its tag (TripSuspendTask 20's markers). */
    @JvmStatic
    fun showMarkers(controller: MapController, markers: List<*>) {
        for (marker in markers) {
            marker as MapIconMarker
            controller.markerUpdater.putAndNotify(marker, marker.tag)
        }
    }

    /** Removes the marker [key] and its icon image; an unknown key changes nothing. */
    @JvmStatic
    fun remove(controller: MapController, key: String) {
        controller.markerUpdater.removeEntry(key)
        controller.style.removeImage(key)
    }
}
