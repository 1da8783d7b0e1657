package unnamed

import android.content.Context
import kotlinx.coroutines.Job

/*
 * Owners that the order part's returned cases name and nothing in the tree holds (s19/order-a), each in its plainest
 * form from the lines that read it; nothing constructs them yet.
 */

/** AppLinkRouteJob 1: a scope whose providers take a flag under its key. */
class ProviderScope(@JvmField val providers: ProviderRegistry)

class ProviderRegistry {
    private val entries = HashMap<Any, () -> Any?>()

    fun register(key: Any, provider: () -> Any?) {
        entries[key] = provider
    }
}

object ProviderKeys {
    const val flagKey = "flag"
}

/** AppLinkRouteJob's else: a VPN coming up cancels the watched [job] and reconnects through [reconnector]. */
class NetworkWatcher(@JvmField val context: Context, @JvmField val reconnector: Reconnector) {
    @JvmField var job: Job? = null

    fun interface Reconnector {
        fun reconnect(context: Context)
    }
}

/** ActionSuspendLambda 1: the value a step skips (the lambda answers false for it alone). */
object SkippedValue
