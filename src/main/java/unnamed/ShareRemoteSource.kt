package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/** SwitchingProvider id 346. No caller reads a member of it. */
class ShareRemoteSource(io: CoroutineDispatcher, api: LocationSource, requestContext: LocationSource)
