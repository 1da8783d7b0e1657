package unnamed

import kotlinx.coroutines.flow.Flow

/** A read-only view of a flow (TypefaceCompatBase.successOf): collecting it collects [upstream]. */
class FlowMapping(private val upstream: Flow<Any?>) : Flow<Any?> by upstream
