package unnamed

import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivity

/**
 * The confirm button of ConfirmDriverActivity (kind 11, the one kind built): the client has seen
 * the driver's car and code, so the alert closes, as ConfirmDriverAction 1 closes it.
 */
class ConfirmButtonCallbacks(private val activity: ConfirmDriverActivity, private val kind: Int) : SectionCallbacks {
    override fun onAction(actionId: Int) {
        activity.finish()
    }
}
