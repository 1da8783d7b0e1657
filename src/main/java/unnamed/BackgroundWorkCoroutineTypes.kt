package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.priravik.priravik.feature.edittrip.EditTripActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/*
 * BackgroundWorkCoroutine kind 3: the payment methods list of another version (the built
 * PaymentViewModel is the order service screen's, PaymentMethodsViewModel another first-commit version of the list),
 * imported there as PaymentViewModel; each source in its plainest form (nothing builds kind 3).
 */
interface PaymentMethodsListModel {
    val directMethodsUpdate: Any?
    val loadedMethods: Any?
    val pinRepository: SavedCardsSource
    val pinRepository3Ds: CardBindingCheck
    val kasproRepository: WalletAccountSource
    val checkState: PixCheck
    val featureToggleProvider: SbpToggle
    val googlePayChecker: ReadyToPayCheck
    val stateMutableData: MutableLiveData<Pair<List<PaymentMethodDto>, PaymentMethodDto?>>
    val maybeValidData: MutableLiveData<Boolean>
    val backingObservers: MutableLiveData<Boolean>
    val paymentInteractor: PaymentMethodsUpdater

    companion object {
        /** The payment systems to display: each one once. */
        fun allDisplay(systems: List<Any?>): List<Any?> = systems.filterNotNull().distinct()
    }
}
fun interface SavedCardsSource {
    suspend fun setResolver(): CalculationResult
}
fun interface CardBindingCheck {
    fun isCardAvailable(): Boolean
}
fun interface WalletAccountSource {
    fun accountFlow(): Flow<WalletAccount>
}
fun interface WalletAccount {
    fun status(): KasproWalletStatus
}
fun interface PixCheck {
    fun isPixAvailable(): Boolean
}
fun interface SbpToggle {
    fun isSbpEnabled(): Boolean
}
fun interface ReadyToPayCheck {
    suspend fun isReadyToPay(context: Context): Boolean
}
fun interface PaymentMethodsUpdater {
    suspend fun updatePaymentMethods(directMethods: Any?, loadedMethods: Any?, walletMethods: List<String>?)
}
/** A saved card as the cards' answer gives it (its id, type and name). */
data class PaymentCardDto(val id: Int?, val type: String, val name: String = "")

/*
 * BackgroundWorkCoroutine kind 0: the edit-trip load (EditTripActivity's LoadTripTask). Its view
 * model (OrderViewModel) is the screen's EditTripViewModel; what the lines read stands over the screen's presenter
 * (orderRepository: EditTripOrderSource). The first commit's obfuscated db 22, c82 0/1 and vn1 1 are named
 * TripLoadFill, TripLoadCollector and TripLoadScreenCollector.
 */

/** The first commit's name of the load as the screen launches it (a suspend block of scope and continuation). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun LoadTripTask(viewModel: EditTripViewModel, mode: String?, tripId: Long?, favoriteId: Long?, activity: EditTripActivity, completion: Any?): Function2<Any?, Any?, Any?> {
    val load = BackgroundWorkCoroutine(viewModel, mode.orEmpty(), tripId, favoriteId, activity)
    val block: suspend CoroutineScope.() -> Any? = { load(this) }
    return block as Function2<Any?, Any?, Any?>
}

/** The saved favourites (templates) and a fresh one. */
class FavoriteTemplates(private val presenter: TripOrderPresenter) {
    val favorites: FavoriteTemplates get() = this

    suspend fun findById(id: Long): Template? = presenter.templatesRepository.loadTemplates()?.firstOrNull { it.id == id }

    fun clearForNewSession(): Template = Template()
}

/** A trip's route points, as its stored (else the backend's) trip holds them. */
class TripPointsSource(private val presenter: TripOrderPresenter) {
    suspend fun load(tripId: Long): CalculationResult {
        val trip = presenter.tripRepository.getTrip(tripId) as? OrderStatus ?: return Failure(null)
        return Success(trip.getRoutePoints().filterNotNull())
    }
}

/** An order whose points may be set (no built order takes them so; nothing implements it). */
interface EditableTripOrder {
    fun updateLocation(points: List<RoutePoint>)
}

val EditTripViewModel.tokenRepository: FavoriteTemplates get() = FavoriteTemplates(presenter)
val EditTripViewModel.tripPoints: TripPointsSource get() = TripPointsSource(presenter)

/** The favourite edited: the presenter's draft. */
var EditTripViewModel.favorite: Template?
    get() = presenter.orderDraft
    set(value) { presenter.orderDraft = value }

var EditTripViewModel.currentOrder: Trip?
    get() = presenter.currentOrder
    set(value) { presenter.currentOrder = value }

/** The edited trip as the presenter's store holds it, each change an event. */
val EditTripViewModel.events: Flow<Trip?> get() = presenter.tripStore.trip

/** The events collected in [scope]: [onStart] before the first, [onEach] each, [onCompletion] at the end. */
fun collectEvents(events: Flow<*>, scope: CoroutineScope, onStart: FlowCollector<Any?>, onEach: FlowCollector<Any?>, onCompletion: FlowCollector<Any?>) {
    events.onStart { onStart.emit(null) }.onEach { onEach.emit(it) }.onCompletion { onCompletion.emit(it) }.launchIn(scope)
}

/**
 * Kind 0's main-thread fill (kind 22): the presenter holds the loaded trip (the store's copy), starts, and fills the
 * screen (handleTrip); loading ends.
 */
@Suppress("UNUSED_PARAMETER")
class TripLoadFill(val viewModel: EditTripViewModel, val activity: EditTripActivity, val mode: String?, completion: Any?, val kind: Int) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val presenter = viewModel.presenter
        val trip = viewModel.currentOrder
        presenter.tripStore.trip.emit((trip as? OrderStatus)?.clone())
        presenter.start()
        presenter.handleTrip(activity, mode, viewModel.favorite, trip)
        viewModel.isLoading.update(false)
        viewModel.firstLoad.value = false
        return Unit
    }
}

/** Kind 0's collectors of the edited trip: the save button waits for a trip (0, 1) and follows whether it is open. */
@Suppress("UNUSED_PARAMETER")
class TripLoadCollector(val viewModel: EditTripViewModel, completion: Any?, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = viewModel.saveOrderEnabled.update(false)
}

@Suppress("UNUSED_PARAMETER")
class TripLoadScreenCollector(val viewModel: EditTripViewModel, val activity: EditTripActivity, completion: Any?, val kind: Int) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) =
        viewModel.saveOrderEnabled.update(value is OrderStatus && !value.isTripClosed())
}
