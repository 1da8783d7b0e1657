package unnamed

import com.priravik.priravik.feature.edittrip.EditTripActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * The edit-trip screen's tasks (from EditTripActivity's uses): the orders' changes it follows
 * (OrderUpdatesTask); its load, LoadTripTask, is the first commit's BackgroundWorkCoroutine 0. Each is a suspend block as the launchers take
 * them (a Function2 of scope and continuation).
 */
typealias DataFlow = Flow<*>

/** The view model's presenter (held untyped in EditTripViewModel, which builds before it). */
val EditTripViewModel.presenter: TripOrderPresenter get() = tripPresenter as TripOrderPresenter

/**
 * A repository change while the trip is being edited: once the edited trip comes back closed, the
 * screen closes (nothing may be saved on a closed trip, as TripOrderPresenter.saveTrip checks).
 */
class OrderUpdatesTask(
    val order: EditTripViewModel,
    val activity: EditTripActivity,
    val completion: Any?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(trips: Any?, continuation: Any?): Any? {
        val tripId = activity.intent?.getLongExtra("extraTripId", -1L) ?: -1L
        val trip = (trips as? List<*>)?.filterIsInstance<Trip>()?.firstOrNull { it.getTripId() == tripId }
        if (trip != null && trip.isTripClosed()) activity.finish()
        return Unit
    }
}

/*
 * The edit-trip view model's reads by the screen's coroutines: the presenter's
 * members under the names EditTripCoroutine and EditTripItemsLoader read them.
 */

/** The payment methods panel for the edited trip (EditTripCoroutine 0). */
suspend fun EditTripViewModel.openPaymentMethodsPanel(callback: PaymentPanelCallback) =
    presenter.createPaymentMethodsPanel(callback)

/** A copy of the edited trip, changes to which don't reach the stored one. */
fun EditTripViewModel.currentOrderCopy(): OrderStatus? = presenter.currentTripCopy()

/** finishEditTrip's names over the presenter: the favourite edited (its draft), its save, the trip's save (with its e-wallet default change). */
val EditTripViewModel.orderDraft get() = presenter.orderDraft
suspend fun EditTripViewModel.saveTripTemplate(trip: OrderStatus, template: Template) = presenter.saveTemplate(trip, template)
suspend fun EditTripViewModel.checkEwalletChange(trip: OrderStatus) = presenter.saveTrip(trip)

/** sendEditedOrder's names (EditTripCoroutine 3, the options screen's result): the app's cache the options
 * screen leaves its values in (NEED_READ_OPTIONS, OPTIONS, COMMENT, OTHER_PHONE), the options as the order keeps them;
 * the edited order then goes back to the store, which the screen shows. submitTemplate (4): the favourite's save. */
val EditTripViewModel.orderCopier get() = presenter.objectStorage
fun ActiveOrderHolder.remove(key: String) = logOrder(null, key)
typealias OptionItem = VisibilityHolder
fun OptionItem.toOptionData(): OptionItem = this
var OrderStatus.anotherPhone: String?
    get() = phoneSecondary
    set(value) { phoneSecondary = value }
suspend fun EditTripViewModel.sendOrderToDriver(order: OrderStatus) = presenter.tripStore.trip.emit(order)
suspend fun EditTripViewModel.submitTemplate() {
    val trip = currentOrderCopy() ?: return
    orderDraft?.let { saveTripTemplate(trip, it) }
}

/**
 * The payment panel's result for the edited trip (PaymentMethodsRequest(activity)): the picked
 * method becomes the trip's payment (its type and account) and the screen's shown method (the
 * view model's paymentMethod is the method button's loading flag, EditTripUiObserver 0).
 */
class PaymentMethodsRequest(val activity: EditTripActivity) : PaymentPanelCallback {
    override fun onResult(method: PaymentMethodDto?) {
        if (method == null) return
        val viewModel = activity.editTripViewModel
        val trip = viewModel.presenter.currentTripCopy()
        if (trip != null) {
            trip.paymentType = method.type
            trip.account = method.id
            viewModel.presenter.tripStore.trip.tryEmit(trip)
        }
        viewModel.presenter.selectedPaymentMethod.setValue(method)
    }
}

/**
 * The trip's comment (EditTripCoroutine 2): the options screen edits the comment with the options
 * and the other phone (AdditionalOptionsActivity's COMMENT field); its result comes back to the
 * screen's first launcher (EditTripResultHandler 0). Inferred: no separate comment dialog stands.
 */
suspend fun EditTripViewModel.showCommentDialog(activity: EditTripActivity) {
    activity.activityResultLauncher?.launch(presenter.createAdditionalOptionsIntent(activity))
}

/** A suspend block as CoroutineLauncher takes it from Java (EditTripResultHandler): the block's Function2 form. */
abstract class EditTripResultTask(val activity: EditTripActivity) : Function2<Any?, Any?, Any?> {
    private val block: suspend (Any?) -> Unit = { run(activity.editTripViewModel.presenter) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (block as Function2<Any?, Any?, Any?>).invoke(scope, continuation)

    abstract suspend fun run(presenter: TripOrderPresenter)

    /** The edited trip, changed, goes back to the store and the screen shows it again. */
    suspend fun show(presenter: TripOrderPresenter, trip: OrderStatus) {
        presenter.tripStore.trip.emit(trip)
        presenter.handleTrip(activity, activity.intent?.getStringExtra("extraMode"), presenter.orderDraft, trip)
    }
}

/** An address picked for route point [index] (EditTripResultHandler 1): EditTripAnalytics reports the pick, then sets it. */
@Suppress("UNUSED_PARAMETER")
class UpdatePointAddressTask(activity: EditTripActivity, val index: Int, val address: Address, completion: Any?) :
    EditTripResultTask(activity) {
    override suspend fun run(presenter: TripOrderPresenter) = EditTripAnalytics(activity, index, address).goBuy()
}

/** EditTripAnalytics' route editor: the screen, which sets a picked address into the presenter's trip. */
val EditTripActivity.editRouteViewModel: Lazy<EditTripActivity> get() = lazyOf(this)

/** The point keeps its meta and takes the address; the changed trip goes back to the store and the screen shows it again. */
suspend fun EditTripActivity.setRoutePoint(index: Int, address: Address) {
    val presenter = editTripViewModel.presenter
    val trip = presenter.currentTripCopy() ?: return
    val points = trip.routeEx
    val point = RoutePoint(points.getOrNull(index)?.meta, address)
    if (index < points.size) points[index] = point else points.add(point)
    presenter.tripStore.trip.emit(trip)
    presenter.handleTrip(this, intent?.getStringExtra("extraMode"), presenter.orderDraft, trip)
}

/**
 * A service point picked for the destination (EditTripResultHandler 1, point 1): ServicePoint
 * carries no fields yet, so the trip stays as it is and the screen shows it again. Inferred.
 */
@Suppress("UNUSED_PARAMETER")
class UpdateServicePointTask(activity: EditTripActivity, val index: Int, val servicePoint: ServicePoint, completion: Any?, kind: Int) :
    EditTripResultTask(activity) {
    override suspend fun run(presenter: TripOrderPresenter) {
        val trip = presenter.currentTripCopy() ?: return
        show(presenter, trip)
    }
}

/**
 * The presenter's results as the screen observes them on its view model (EditTripActivity.initViews,
 * EditTripCallback's kinds): progress on closeEvent (2), the save's answer on dialogEvent (3), check
 * failures and a closed trip as error events on resultEvent (4), the deletion's answer on
 * messageEvent (6), the chosen payment method on tariff (EditTripUiObserver 1). Both live as long as the screen's view model store, so the bridge is never removed.
 */
fun EditTripViewModel.bindPresenter(presenter: TripOrderPresenter) {
    tripPresenter = presenter
    presenter.progress.observeForever { closeEvent.setValue(it == true) }
    presenter.saveResult.observeForever { dialogEvent.setValue(it) }
    presenter.checkError.observeForever { resultEvent.setValue(EditTripEventError((it as? TripCheckFailure)?.message)) }
    presenter.tripClosed.observeForever { resultEvent.setValue(EditTripEventError(null)) }
    presenter.templateDeleted.observeForever { messageEvent.setValue(it) }
    // The chosen method shows on the method button (EditTripActivity observes it as tariff, EditTripUiObserver 1).
    presenter.selectedPaymentMethod.observeForever { if (it != null) tariff.setValue(it) }
}

/**
 * The edited route's price as it changes: each trip the presenter's store takes is priced by the backend's
 * calculation as RoutePriceUpdater prices an order being edited (PriceApi: the order's id, its request with its
 * payment method), and the price button shows it (saveButtonState, EditTripCallback 1); none without an answer.
 */
fun EditTripViewModel.priceEditedRoute(priceApi: PriceApi) = launch {
    presenter.tripStore.trip.filterIsInstance<OrderStatus>().collectLatest { trip ->
        val method = (presenter.paymentMethodResolver.resolve(trip.paymentType, trip.paymentMethodId) as? Success)?.value as PaymentMethod?
        val price = priceApi.sendRequest(trip.orderId, trip.buildRequest(method).params ?: emptyMap<Any?, Any?>())
        saveButtonState.postValue((price as? Success)?.value as PriceInfo?)
    }
}

/**
 * The footer's primary action (EditTripCallback 9 launches kind 12): the edited trip is saved, as a
 * favourite when the screen edits one (the presenter's draft), else as the trip's changes. Kind 9
 * (after the price is shown) has no work in this version.
 */
@Suppress("UNUSED_PARAMETER")
fun SwitchedSuspendLambda(activity: EditTripActivity, completion: Any?, kind: Int): Function2<Any?, Any?, Any?> {
    val block: suspend (Any?) -> Unit = {
        // EditTripCoroutine 1 (finishEditTrip) does it.
        if (kind == 12) finishEditTrip(activity)
    }
    @Suppress("UNCHECKED_CAST")
    return block as Function2<Any?, Any?, Any?>
}

/**
 * The Google Pay result for the edited trip (EditTripActivity.onActivityResult, request 991). The
 * token is read as the order screen reads it (paymentMethodData.tokenizationData.token); with one,
 * the trip is paid by Google Pay (the presenter's name for that method) and its payment methods
 * are loaded again, as the order screen refreshes its own. Progress ends either way.
 */
class PaymentTask(
    val activity: EditTripActivity,
    val paymentData: com.google.android.gms.wallet.PaymentData,
    val completion: Any?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    private val block: suspend (Any?) -> Unit = { run() }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (block as Function2<Any?, Any?, Any?>).invoke(scope, continuation)

    private suspend fun run() {
        val token = runCatching {
            org.json.JSONObject(paymentData.toJson()).getJSONObject("paymentMethodData")
                .getJSONObject("tokenizationData").getString("token")
        }.getOrNull()
        val presenter = activity.editTripViewModel.presenter
        val trip = presenter.tripStore.trip.value as? OrderStatus
        if (!token.isNullOrEmpty() && trip != null) {
            trip.paymentType = "GooglePay"
            presenter.loadPaymentMethods(trip, activity.intent?.getStringExtra("extraMode"), listOf("GooglePay"))
        }
        activity.showProgress(false)
    }
}
