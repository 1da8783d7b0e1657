package unnamed

import com.priravik.priravik.feature.confirm_driver.ConfirmDriverActivity

/**
 * The confirm button of ConfirmDriverActivity (kind 11, the one kind built): the rider has seen
 * the waiting driver's car and is coming out; the driver is told (ConfirmDriverViewModel.confirm),
 * then the alert closes (inferred).
 */
class ConfirmButtonCallbacks(private val activity: ConfirmDriverActivity, private val kind: Int) : SectionCallbacks {
    override fun onAction(actionId: Int) {
        activity.viewModel.confirm()
    }
}
