package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/** A coroutine scope whose context its owner builds (AuthSessionRunner: one job, background, errors logged). */
interface CoroutineHost : CoroutineScope {
    fun scopeContext(): CoroutineContext

    override val coroutineContext: CoroutineContext
        get() = scopeContext()
}
