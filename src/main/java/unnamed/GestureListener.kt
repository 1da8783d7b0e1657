package unnamed

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * The call screen's slider buttons' gesture detector (VoIpCallActivity): a single tap is a handled
 * gesture, so CallButtonTouchListener takes a tap on a slider as its press rather than as a drag.
 */
class GestureListener : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean = true
}
