package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Startup jobs of SP ids 197, 211, 239, 245 and 256, one constructor per shape the graph builds;
 * nothing reads them.
 */
class CoroutineJobRunner {
    constructor(scope: CoroutineScope, context: CoroutineContext, source: LocationSource)

    constructor(context: CoroutineContext, source: LocationSource, kind: Int)

    constructor(context: CoroutineContext, first: LocationSource, second: LocationSource)
}
