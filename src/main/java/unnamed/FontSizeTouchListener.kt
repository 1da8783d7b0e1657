/*
 * Touch handler that, depending on mode, either forwards every touch to the activity's
 * dialogHelper or acts as the map's zoom-in or zoom-out button. On press it asks the presenter for
 * a camera zoom one step up or down, marks the button pressed and restarts the map's continuous
 * zoom gesture. On release or cancel it stops the gesture, clears the pressed state and launches
 * the activity's release handler in the activity's coroutine scope. All state it touches lives in
 * the activity.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import kotlinx.coroutines.launch

// mode: 0 — dialogHelper(), 1 — кнопка увеличения масштаба, иначе — кнопка уменьшения
class FontSizeTouchListener(
    val field: AddressSearchActivity,
    val mode: Int
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {

        return when (mode) {
            0 -> {
                field.dialogHelper()
                // Returning false leaves the event unconsumed, so the view's own handling still
                // runs.
                false
            }

            1 -> {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        val binding = field.binding
                        val controls = binding.zoomControls

                        // The target is the current camera zoom plus one, so 12.5 becomes 13.5.
                        // With no map view or map it falls back to 0, giving 1.
                        field.presenter.increaseZoom(
                            tag = "AddressSearchActivity",
                            zoom = (field.mapView?.map?.cameraPosition?.zoom?.toFloat() ?: 0f) + 1.0f
                        )
                        controls.zoomInButton.isPressed = true

                        val map = field.mapGestures
                        if (map != null) {
                            // The gesture is stopped before being restarted, and both calls are
                            // skipped when mapGestures is null.
                            map.stop()
                            map.startZoomIn()
                        }
                    }

                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        val binding = field.binding
                        val controls = binding.zoomControls

                        field.mapGestures?.stop()
                        controls.zoomInButton.isPressed = false
                        // The release handler runs as a coroutine on the activity, so onTouch
                        // returns without waiting for it.
                        field.launch { field.onZoomInReleased(controls) }
                    }

                    else -> return false
                }
                // Consuming the press keeps the following up or cancel events coming to this
                // listener. Other actions, such as moves, returned false above.
                true
            }

            else -> {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        val binding = field.binding
                        val controls = binding.zoomControls

                        // This mirrors the zoom-in branch with one step down, for example 12.5
                        // becoming 11.5. Here the button is marked pressed after the gesture
                        // starts.
                        field.presenter.decreaseZoom(
                            tag = "AddressSearchActivity",
                            zoom = (field.mapView?.map?.cameraPosition?.zoom?.toFloat() ?: 0f) - 1.0f
                        )

                        val map = field.mapGestures
                        if (map != null) {
                            map.stop()
                            map.startZoomOut()
                        }
                        controls.zoomOutButton.isPressed = true
                    }

                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        val binding = field.binding
                        val controls = binding.zoomControls

                        field.mapGestures?.stop()
                        controls.zoomOutButton.isPressed = false
                        field.launch { field.onZoomOutReleased(controls) }
                    }

                    else -> return false
                }
                true
            }
        }
    }
}
