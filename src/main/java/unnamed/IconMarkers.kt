package unnamed

import android.content.Context

/** Markers that show a drawable resource as their icon, 24 by 24 dp (MarkerStyleInitializer mode 1). */
object IconMarkers {
    @JvmStatic
    fun addIcon(controller: MapController, context: Context, key: String, point: LocationPoint, icon: Int) =
        MapMarkers.add(controller, key, point, MarkerStyleInitializer(context, icon, 1))
}
