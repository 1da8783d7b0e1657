package unnamed

import kotlinx.coroutines.CoroutineScope

/** SP id 193 (scoped): OrderFlowViewModel's RemoteDataSource (kind 13) takes it lazily. */
class CancelReasonCache(scope: CoroutineScope)
