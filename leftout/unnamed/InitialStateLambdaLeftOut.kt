/*
 * The steps of InitialStateLambda that nothing in the tree runs (only kind 7, TariffsPanelActions'
 * tariff tracking, is built), moved here verbatim (17:45 / 18:00 decisions on mixed switchboards):
 * tariff, order, wallet, form field, debt, ticket, trip and card loads, job cancelling, address
 * location and cache clearing. Left out of the build (see the README's list of pending files). s18/infra-a: the
 * orders refresh and the list reset are back in InitialStateLambda; s18/infra-a2: the address
 * location reset too; s20/infra: the trips list's load; s21/infra: the pending jobs' cancel; s23/infra: the
 * tariffs' list load and the tariffs' refresh, the debts' load and the cards' cutoff.
 */
package unnamed

import unnamed.TripsScreenViewModel as TripsViewModel
import android.app.job.JobScheduler
import android.os.Looper
import android.os.SystemClock
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlin.Pair

private suspend fun loadWalletState(wallet: LoginViewModel) {
    // After five seconds, the suggestion is shown only for a successful empty result, and failures
    // or non-empty results do nothing.
    kotlinx.coroutines.delay(5_000)
    val data = wallet.config.value.load()
    if (data is Success && data.value.isEmpty()) {
        wallet.suggestion.value.showSuggestion(null, null, null)
    }
}

private suspend fun loadFormFieldsState(repo: TariffGroupRepository) {
    val id = repo.orderParams
    val group = repo.groupIndex
    val position = repo.position
    val available = id.carrierSource.resolveCarrierOption(group, position)
    repo.job.restartLoading(available ?: "")
}


private suspend fun clearCache(view: ViewHolder) {
    view.analytics.recordLaunch(LaunchEvent)
}

private suspend fun loadTicketState(viewModel: OrdersNotificationManager) {
    val flow = viewModel.etaProvider.state.value.eta.asFlow()
    // collectLatest cancels an unfinished onEtaChanged when a newer non-null eta arrives.
    flow.filterNotNull().collectLatest { viewModel.onEtaChanged(it) }
}
