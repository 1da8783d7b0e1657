package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.priravik.priravik.feature.order.OrderPanelFragment

/**
 * The order panel's touch listener on its horizontal quick-address list (kind 6): while the list
 * is touched, the panel's sheet does not take the gesture over, so the list scrolls sideways
 * (inferred). The touch itself goes on to the list.
 */
class TouchListener(val fragment: OrderPanelFragment, val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val touching = event.actionMasked != MotionEvent.ACTION_UP && event.actionMasked != MotionEvent.ACTION_CANCEL
        view.parent?.requestDisallowInterceptTouchEvent(touching)
        return false
    }
}
