/*
 * Keeps an order draft in a state store and turns screen calls into store actions. Reads go
 * through currentDraft, which is the store's current StateFlow value, so each read after an
 * execute sees the newer draft. Writes build actions such as ItemsAction, TextAction and
 * StateAction, each with an integer selector, and run them on the store. Loading and applying
 * order status run on the IO dispatcher through the repository. Applying tariffs also sets the
 * services, the carrier and parts of the draft's state, and a companion check validates courier
 * contacts.
 */
package unnamed

import unnamed.DispatchTask as ValueAction
import android.content.Context
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext
// The types SwitchingProvider 189 hands these parameters.
import unnamed.LocationCenter
import unnamed.ReceiptService
import unnamed.VisibilityHolder as SimpleItem

/**
 * Every method that reads or changes the draft casts orderStateStore to OrderStateStoreImpl, so
 * the store passed in must be that class or those calls throw ClassCastException.
 */
class OrderFlowViewModel(
    val appContext: Context,
    scope: CoroutineScope,
    val orderParamsStore: LocationCenter,
    val sessionStore: ReceiptService,
    val orderStateStore: OrderStateStore,
    val orderRepository: OrderRepository,
    val cacheStore: TripCoordinator,
    val tariffGroupRepository: TariffGroupRepository,
    val preferenceStore: DeepLinkStore,
    val tripResultFlow: TripResultFlow,
    val flowProvider: CoroutineDispatchers,
    val ticketRepository: RemoteDataSource,
    val routeOptionsResolver: RouteOptionsResolver,
    tariffFilter: TariffFilterFunction,
    val appSettings: AppInfoProvider,
    val configHolder: ActiveOrderHolder,
    settingsProvider: OrdersRepository
): OrderFlowController {
    /**
     * reset sets isActive and isStarted back to false but leaves isPending as it is.
     */
    var isActive = false
    var isPending = false
    var isStarted = false

    val listeners = CopyOnWriteArrayList<SubscriptionLoader>()

    // The draft as callers name it elsewhere (OrderStoreImpl, OrderFormInteractorImpl, OrderDraftImpl).
    val order get() = draftState()
    val stateHolder get() = orderStateStore
    val store get() = orderStateStore as OrderStateStoreImpl
    fun currentOrder() = currentDraft()
    // AsyncTaskLambda 12: the messages written to the draft.
    val messages = mutableListOf<ChatMessage>()
    fun addMessage(message: ChatMessage) { messages.add(message) }
    fun current() = currentDraft()
    fun currentState() = currentDraft()
    fun observeState() = draftState()
    fun setPhone(value: String?) = setAnotherPhone(value)
    fun setOtherPhone(value: String?) = setAnotherPhone(value)
    fun setOptions(options: List<*>) = setServices(options.filterIsInstance<OptionItemFactory>())
    // CreateOrderViewModel names the draft ViewModelOwnerImpl and reads it through these.
    fun orderState() = currentDraft()
    fun draftFlow() = draftState()
    fun selectingPoint() = firstMissingPoint()
    fun updatePoint(from: Int, to: Int) = moveRoutePoint(from, to)
    // The point a found location fills (OrderViewModelSuspendLambda): the first one still missing, else the pick-up.
    /** The tariffs screen's preselection (TariffsViewModel.loadTariffs): applyTariffs without keeping the choice. */
    fun applySelection(list: List<TaxiTariff>?, carrier: SelectedInfo?, isNetworkCall: Boolean) = applyTariffs(list, carrier, isNetworkCall)
    fun selectedPointIndex(): Int = firstMissingPoint()?.first ?: 0
    // The order screen's reads (OrderViewModel): set when a past order refilled the draft (LoadHistoryJob).
    var isRestored = false
    fun buildCheckRequest(order: OrderData): OrderRequest = order.toRequest(appContext)
    suspend fun sendOrder(order: OrderData): com.priravik.priravik.struct.MakeOrderResponse? = orderRepository.makeOrder(buildCheckRequest(order))
    // The route point the first tariff meets the rider at, else the pick-up.
    fun meetPointIndex(): Int = currentDraft().tariffs?.firstOrNull()?.routeMeta?.options?.indexOfFirst { it.isMeetPoint() == true }?.takeIf { it >= 0 } ?: 0
    // SharedHelper 4 (the tariffs' update): a first tariff with details drops what the old tariff set, as applyTariffs does.
    fun refresh() {
        val store = orderStateStore as OrderStateStoreImpl
        store.execute(StateAction(0, store))
        store.execute(StateAction(4, store))
    }

    init {
        // observes settings changes for the lifetime of the given scope
        FlowOperator(settingsProvider.changes().distinctUntilChanged(), OrderSettingsObserver(this, null, 13), 3).launchIn(scope)
    }

    /**
     * Gives callers a read-only view of the store's mutable state.
     */
    override fun draftState(): StateFlow<OrderData> = (orderStateStore as OrderStateStoreImpl).state.asStateFlow()
    override fun currentDraft(): OrderData = draftState().value

    /**
     * Loads the order without forcing it, and passes null on when the result is not an
     * OrderStatus.
     */
    override suspend fun fetchOrderStatus(uid: Long, isRefresh: Boolean, pay: Boolean) {
        val st = orderRepository.loadOrder(uid, false)
        if (st is OrderStatus) applyOrderStatus(st, pay, isRefresh)
        else applyOrderStatus(null, pay, isRefresh)
    }
    override suspend fun applyOrderStatus(st: OrderStatus?, pay: Boolean, isPoll: Boolean) {
        withContext(Dispatchers.IO) {
            orderRepository.applyStatus(st, pay, isPoll)
        }
    }

    override suspend fun syncOrder(uid: Long, orderVersion: Int?, force: Boolean) {
        withContext(Dispatchers.IO) {
            orderRepository.loadOrder(uid, force)
        }
    }


    /**
     * Replaces only the service whose id matches, taking its selection and value. For example,
     * services [a, b] and a tariff with b's id give [a, b'], with b' holding the new values. When
     * the draft has no services, null is sent with selector 0, the same selector setServices uses.
     */
    override fun updateService(tariff: OptionItemFactory) {
        val list = currentDraft().services?.map {
            i -> if (i.id() == tariff.id) i.copy(selection = tariff.selection, value = tariff.value) else i
        }
        val store = orderStateStore as OrderStateStoreImpl
        store.execute(ItemsAction(store, list, 0))
    }
    override fun setServices(tariffs: List<OptionItemFactory>) {
        val list = tariffs.map { r -> SimpleItem.navigator(r) }
        val store = orderStateStore as OrderStateStoreImpl
        store.execute(ItemsAction(store, list, 0))
    }

    /**
     * changedServices keeps the services whose value is not the default, and selectedServices
     * keeps the selected ones. Both read store.current rather than the StateFlow value, and both
     * treat missing services as an empty list.
     */
    override fun changedServices(): List<OptionItemFactory> = ((orderStateStore as OrderStateStoreImpl).current.services ?: emptyList()).map(SimpleItem::toOptionItem).filterNot { OptionChecks.isDefault(it, it.value) }
    override fun selectedServices(): List<OptionItemFactory> = ((orderStateStore as OrderStateStoreImpl).current.services ?: emptyList()).map(SimpleItem::toOptionItem).filter { OptionChecks.isSelected(it) }

    /**
     * Returns null for a missing or blank orderTime and for any parse error. When timeZoneId is
     * null, the formatter keeps whatever zone it already had.
     */
    override fun orderDate(timeZoneId: String?): Date? = currentDraft().orderTime?.takeIf { it.isNotBlank() }?.let {
        runCatching {
            val f = DateFormatHolder.format
            if (timeZoneId != null) f.timeZone = TimeZone.getTimeZone(timeZoneId)
            f.parse(it)
        }.getOrNull()
    }

    /**
     * The loop goes on after a match, so it returns the last required point with no address, not
     * the first. A point past the end of routePoints counts as empty. Example: points 0 and 2 are
     * required and only point 0 has an address, so the result is 2.
     */
    override fun lastEmptyRequiredPointIndex(): Int? {
        val data = currentDraft()
        val stops = data.tariffs?.firstOrNull()?.routeSettings()?.points() ?: return null
        var index: Int? = null
        stops.forEachIndexed { i, s ->
            if (s.addressRule()?.isRequired() == true && data.routePoints.getOrNull(i)?.fullAddress().isNullOrBlank()) index = i
        }
        return index
    }

    /**
     * Falls back to 0 when there is no first tariff or it has no route settings.
     */
    override fun maxRoutePoints(): Int = currentDraft().tariffs?.firstOrNull()?.routeSettings()?.maxPoints() ?: 0

    /**
     * With route settings, returns the first mandatory point whose text is empty and that has no
     * route point, or null. Without settings, it checks only the first route point and returns (0,
     * null) when that point is missing.
     */
    override fun firstMissingPoint(): Pair<Int, PointRequirement?>? {
        val settings = currentDraft().tariffs?.firstOrNull()?.routeSettings()
        val routePoints = currentDraft().routePoints
        val stops = settings?.points()
        if (stops != null) {
            stops.forEachIndexed { i, point ->
                if (point.isMandatory() && point.text.isNullOrEmpty() && routePoints.getOrNull(i) == null) return Pair(i, point)
            }
            return null
        }
        return if (routePoints.firstOrNull() == null) Pair(0, null) else null
    }

    /**
     * Both indices must be inside the list and differ, or nothing happens. Example: [A, B, C]
     * moved from 0 to 2 becomes [B, C, A].
     */
    override fun moveRoutePoint(from: Int, to: Int) {
        val list = currentDraft().routePoints.toMutableList()
        if (from != to && from >= 0 && to >= 0 && from < list.size && to < list.size) {
            val point = list.getOrNull(from)
            if (point != null) {
                list.removeAt(from)
                list.add(to, point)
                setRoutePoints(list)
            }
        }
    }

    /**
     * Tariffs are applied again from the full filtered list before the payment method is reset,
     * and setPaymentMethod(null) then picks the default from appSettings. setComment and
     * setAnotherPhone send an action only when the value actually changes.
     */
    override fun reset() {
        isStarted = false
        isActive = false
        routeOptionsResolver.reset()
        val store = orderStateStore as OrderStateStoreImpl
        store.execute(StateAction(3, store))
        store.execute(StateAction(4, store))
        applyTariffs(tariffGroupRepository.selectItems(tariffGroupRepository.allTariffs, null), null)
        store.execute(StateAction(0, store))
        setPaymentMethod(null)
        store.execute(FlagAction(0, store, null, null))
        setComment(null)
        setAnotherPhone(null)
        setDescription(null)
        store.execute(TextAction(0, store, null))

        store.execute(TripAction(store, null, 0))
        store.execute(TripAction(store, null, 1))
    }

    /**
     * Treats null and empty as equal. For example, a stored "" and a new null send no action.
     * Returns the store's result, or null when it skips.
     */
    override fun setComment(value: String?) = currentDraft().comment.let {
        val store = orderStateStore as OrderStateStoreImpl
        if (value != it && (!value.isNullOrEmpty() || !it.isNullOrEmpty())) store.execute(TextAction(3, store, value)) else null
    }
    override fun setDescription(value: String?) {
        val store = orderStateStore as OrderStateStoreImpl
        store.execute(TextAction(4, store, value))
    }
    override fun setAnotherPhone(value: String?) {
        currentDraft().anotherPhone.let {
            if (value != it && (!value.isNullOrEmpty() || !it.isNullOrEmpty())) {
                val store = orderStateStore as OrderStateStoreImpl
                store.execute(TextAction(1, store, value))
            }
        }
    }


    /**
     * pos may equal the current number of points, which is one past the last one. A larger or
     * negative pos, or a null point, is ignored.
     */
    override fun setRoutePoint(pos: Int, point: Address?, isEvent: Boolean) {
        if (pos < 0 || point == null || currentDraft().routePoints.size < pos) return
        val store = orderStateStore as OrderStateStoreImpl
        store.execute(ItemAction(store, pos, RoutePointMapping.toOrderField(point), 4))
        if (isEvent)
            synchronized(listeners) { listeners.forEach {  } }
    }

    override fun setRoutePoints(values: List<RoutePoint3>) {
        val store = orderStateStore as OrderStateStoreImpl
        store.execute(ItemsAction(store, values, 1))
    }

    /**
     * When needToApplyTuple is set, the tariff ids and the carrier id (0 when the id is null) are
     * recorded in tripResultFlow. A null list falls back to all tariffs filtered by the draft's
     * tariffIds.
     */
    override fun applyTariffs(list: List<TaxiTariff>?, carrier: SelectedInfo?, isNetworkCall: Boolean, needToApplyTuple: Boolean) {
        var carrier = carrier
        if (needToApplyTuple) {
            if (list != null) {
                preferenceStore.setProperty(StringSetKey("tariffs"), list.map { it.id().toString() }.toSet())
            }
            if (carrier != null) {
                preferenceStore.setProperty(IntKey("carrier", 0), carrier.id() ?: 0)
            }
        }
        val loadList = list ?: tariffGroupRepository.selectItems(tariffGroupRepository.allTariffs, currentDraft().tariffIds())
        val store = orderStateStore as OrderStateStoreImpl
        // The tariffs are captured before the replacement so that the id comparison below has the
        // old list.
        val oldTariffs = store.state.asStateFlow().value.tariffs
        store.execute(ItemsAction(store, loadList, 2))

        // When the tariff ids change and either the old or the new first tariff is special or
        // custom, state actions 0 and 4 run.
        if (!loadList.equalsById(oldTariffs)) {
            if (loadList.firstOrNull()?.isSpecialTariff() == true
                || oldTariffs?.firstOrNull()?.isSpecialTariff() == true
                || loadList.firstOrNull()?.isCustomTariff() == true
                || oldTariffs?.firstOrNull()?.isCustomTariff() == true) {

                store.execute(StateAction(0, store))
                store.execute(StateAction(4, store))
            }
        }

        // Without a carrier passed in, the carrier comes from the first tariff. The later lookup
        // on the first tariff only acts if that one gave null.
        if (FeatureToggles.isCarrierSelectionEnabled(configHolder)) {
            if (carrier == null && loadList.isNotEmpty())
                carrier = tariffGroupRepository.resolveCarrierOption(loadList.first())
            store.execute(ValueAction(18, store, carrier))
        }
        val tariff = loadList.firstOrNull()

        // Services come from the carrier when carrier selection is on. Otherwise they are copies
        // of the first tariff's services: an empty list when that tariff has none, and null when
        // there is no tariff.
        val list = if (FeatureToggles.isCarrierSelectionEnabled(configHolder)) {
            if (carrier == null && tariff != null)
                carrier = tariffGroupRepository.resolveCarrierOption(tariff)
            carrier?.services()
        } else tariff?.let { t -> t.services()?.map { it.copy() } ?: emptyList() }

        // A network call only replaces the services. Otherwise the services held before the
        // replacement are passed to a ListAction right after it.
        if (isNetworkCall)
            store.execute(ItemsAction(store, list, 0))
        else {
            val source = store.state.asStateFlow().value.services
            store.execute(ItemsAction(store, list, 0))
            store.execute(ListAction(store, source, true))
        }
    }
    /**
     * A null argument takes the default method from appSettings, but only when that result is a
     * Success. Otherwise null is stored.
     */
    override fun setPaymentMethod(curr: PaymentMethodModel?) {
        val i = curr ?: (routeOptionsResolver.selectPaymentMethod(null, null) as? Success)?.value
        val store = orderStateStore as OrderStateStoreImpl
        store.execute(ValueAction(17, store, i))
    }
    companion object {

        /**
         * Returns null for non-courier orders. The sender is checked first: a missing sender or
         * one with a blank name or phone gives EmptyDescriptor. Then the first recipient is
         * checked and gives IncompleteRecipient. An order where both are complete gives null.
         */
        fun verifyDeliveryInfo(order: OrderData): CheckResult? {
            val isCourier = order.tariffs?.firstOrNull()?.isCourier() ?: false
            if (isCourier) {
                val originalDeliveryInfo = order.deliveryInfo
                val contactInfo = originalDeliveryInfo?.sender()
                val contact = originalDeliveryInfo?.recipients()?.firstOrNull()

                return if (contactInfo == null || contactInfo.name().isNullOrBlank() || contactInfo.phone().isNullOrBlank()) {
                    EmptyDescriptor.INSTANCE
                } else if (contact == null || contact.name().isNullOrBlank() || contact.phone().isNullOrBlank()) {
                    IncompleteRecipient
                } else null
            } else return null
        }
    }
}

/** Whether both tariff lists hold the same tariff ids in the same order (a null list counts as empty). */
private fun List<TaxiTariff>.equalsById(other: List<TaxiTariff>?): Boolean = map { it.id() } == other.orEmpty().map { it.id() }

/** The order of a trip id, from the cache or the server when forced: OrderRepository.findOrder under the name this view model (and OrderViewModel's OrderDetailsRepository) calls. */
suspend fun OrderRepository.loadOrder(uid: Long, force: Boolean) = findOrder(uid, force)
/** The store runs a ValueAction (DispatchTask 17/18) as it runs its other draft changes. */
private fun OrderStateStoreImpl.execute(task: ValueAction) = execute { task() }
