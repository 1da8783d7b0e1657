/*
 * Lets the VoIP call activity's two call buttons be dragged sideways: ACTION_DOWN stores the
 * finger's raw x, each ACTION_MOVE offsets the button by its distance from that point through
 * animateView, and ACTION_UP or ACTION_CANCEL animates it back to zero. A slider overlapping its
 * edge, or a gesture the activity's detector recognizes, consumes the event and calls
 * onButtonClick, and handled lets that click fire once.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import com.priravik.feature.widget.SlidingFloatingActionButton
import com.priravik.priravik.feature.voip.VoIpCallActivity

class CallButtonTouchListener(
    @JvmField val activity: VoIpCallActivity
) : View.OnTouchListener {
    @JvmField var startX = 0f
    @JvmField var handled = false

    override fun onTouch(view: View, event: MotionEvent): Boolean = with(activity) {
        // A slider dragged onto its screen edge consumes the event. onButtonClick fires only once
        // because handled is never reset here.
        if (isOverlappingSlider(binding.primaryButton) ||
            isOverlappingSlider(binding.secondaryButton)
        ) {
            if (!handled) {
                onButtonClick(view)
            }
            handled = true
            return true
        }

        // A null gestureDetector makes this test false, so the event goes on to the drag handling.
        return if (gestureDetector?.onTouchEvent(event) == true) {
            if (!handled) {
                onButtonClick(view)
            }
            handled = true
            true
        } else {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.rawX
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = event.rawX
                    // Each button moves only one way. With startX 100 and rawX 130, the secondary
                    // button's move is consumed without animating, while the primary button slides
                    // by 30.
                    if (x > startX && view.equals(binding.secondaryButton) ||
                        x < startX && view.equals(binding.primaryButton)
                    ) {
                        return@with true
                    }

                    animateView(view, x - startX, true)
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    animateView(view, 0f, false)
                }
                else -> return@with false
            }
            true
        }
    }
}
