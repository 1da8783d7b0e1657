package unnamed

/**
 * Told by PriravikProgressBar.showMessage once a mascot message is on screen
 * (JointTripInfoActivity.showLoaderMessage, kind 9): runs the message's onShow.
 */
class ProgressCallback(val kind: Int, val owner: Any?, private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
