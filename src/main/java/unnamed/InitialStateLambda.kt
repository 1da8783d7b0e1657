/*
 * Private suspend helpers that each take one holder and run a single load, refresh or cancel step
 * on its members, mostly pushing results into LiveData. They share no state with one another.
 * Writes use setValue on the main thread and postValue from other threads.
 */
package unnamed

import com.priravik.priravik.feature.tariffs.panel.TariffsPanel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import android.app.job.JobScheduler
import kotlinx.coroutines.flow.first
import android.os.Looper
import unnamed.NamedListItem as ListItem
import unnamed.WalletSuggestionHost as LoginViewModel
import unnamed.FormFieldsHolder as TariffGroupRepository
import unnamed.LaunchRecordHolder as ViewHolder
import unnamed.EtaHolder as OrdersNotificationManager
import unnamed.TripsScreenViewModel as TripsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import android.os.SystemClock
import java.util.concurrent.TimeUnit

private suspend fun trackTariffs(panel: TariffsPanel) {
    panel.viewModel.trackSelectedTariffs()
}

private suspend fun refreshOrders(repository: OrderRepository) =
    repository.refresh()

private suspend fun loadAllOrders(vm: MutableListTarget) {
    vm.resetAll()
}

private suspend fun locateAll(controller: SuggestAddressController) {
    controller.changeStates(LocationState.IDLE)
}

private suspend fun loadTripsState(vm: TripsViewModel) {
    kotlinx.coroutines.delay(500)
    val trips = vm.tripsSource.refreshTrips(updated = true, active = true)
    // The empty flag is posted false however many trips come back.
    vm.mutableEmpty.postValue(false)
    val pair = Pair(trips, vm.currentTripId)
    vm.mutableTripsPair.postValue(pair)
}

private suspend fun cancelPendingJobs(holder: MutableCancelHolder) {
    if (holder.settings.isEnabled()) {
        holder.prepare()
    }
    // first() suspends until the flow emits, then uses only that value.
    if (holder.jobsCancellationRequired.first()) {
        val jobCanceller = holder.jobCanceller
        try {
            val scheduler = jobCanceller.context.getSystemService(JobScheduler::class.java)
            // A null scheduler skips the cancel, and any thrown error is logged and swallowed
            // instead of reaching the caller.
            scheduler?.cancel(72611657)
        } catch (t: Throwable) {
            AppLog.error(jobCanceller, t)
        }
    }
}

// the orders refresh is the repository's own (startRefresh); nothing runs these two steps yet.
private fun OrderRepository.refresh() = startRefresh()

// the trips list's load over the first commit's trips screen model it names (TripsScreenViewModel,
// alias import): its source is the orders' repository, whose refresh then reads the stored trips back.
private suspend fun OrderRepository.refreshTrips(updated: Boolean, active: Boolean): List<Trip> {
    refreshTrips(updated, active)
    return loadTrips()
}

private suspend fun loadAllTariffsState(state: ListStateHolder) {
    val panel = state
    val isEmpty = panel.ticketStateHolder.value.isNullOrEmpty()
    // A null or empty current list waits one second before loading, while a filled list reloads at
    // once.
    if (isEmpty) {
        kotlinx.coroutines.delay(1_000)
    }
    val data = panel.repository.load(panel.tariffList.value, panel.date.value)
    // On the main thread the value is set directly so observers get it immediately, and postValue
    // hands it to the main thread otherwise.
    if (Looper.getMainLooper().isCurrentThread) {
        panel.ticketStateHolder.value = data
    } else {
        panel.ticketStateHolder.postValue(data)
    }
    // The flag follows the freshly loaded data, so a reload down to zero items sets it true.
    val isEmptyPostTicket = data.isEmpty()
    if (Looper.getMainLooper().isCurrentThread) {
        panel.emptyFlag.value = isEmptyPostTicket
    } else {
        panel.emptyFlag.postValue(isEmptyPostTicket)
    }
}

private suspend fun refreshTariffs(model: TariffsScreenModel) {
    if (model.refreshNeeded.first()) {
        model.tripsSource.loader.reload()
    }
}

@Suppress("UNCHECKED_CAST")
private suspend fun loadDebts(wrapper: ResultHolder) {
    val loading = wrapper.loading
    val error = wrapper.error
    try {
        // Success maps each item to a ListItem of its id and name, and any other result posts an
        // IllegalArgumentException as the error.
        val result = wrapper.source.loadItems()
        if (result is Success) {
            wrapper.items.postValue((result.value as List<ResultHolder.Entry>).map { ListItem(it.id, it.name) })
        } else {
            error.postValue(IllegalArgumentException())
        }
    } catch (e: Exception) {
        error.postValue(e)
        throw e
    } finally {
        loading.postValue(false)
    }
}

private suspend fun loadCardsState(card: CardRepository) {
    // The cutoff is ten minutes before now on the uptime clock: at 3,600,000 ms uptime it is
    // 3,000,000 ms.
    val minAge = SystemClock.elapsedRealtime() - TimeUnit.MINUTES.toMillis(10)
    launchIfAvaiable(card.variant.dao.database, refresh = false, retry = true) {
        minAge
    }
}

private suspend fun loadWalletState(wallet: LoginViewModel) {
    // After five seconds, the suggestion is shown only for a successful empty result, and failures
    // or non-empty results do nothing.
    kotlinx.coroutines.delay(5_000)
    val data = wallet.config.value.load()
    if (data is Success && (data.value as List<*>).isEmpty()) {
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
    view.analytics.recordLaunch()
}

private suspend fun loadTicketState(viewModel: OrdersNotificationManager) {
    val flow = viewModel.etaProvider.state.value.eta.asFlow()
    // collectLatest cancels an unfinished onEtaChanged when a newer non-null eta arrives.
    flow.filterNotNull().collectLatest { viewModel.onEtaChanged(it) }
}

/** The coroutine body TariffsPanelActions launches on its panel; kind 7 tracks the selected tariffs. */
class InitialStateLambda(val receiver: Any?, completion: Continuation<*>?, val kind: Int) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? =
        suspend { trackTariffs(receiver as TariffsPanel) }.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
}

// cancelPendingJobs' holder, in the plainest form its lines read (nothing in the tree holds one): a setting
// that asks for a preparation first, whether the old scheduled job (id 72611657) must go, and a context to find the
// JobScheduler with.
interface MutableCancelHolder {
    val settings: Setting
    fun prepare()
    val jobsCancellationRequired: kotlinx.coroutines.flow.Flow<Boolean>
    val jobCanceller: JobCanceller

    fun interface Setting {
        fun isEnabled(): Boolean
    }

    class JobCanceller(val context: android.content.Context)
}

// loadAllTariffsState's holder and refreshTariffs' model, in the plainest form their lines read (nothing in
// the tree holds either): a list loaded for a tariff list and a date, with an empty flag that follows it; a reload
// owed, and the source whose loader reloads.
interface ListStateHolder {
    val ticketStateHolder: androidx.lifecycle.MutableLiveData<List<*>?>
    val repository: Repository
    val tariffList: androidx.lifecycle.LiveData<*>
    val date: androidx.lifecycle.LiveData<*>
    val emptyFlag: androidx.lifecycle.MutableLiveData<Boolean>

    fun interface Repository {
        suspend fun load(tariffs: Any?, date: Any?): List<*>
    }
}

interface TariffsScreenModel {
    val refreshNeeded: kotlinx.coroutines.flow.Flow<Boolean>
    val tripsSource: Source

    interface Source {
        val loader: Loader
    }

    fun interface Loader {
        suspend fun reload()
    }
}

// loadDebts' holder, in the plainest form its lines read (nothing in the tree holds one): a source whose
// answer, a Success with a list of id-and-name entries, is posted as list items, with its loading and error states.
interface ResultHolder {
    val loading: androidx.lifecycle.MutableLiveData<Boolean>
    val error: androidx.lifecycle.MutableLiveData<Throwable>
    val items: androidx.lifecycle.MutableLiveData<List<ListItem>>
    val source: Source

    fun interface Source {
        suspend fun loadItems(): CalculationResult
    }

    class Entry(val id: Long, val name: String?)
}

class NamedListItem(val id: Long, val name: String?)

// loadCardsState's repository, in the plainest form its lines read (nothing in the tree holds one): a card
// store whose DAO's database the step runs its write transaction on; launchIfAvaiable is Room's performSuspending
// (read-only false, in a transaction), as BatchSyncLambda's contact save runs it.
interface CardRepository {
    val variant: Variant

    interface Variant {
        val dao: Dao
    }

    interface Dao {
        val database: androidx.room.RoomDatabase
    }
}

private suspend fun <R> launchIfAvaiable(database: androidx.room.RoomDatabase, refresh: Boolean, retry: Boolean, block: (androidx.sqlite.SQLiteConnection) -> R): R =
    androidx.room.util.performSuspending(database, refresh, retry, block)

// loadWalletState's holder, in the plainest form its lines read (nothing in the tree holds one): the card list's
// source, and the add-bank-card suggestion (BankCardSuggestionHelper shows it from the remote config), shown when the
// list loads empty.
interface WalletSuggestionHost {
    val config: Lazy<Source>
    val suggestion: Lazy<BankCardSuggestionHelper>

    fun interface Source {
        suspend fun load(): CalculationResult
    }
}

private suspend fun BankCardSuggestionHelper.showSuggestion(title: String?, text: String?, url: String?) = showSuggestion()

// loadFormFieldsState's holder, in the plainest form its lines read (nothing in the tree holds one): the order's
// parameters, whose carrier source answers the carrier option of a group and position, and the loader it restarts.
interface FormFieldsHolder {
    val orderParams: Params
    val groupIndex: Int
    val position: Int
    val job: Loader

    interface Params {
        val carrierSource: CarrierSource
    }

    fun interface CarrierSource {
        fun resolveCarrierOption(group: Int, position: Int): String?
    }

    fun interface Loader {
        fun restartLoading(value: String)
    }
}

// clearCache's holder: the launch tracker (AppLaunchTracker), whose recordLaunch the step runs.
interface LaunchRecordHolder {
    val analytics: AppLaunchTracker
}

// loadTicketState's holder, in the plainest form its lines read (nothing in the tree holds one): a provider whose
// current state holds an eta stream, and the handler of each new eta.
interface EtaHolder {
    val etaProvider: Provider

    interface Provider {
        val state: kotlinx.coroutines.flow.StateFlow<State>
    }

    interface State {
        val eta: EtaSource
    }

    fun interface EtaSource {
        fun asFlow(): kotlinx.coroutines.flow.Flow<Any?>
    }

    suspend fun onEtaChanged(eta: Any)
}
