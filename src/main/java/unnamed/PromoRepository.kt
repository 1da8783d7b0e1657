package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** SP id 223 (scoped): PromoLoader (222), ItemOptionsLoader (225), PromoCodeLoader (237) and RemoteDataSource3 (359) take it lazily. */
class PromoRepository(val dispatcher: CoroutineDispatcher, private val localSource: LocationSource) : PaymentMethodsUseCase {

    /** The menu clicks saved for the city, each as its type and time (ItemOptionsLoader's key/value options). */
    suspend fun loadItems(cityId: Int): List<OptionKeyValue> = withContext(dispatcher) {
        (localSource.value as PromoLocalSource).dao.getForCity(cityId).map { OptionKeyValue(it.type, it.timestamp.toString()) }
    }

    /** Keeps a menu click for the city (CoroutineStep 11, run on [dispatcher]); loadItems reads them back. */
    fun reportMenuClick(timestamp: Long, type: String, cityId: Int) =
        (localSource.value as PromoLocalSource).dao.insert(MenuClickItemRoomEntity(timestamp, type, cityId))

    // PaymentMethodsViewModel's paymentMethodsUseCase.
    /** No request in the tree or the backend serves the rider's binding offers: none. */
    override fun observeOffers(): Flow<List<PromoItem>?> = flowOf(null)
}
