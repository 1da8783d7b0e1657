package unnamed

import android.view.View
import androidx.customview.widget.ViewDragHelper
import com.priravik.priravik.feature.photo.DraggableCoordinatorLayout

/**
 * DraggableCoordinatorLayout's drag rules (kind 1): only its draggable views are captured, they
 * move up and down only, and each step and the release go to its drag listener.
 */
class DragCallback(private val layout: DraggableCoordinatorLayout, private val kind: Int) : ViewDragHelper.Callback() {
    override fun tryCaptureView(child: View, pointerId: Int): Boolean = child in layout.draggableViews

    override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
        layout.viewDragListener?.onCaptured(capturedChild)
    }

    override fun getViewVerticalDragRange(child: View): Int = layout.height

    override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = top

    override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = child.left

    override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
        layout.viewDragListener?.onMoved(changedView, top)
    }

    override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
        layout.viewDragListener?.onReleased(releasedChild)
    }
}
