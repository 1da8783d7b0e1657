package unnamed

/**
 * A loader message's onShow posted after its delay (JointTripInfoActivity.showLoaderMessage, kind
 * 27); the screen keeps it so hideProgress can remove it before it runs.
 */
class DelayedCallback(val kind: Int, val owner: Any?, private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
