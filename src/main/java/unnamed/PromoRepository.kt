package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** SP id 223 (scoped): PromoLoader (222), ItemOptionsLoader (225), PromoCodeLoader (237) and RemoteDataSource3 (359) take it lazily. */
class PromoRepository(private val dispatcher: CoroutineDispatcher, private val localSource: LocationSource) {

    /** The menu clicks saved for the city, each as its type and time (ItemOptionsLoader's key/value options). */
    suspend fun loadItems(cityId: Int): List<OptionKeyValue> = withContext(dispatcher) {
        (localSource.value as PromoLocalSource).dao.getForCity(cityId).map { OptionKeyValue(it.type, it.timestamp.toString()) }
    }
}
