package unnamed

import android.content.Context

/**
 * PushMessageProcessor's host source for order pushes (SP id 269): its context and app info; no
 * first-commit class found.
 */
class OrderShortcutUpdater(val appInfo: AppInfoProvider, private val orderManager: OrderRepository, val context: Context)
