/*
 * Handles clicks on the tip panel's buttons. Each action first sends an analytics event carrying
 * the session uid, then closes the panel. The action code picks the event: action 0 only closes,
 * and every other value also notifies the panel's listener before closing.
 */
package unnamed

import java.util.Collections
import android.view.View
import com.priravik.priravik.feature.order.TipJointTripsPanel

/**
 * Click listener for TipJointTripsPanel buttons
 * Handles close and select actions with different behaviors
 */
class TipJointClickCallback(
    private val panel: TipJointTripsPanel,
    private val action: Int // determines which action to perform
) : Function1<View, Unit> {

    /**
     * Handles click event on button
     * Sends analytics event and performs corresponding action based on action type
     */
    override fun invoke(view: View) {
        // Any value other than 0 falls into the select-time branch, so unknown codes behave like
        // select time.
        when (action) {
            0 -> { // Close button
                // Send analytics for closing tip panel
                val analytics = panel.analytics
                analytics.tracker.track(
                    AnalyticsEvent(
                        4,
                        "bIntercityTipsClose",
                        Collections.singletonMap("uid", analytics.session.uid())
                    )
                )
                // Close the panel
                panel.close()
            }
            else -> { // Select time button
                // Send analytics for selecting time
                val analytics = panel.analytics
                // Tracking happens first, and the listener, if set, is notified before the panel
                // closes.
                analytics.tracker.track(
                    AnalyticsEvent(
                        4,
                        "bIntercityTipsSelectTime",
                        Collections.singletonMap("uid", analytics.session.uid())
                    )
                )
                // Notify listener, if any
                panel.listener?.onTripRefresh()
                // Close the panel
                panel.close()
            }
        }
    }
}

/** The panel's analytics, listener and dismissal under the names the clicks call them by. */
internal val AnalyticsTracker2.session: BindingProvider get() = uidProvider

private fun BindingProvider.uid(): String = getGuid()

internal fun TipJointTripsPanel.close() = dismiss()

private fun TipJointsListener.onTripRefresh() = openTimeSelection()
