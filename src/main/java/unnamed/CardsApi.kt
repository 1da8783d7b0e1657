package unnamed

import kotlinx.coroutines.CoroutineScope

/** The card list source of RemoteDataSource kind 5 (fetchCards); the DI graph hands in its implementation. */
interface CardsApi {
    suspend fun fetchCards(): CardsResponseDto?
}

/** fetchCards' IO step: the list as the source answers it. */
class FetchCardsBlock(val api: CardsApi, val unused: Any?, val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = api.fetchCards()
}

/** The card list as the backend answers it; every field may be missing. */
data class CardsResponseDto(val title: String? = null, val enabled: Boolean? = null, val cards: List<CardDto?>? = null)

data class CardDto(val id: Int? = null, val name: String? = null, val number: String? = null)

data class CardModel(val id: Int, val name: String, val number: String)

data class CardsModel(val title: String, val cards: List<CardModel>, val enabled: Boolean)
