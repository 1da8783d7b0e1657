package unnamed

import com.priravik.priravik.feature.trip.wait_driver_offer.WaitTimeNotificationPanel

/** The wait-time panel's button (kind 10): the rider has read the notice, so the panel closes, as the driver-offer panel's button closes its panel. */
class WaitTimePanelCallback(private val panel: WaitTimeNotificationPanel, private val kind: Int) : SectionCallbacks {
    override fun onAction(actionId: Int) {
        panel.dismiss()
    }
}
