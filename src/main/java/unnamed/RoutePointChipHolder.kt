package unnamed

import android.animation.Animator
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import com.google.android.material.chip.Chip
import com.pyaterochka.client.R

/**
 * A point row of RoutePointAdapter2 (layout route_point): the meet point chip, marker, lines and delete button.
 * RoutePointsAdapter reads the subtitle as its extra line, the connection as its divider, and hides the drag handle.
 */
class RoutePointChipHolder(view: View) : RoutePointRow(view) {
    val routePoint: Chip = view.findViewById(R.id.routePoint)
    val connection: View = view.findViewById(R.id.connection)
    val verticalLine: View = view.findViewById(R.id.verticalLine)
    val deletePoint: View = view.findViewById(R.id.deletePoint)
    val addPointView: View = view.findViewById(R.id.addPoint)
    private val handle: View = view.findViewById(R.id.handle)

    val animators: HashMap<String, Animator?> = HashMap()

    fun getExtra(): View = subtitleView
    fun getHandle(): View = handle
    fun getDivider(): View = connection

    /** Widens the delete button's touch area to the row's height. */
    fun updateDeleteTouchArea() {
        val parent = deletePoint.parent as? View ?: return
        val area = Rect()
        deletePoint.getHitRect(area)
        area.top = 0
        area.bottom = parent.height
        parent.touchDelegate = TouchDelegate(area, deletePoint)
    }
}
