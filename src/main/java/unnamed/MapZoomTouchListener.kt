/*
 * Handles touches on the trip screen's map zoom buttons. The constructor argument i selects the
 * button: 0 means zoom in and any other value means zoom out. On press, each branch refreshes the
 * driver marker, logs an analytics event with the target zoom and starts the zoom handler. On
 * release or cancel, it stops the handler, clears the pressed state and launches a follow-up
 * coroutine on the activity.
 */
package unnamed

import android.view.MotionEvent
import android.view.View

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.priravik.priravik.feature.trip.TripActivity

// The names the zoom buttons read: a missing or (0, 0) driver location is empty; the logger's user
// id comes from its app settings.
private fun LocationPoint?.isLocationEmpty() = this == null || (latitude == 0.0 && longitude == 0.0)
private val OrderEventLogger.userSession get() = settings
private fun AppInfoProvider.currentUid() = userId()

public class MapZoomTouchListener(private val activity: TripActivity, private val i: Int) : View.OnTouchListener {

    public override fun onTouch(v: View, event: MotionEvent): Boolean {
        var value = true

        // The i == 0 branch returns on every path, so the code after this when runs only for the
        // zoom-out button.
        when (i) {
            0 -> {
                // The second argument is the negation of isLocationEmpty() on the current driver
                // position's location. This runs for every action, including ACTION_MOVE.
                activity.updateDriverPosition(
                    activity.viewModel.mapDataFlow.value?.currentDriverPosition?.categoryCode,
                    !activity.viewModel.mapDataFlow.value?.currentDriverPosition?.location.isLocationEmpty()
                )
                activity.isDragging = false

                if (event.action == MotionEvent.ACTION_DOWN) {
                    // zoom in
                    val orderEventLogger = activity.orderEventLogger
                    // Without a map the zoom falls back to 0, so the logged level would be "1".
                    // With a zoom of 12.7 the target is 13.7, and toInt() truncates it to "13".
                    val zoom = activity.mapController?.map?.cameraPosition?.zoom ?: 0.0
                    val newZoom = zoom + 1.0f
                    orderEventLogger.analytics.track(
                        AnalyticsEvent(
                            4,
                            "bMapNavigation",
                            mapOf(
                                "type" to "in",
                                "name" to "TripActivity",
                                "zoom" to newZoom.toInt().toString(),
                                "uid" to (orderEventLogger.userSession?.currentUid() ?: "")
                            )
                        )
                    )
                    (activity.binding.zoomControls.zoomInButton as FloatingActionButton).isPressed = true
                    // stop() runs first so that any zoom already in progress on the handler ends
                    // before a new ZoomRunnable starts.
                    activity.zoomHandler?.apply {
                        stop()
                        ZoomRunnable(this, 0).run()
                    }
                    return value
                }

                // Cancel is treated like release, so the button never stays pressed when the
                // gesture is taken away.
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    activity.zoomHandler?.stop()
                    (activity.binding.zoomControls.zoomInButton as FloatingActionButton).isPressed = false
                    CoroutineLauncher.launchDefault(activity, null, null, TripCoroutine(activity, null, 1), 3)
                    return value
                }

                // Returning false for other actions, such as ACTION_MOVE, leaves them unconsumed.
                return false;
            }
        }

        activity.updateDriverPosition(
            activity.viewModel.mapDataFlow.value?.currentDriverPosition?.categoryCode,
            !activity.viewModel.mapDataFlow.value?.currentDriverPosition?.location.isLocationEmpty()
        )
        activity.isDragging = false

        if (event.action == MotionEvent.ACTION_DOWN) {
            // zoom out
            val orderEventLogger = activity.orderEventLogger
            val zoom = activity.mapController?.map?.cameraPosition?.zoom ?: 0.0
            // A zoom of 12.7 gives a target of 11.7, which is logged as "11".
            val newZoom = zoom - 1.0f
            orderEventLogger.analytics.track(
                AnalyticsEvent(
                    4,
                    "bMapNavigation",
                    mapOf(
                        "type" to "out",
                        "name" to "TripActivity",
                        "zoom" to newZoom.toInt().toString(),
                        "uid" to (orderEventLogger.userSession?.currentUid() ?: "")
                    )
                )
            )
            (activity.binding.zoomControls.zoomOutButton as FloatingActionButton).isPressed = true
            activity.zoomHandler?.apply {
                stop()
                // Mode 1 here, against 0 in the zoom-in branch, is the only difference between the
                // two ZoomRunnable calls.
                ZoomRunnable(this, 1).run()
            }
            return value
        }

        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            activity.zoomHandler?.stop()
            (activity.binding.zoomControls.zoomOutButton as FloatingActionButton).isPressed = false
            // Unlike the zoom-in release, this passes 2 rather than 1 to TripCoroutine.
            CoroutineLauncher.launchDefault(activity, null, null, TripCoroutine(activity, null, 2), 3)
            return value
        }

        return false;
    }

}
