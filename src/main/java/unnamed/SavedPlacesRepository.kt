package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/** SwitchingProvider id 342: over SavedPlacesLocalSource (343); AppComponent.lazyDelegateBundle() takes it. No caller reads a member of it. */
class SavedPlacesRepository(io: CoroutineDispatcher, localSource: LocationSource)
