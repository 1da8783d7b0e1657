package unnamed

import android.content.Intent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The premium details screen's view model (ScreenViewModelFactory kind 15 builds it; the screen
 * names it PremiumViewModel): loads the programme the intent names (extra "promoId") from
 * api/v1/promo/programs/<id> (our own path, beside the list's api/v1/promo/programs) into [state];
 * a failed load goes to [errors] once. PremiumDetailsLoader 0/1 show both (inferred).
 */
class PremiumDetailsViewModel(
    val apiClient: ApiClient,
    val requestFactory: RemoteDataSource,
    val ticketRepository: TicketRepository,
    val intent: Intent,
) : BaseCoroutine() {
    val state = MutableStateFlow(PremiumDetailsState(true, null))
    val errors = MutableSharedFlow<Throwable>(extraBufferCapacity = 1)

    init {
        launch { load() }
    }

    /** The factory's sources: the network router (premiumSourceA) and the host resolver (premiumSourceB). */
    private suspend fun load() {
        val promo = runCatching {
            val router = apiClient.dependency.value as NetworkRouter
            val hosts = requestFactory.api.value as HostResolver
            val path = "api/v1/promo/programs/" + intent.getIntExtra("promoId", 0)
            val response = router.executeWithRetry(Request2(method = HttpMethod.GET, url = hosts.queryHostCandidate(path),
                headers = mapOf("Accept" to "application/json")), 0)
            check(response.isSuccessful()) { "promo programme: ${response.code}" }
            GsonHelper.gson.fromJson<PremiumPromo>(response.body, PremiumDetailsStore().type)
        }
        state.value = PremiumDetailsState(false, promo.getOrNull())
        promo.exceptionOrNull()?.let { errors.tryEmit(it) }
    }
}
