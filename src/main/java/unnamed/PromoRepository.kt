package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/** SP id 223 (scoped): PromoLoader (222), ItemOptionsLoader (225), PromoCodeLoader (237) and RemoteDataSource3 (359) take it lazily. */
class PromoRepository(dispatcher: CoroutineDispatcher, localSource: LocationSource)
