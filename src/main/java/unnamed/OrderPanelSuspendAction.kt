/*
 * Runs one deferred action on an order panel fragment, and only while its view is available. Mode
 * 0 posts an OrderPanelRunnable with code 9 when the bottom sheet is not expanded. Every other
 * mode tells the view model a login is required and, if the login launcher exists, starts
 * LoginActivity with an intent built from the host activity.
 */
package unnamed

import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.order.OrderPanelFragment
import unnamed.OrderPanelTask as OrderPanelRunnable

/** The panel is usable only while attached to a live activity (InjectableFragment.isActivityReady). */
private fun OrderPanelFragment.isViewAvailable() = isActivityReady()
private val OrderPanelFragment.viewModel get() = orderViewModel
private fun android.view.View.isExpanded() = visibility == android.view.View.VISIBLE

class OrderPanelSuspendAction(
    @JvmField val fragment: OrderPanelFragment,
    @JvmField val mode: Int
) {
    fun run() {
        when (mode) {
            0 -> {
                if (fragment.isViewAvailable()) {
                    if (!fragment.binding.bottomSheet.isExpanded()) {
                        fragment.postAction(OrderPanelRunnable(fragment, 9))
                    }
                }
            }
            1 -> {
                if (fragment.isViewAvailable()) {
                    fragment.viewModel.onLoginRequired()
                    val launcher = fragment.loginLauncher
                    // A null launcher still leaves the view model notified.
                    if (launcher != null) {
                        val activity = fragment.requireActivity()
                        launcher.launch(LoginActivity.createIntent(activity))
                    }
                }
            }
            else -> {
                if (fragment.isViewAvailable()) {
                    fragment.viewModel.onLoginRequired()
                    val launcher = fragment.loginLauncher
                    if (launcher != null) {
                        val activity = fragment.requireActivity()
                        launcher.launch(LoginActivity.createIntent(activity))
                    }
                }
            }
        }
    }

}
