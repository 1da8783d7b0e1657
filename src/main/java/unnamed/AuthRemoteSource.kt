package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/** SwitchingProvider id 338. No caller reads a member of it. */
class AuthRemoteSource(io: CoroutineDispatcher, api: LocationSource, requestContext: LocationSource)
