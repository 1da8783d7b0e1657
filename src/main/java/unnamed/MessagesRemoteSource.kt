package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/** SwitchingProvider id 340. No caller reads a member of it. */
class MessagesRemoteSource(io: CoroutineDispatcher, api: LocationSource, requestContext: LocationSource)
