package unnamed

import android.view.View

/** Told of a drag of one of DraggableCoordinatorLayout's draggable views (DragCallback calls it). */
interface DragListener {
    fun onCaptured(view: View)
    fun onMoved(view: View, top: Int)
    fun onReleased(view: View)
}
