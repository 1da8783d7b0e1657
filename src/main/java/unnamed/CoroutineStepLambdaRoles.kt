package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/*
 * Case 3 (an error, then the finish, dispatched on a store of actions in array order) and case 4 (a session reset: its
 * storage cleared, the action store reset, the session completed with its data). No class of the tree holds these roles
 * under any name (the built ActionDispatcher is a mode switchboard, StorageHolder the auction offers' holder, ErrorAction
 * a snackbar block), so they stand as the plain types the lines read (CoroutineStepLambda 3 and 4); nothing builds them yet.
 */
interface DispatchAction
class StoreErrorAction(val error: Throwable?) : DispatchAction
object FinishAction : DispatchAction
interface ActionStore {
    suspend fun dispatch(actions: Array<DispatchAction>)
    fun reset()
}
interface SessionResetter {
    val storageHolder: Lazy<SessionStorageHolder>
    val actionDispatcher: Lazy<ActionStore>
    val sessionCompleter: Lazy<SessionCompleter>
}
interface SessionStorageHolder {
    val storage: LocalStorage
}
interface LocalStorage {
    fun clear()
}
interface SessionCompleter {
    suspend fun complete(data: Any?)
}

/*
 * Cases 13, 14 and 15 (an order form: its picked option's link resolved for the selected place and opened; its entry
 * saved and the new id kept; its status refreshed every POLL_INTERVAL seconds of its settings, 10 by default, while
 * its scope lives). No screen of the tree holds this form, so it stands as the plain types the lines read.
 */
interface OrderFormViewModel : CoroutineScope {
    var pendingSelection: SelectionGroup?
    val selectedPlace: MutableStateFlow<Pair<Place?, Any?>?>
    val linkResolver: OptionLinkResolver
    val resolvedText: MutableStateFlow<String?>
    val openLinkEvent: MutableStateFlow<String?>
    val entryState: MutableStateFlow<SavedEntry?>
    val orderRepository: EntryRepository
    var hasChanges: Boolean
    var isEditing: Boolean
    val saveResult: MutableStateFlow<Pair<Boolean, String?>?>
    val saveFailed: MutableStateFlow<Unit?>
    val isLoading: MutableStateFlow<Boolean>
    val settings: FormSettings
    fun close()
    suspend fun refreshStatus()
}
interface FormSettings {
    fun get(key: FormSettingKey): Any?
}
enum class FormSettingKey { POLL_INTERVAL }

/** Case 15's refresh, launched on the form's scope each poll: the form's status refreshed. */
class StatusRefreshLambda(val viewModel: OrderFormViewModel, completion: Continuation<*>?) : Function2<Any?, Any?, Any?> {
    private val action: suspend () -> Unit = { viewModel.refreshStatus() }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? =
        action.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
}
data class SelectionGroup(val groupId: Long?, val options: List<SelectionOption>?)
data class SelectionOption(val id: Long, val link: String)
data class SavedEntry(val id: Long, val kind: String?, val title: String?, val cityId: Int?, val description: String?, val enabled: Boolean)
interface OptionLinkResolver {
    suspend fun resolve(placeId: Long, groupId: Long, optionId: Long): String?
}
interface EntryRepository {
    suspend fun saveEntry(entryId: Long?, cityId: Int?, name: String?, placeId: Long?): CalculationResult
}

/*
 * Case 18 (a trip history's list: the stored trips, as OrderRepository.loadTrips reads them, copied into it), case 19 (a
 * trips sync whose finish callback runs however it ends) and case 23 (a trip list's update with a trip). No screen of
 * the tree holds these roles, so they stand as the plain types the lines read.
 */
interface TripHistoryViewModel {
    val tripRepository: OrderRepository
    var trips: List<*>?
}
interface TripSyncer {
    suspend fun sync(): Set<*>?
}
interface TripListViewModel {
    suspend fun updateTrip(trip: Trip?)
}

/*
 * Case 2: the add-card sheet after sign-in, offered at most once in 30 days to a rider who pays by neither
 * card nor binding. BankCardSuggestionHelper holds its remoteConfig, preferences and showSuggestion (configHolder,
 * prefsHolder) but no payment filter or finish event, and nothing builds case 2, so its manager stands as the plain
 * type the lines read.
 */
interface BankCardSuggestionManager {
    val remoteConfig: Lazy<*>
    val paymentFilter: Lazy<*>
    val preferences: Lazy<*>
    val finishEvent: SignalEvent
    fun showSuggestion(completion: Continuation<Unit>): Any?
}
interface PaymentMethodFilter {
    fun check(methods: List<PaymentMethod>): Any?
}
interface SignalEvent {
    val channel: kotlinx.coroutines.channels.SendChannel<Unit>
}
/** A one-shot signal: Unit offered to the channel. */
object SignalUtils {
    fun emit(channel: kotlinx.coroutines.channels.SendChannel<Unit>) {
        channel.trySend(Unit)
    }
}

/*
 * Cases 7, 16, 17 and the trips list's delete (29), back from CoroutineStepLambdaLeftOut2: the roles their
 * lines read, written plain (inferred from the reads); nothing launches those steps.
 */
interface PriceRequest { val params: Map<String, Any?>? }
interface PriceEntry { val key: Any?; val price: Any? }
/** A tariff's info as case 7 reads it (the package's TariffInfo names Any; imported there under that name). */
interface TariffInfo2 { val id: Long; val count: Any? }
interface PriceRepository { fun fetchPrices(params: Map<String, Any?>, tariffIds: List<Int?>, completion: Continuation<*>): Any? }
interface TariffInfoLoader { fun load(category: TariffCategory?, point: RoutePoint?, completion: Continuation<*>): Any? }
interface TrackingChecker {
    fun isEnabled(completion: Continuation<*>): Any?
    fun isBlocked(completion: Continuation<*>): Any?
}
interface TrackingLocationSender { fun sendLocations(locations: List<*>?, completion: Continuation<*>): Any? }

/** The trip's delete on the trips list (kind 1): the repository drops the trip; true when that went through. */
class DeleteTripLambda(val repository: OrderRepository, val tripId: Long, completion: Continuation<*>?, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? =
        FlowUtils.call(p2 as Continuation<*>) { runCatching { repository.deleteTrip(tripId) }.isSuccess }
}

/** Shows the string [messageRes] in the fragment's snackbar (kind 2). */
class MessageAction(val messageRes: Int, val kind: Int, val fragment: BaseFragment) : Runnable {
    override fun run() {
        fragment.showSnackbar { it.message = fragment.getString(messageRes) }
    }
}
