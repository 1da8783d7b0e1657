package unnamed

import kotlinx.coroutines.CoroutineScope

/** A location center's start (kind 0) or stop (kind 1), launched on its scope. */
class StateUpdateBlock(val center: LocationCenter, val unused: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) center.start() else center.stop()
    }
}
