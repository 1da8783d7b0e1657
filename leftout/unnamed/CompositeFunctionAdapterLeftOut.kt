/*
 * Cases 0 and 1 (kotlinx channel onUndeliveredElement delivery, copies of library internals:
 * Channel2, ValueBox) of CompositeFunctionAdapter, moved here verbatim (SESSION5 DECISION 2). The
 * default (a VoIP network change) is back in CompositeFunctionAdapter. Left out of the build.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class CompositeFunctionAdapterLeftOut {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (switchId) {
            // p1 is ignored here; onUndeliveredElement must be set, or the !! throws a
            // NullPointerException.
            0 -> (receiver as Channel2).onUndeliveredElement!!.callOnUndelivered(p2, p3 as CoroutineContext)
            1 -> {
                // The element is unwrapped from its box; a FailedResult becomes null and the
                // following !! throws, so only values that did not fail reach the handler.
                val value = (p2 as ValueBox).value
                (receiver as Channel2).onUndeliveredElement!!.callOnUndelivered((if (value !is FailedResult) value else null)!!, p3 as CoroutineContext)
            }
        }
    }
}
