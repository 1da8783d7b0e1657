package unnamed

import android.net.Uri
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment

/**
 * The posted retry of a deep link that found its screen not ready: kind 2 re-enters
 * OrderPanelFragment.handleDeepLink, any other kind OrderServiceFragment's, with the same link and
 * condition, waiting 1000 ms again if it still fails.
 */
class DeepLinkRetryRunnable(
    private val target: Any,
    private val mode: String,
    private val uri: Uri?,
    private val condition: () -> Any?,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (kind == 2) {
            (target as OrderPanelFragment).handleDeepLink(mode, uri, condition, 1000L)
        } else {
            (target as OrderServiceFragment).handleDeepLink(mode, uri, condition, 1000L)
        }
    }
}
