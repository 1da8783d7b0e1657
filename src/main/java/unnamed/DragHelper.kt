/*
 * Wraps a ViewDragHelper built on the parent and its callback, and forwards touch events to it:
 * the parent asks shouldIntercept, then hands events to handleTouch.
 */
package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.customview.widget.ViewDragHelper

/** Drags the children of [parent] by touch, over androidx's ViewDragHelper. */
class DragHelper(context: Context, parent: ViewGroup, callback: ViewDragHelper.Callback) {
    /**
     * The callback decides which children may be captured and where they may move.
     */
    private val helper = ViewDragHelper.create(parent, callback)

    /**
     * True once the helper starts dragging, so the parent takes the rest of the gesture.
     */
    fun shouldIntercept(event: MotionEvent): Boolean = helper.shouldInterceptTouchEvent(event)

    fun handleTouch(event: MotionEvent) = helper.processTouchEvent(event)
}
