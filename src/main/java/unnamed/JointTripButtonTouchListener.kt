/*
 * Turns press-and-hold on the joint-trip map's zoom buttons into continuous zoom. Pressing stops
 * any zoom running on the map wrapper and starts a new one. Releasing or cancelling stops it,
 * clears the button's pressed look and launches a follow-up task on the activity. The button's
 * pressed state is set by hand to mirror the gesture. Down, up and cancel return true and so
 * consume the gesture, while every other action returns false.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import kotlinx.coroutines.launch

/**
 * Mode 0 drives the zoom-in button and any other mode the zoom-out button. Apart from the action and task
 * indices, the two branches match.
 */
class JointTripButtonTouchListener(
    val activity: JointTripInfoActivity,
    val mode: Int
) : View.OnTouchListener {
    override fun onTouch(
        v: View,
        event: MotionEvent
    ): Boolean {
        val activity: JointTripInfoActivity
        when (mode) {
            0 -> {
                activity = this.activity
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // With no map wrapper no zoom runs, but the button is still shown as
                        // pressed.
                        activity.mapWrapper?.let {
                            // Stopping before starting ensures only one zoom runs at a time.
                            it.stop()
                            it.startZoomIn()
                        }
                        (activity.binding.zoomControls.zoomInButton as FloatingActionButton).isPressed = true
                    }

                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        activity.mapWrapper?.stop()
                        (activity.binding.zoomControls.zoomInButton as FloatingActionButton).isPressed = false
                        // The follow-up task is launched only on release or cancel, after zooming
                        // has stopped.
                        activity.launch(block = JointTripTask(activity, null, 1))
                    }

                    else -> {
                        // Moves and any other actions are left unconsumed.
                        return false
                    }
                }
                return true
            }

            else -> {
                activity = this.activity
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        activity.mapWrapper?.let {
                            it.stop()
                            it.startZoomOut()
                        }
                        (activity.binding.zoomControls.zoomOutButton as FloatingActionButton).isPressed = true
                    }

                    // Same release handling as above, applied to the zoom-out button.
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        activity.mapWrapper?.stop()
                        (activity.binding.zoomControls.zoomOutButton as FloatingActionButton).isPressed = false
                        activity.launch(block = JointTripTask(activity, null, 2))
                    }

                    else -> {
                        return false
                    }
                }
                return true
            }
        }
    }
}
