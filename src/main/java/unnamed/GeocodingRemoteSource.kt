package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/** SwitchingProvider id 376: AppComponent2 hands it lazily to AddressEditHolder. No caller reads a member of it. */
class GeocodingRemoteSource(
    io: CoroutineDispatcher,
    api: LocationSource,
    requestContext: LocationSource,
    environment: LocationSource,
)
