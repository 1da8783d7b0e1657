package unnamed

import android.content.Context

/**
 * PushMessageProcessor's host source for order pushes (SP id 269): its context and app info; no
 * first-commit class found.
 */
class OrderShortcutUpdater(val appInfo: AppInfoProvider, private val orderManager: OrderRepository, val context: Context) {
    /**
     * The server an order push must name to be handled here (PushMessageProcessor.handlePush): the
     * host the app's requests go to now, the same for every order id; "" before one is resolved.
     * Inferred: the tree keeps no host per order.
     */
    fun getHost(orderId: Long): String =
        ((context.applicationContext as ComponentHolder).getComponent() as AppComponent).requestContextProvider.get().cachedHostUrl.orEmpty()
}
