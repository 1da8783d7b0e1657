package unnamed

import android.view.View
import com.priravik.priravik.feature.trip.TripActivity

/*
 * The trip sheet's reads (SheetStateSync 1 on TripActivity), written from their uses (inferred):
 * the trip view model's sheet state (the point picked on the map and whether the floating panel has
 * something to show; nothing in this version picks a point or fills the panel) and the sheet's layout steps.
 */

/** A point picked on the trip map, and whether it shows on the map now. */
class TripMapPoint(val latitude: Double, val longitude: Double, private val visible: Boolean?) {
    fun isVisible(): Boolean? = visible
}

/** The trip screen's map and sheet state (OrderViewModel2.tripState). */
class TripSheetState {
    var selected: TripMapPoint? = null
    var floatingPanelAvailable = false

    fun selectedPoint(): TripMapPoint? = selected

    /** the sheet's current point, as the meet-point panel's arguments take it (ActionDispatcher). */
    fun current(): TripMapPoint? = selected

    fun isFloatingPanelAvailable(): Boolean = floatingPanelAvailable
}

/** The trip sheet's layout steps: 8 the floating panel shows as its fade-in starts; 15/16 the content lays out again once the sheet has settled collapsed/expanded. */
class TripLayoutRunnable(private val activity: TripActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            8 -> activity.binding.floatingPanel.visibility = View.VISIBLE
            15, 16 -> activity.binding.contentLayout.requestLayout()
        }
    }
}
