package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/** SwitchingProvider id 392. No caller reads a member of it. */
class TransfersRemoteSource(io: CoroutineDispatcher, api: LocationSource, requestContext: LocationSource)
