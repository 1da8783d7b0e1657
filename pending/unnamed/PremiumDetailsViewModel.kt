package unnamed

import android.content.Intent

/**
 * The premium details screen's view model (ScreenViewModelFactory kind 15 builds it; the screen
 * names it PremiumViewModel). Its state and events are read only by the screen's missing
 * PremiumDetailsLoader, so it holds just what the factory hands in.
 */
class PremiumDetailsViewModel(
    val apiClient: ApiClient,
    val requestFactory: RemoteDataSource,
    val ticketRepository: TicketRepository,
    val intent: Intent,
) : BaseCoroutine()
