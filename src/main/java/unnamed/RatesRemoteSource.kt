package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/** SwitchingProvider id 384. No caller reads a member of it. */
class RatesRemoteSource(io: CoroutineDispatcher, api: LocationSource, requestContext: LocationSource)
