/*
 * Coordinates tariff and carrier selection for the order held in orderStore. It reads the current
 * order, loads tariff groups from tariffRepository and fetches tariffs through the api. It then
 * writes the chosen tariffs and carrier back and publishes the updated order through saveOrder.
 * Load results go to tariffsLoading or agreementVisible depending on FeatureToggles.isCarrierSelectionEnabled, and
 * both feed mediatorLiveData. selectedTariffIds keeps the selection seen on the first agreement
 * check, so later checks compare against it until clearSelection empties it.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.MediatorLiveData

import com.priravik.priravik.feature.tariffs.panel.TariffsPanel
import com.priravik.priravik.feature.tariffs.priravik.PriravikCarriersPanel
import kotlinx.coroutines.launch
import unnamed.TripStore as OrderStoreHolder
import unnamed.TripInteractor as TripApi
import unnamed.TripInteractor as TripApiImpl
import unnamed.TariffResultStates

class TariffsViewModel2(
    val config: AppInfoProvider,
    val orderStore: OrderStoreHolder,
    val api: TripApi,
    val orderManager: OrderRepository,
    val tariffRepository: TariffGroupRepository,
    val localizer: GetBooleanSystemParameterUseCase,
    val logger: ActiveOrderHolder,
) : BaseCoroutine() {

    /**
     * Stays empty until shouldShowAgreementWarning first sees a non-empty selection, and then
     * serves as the baseline until clearSelection runs.
     */
    val selectedTariffIds = ArrayList<Int>()

    val tariffsLoading = MutableLiveData<TariffsLoadResult>()

    val tariffsLoadingData: MutableLiveData<TariffsLoadResult> = tariffsLoading

    val agreementVisible = MutableLiveData<CarriersLoadResult>()

    val agreementVisibleData: MutableLiveData<CarriersLoadResult> = agreementVisible

    val buttonEnabled = MutableLiveData<Boolean?>()

    val buttonEnabledData: MutableLiveData<Boolean?> = buttonEnabled

    val hasTariffs = MutableLiveData<Boolean>()

    val hasTariffsData: MutableLiveData<Boolean> = hasTariffs

    /**
     * Receives both the tariff and the carrier load results, so observers get whichever arrived
     * last, typed as Any.
     */
    val mediatorLiveData = MediatorLiveData<Any>()

    val mediatorData: MediatorLiveData<Any> = mediatorLiveData

    init {
        // Forward both load results into the combined data
        mediatorData.addSource(tariffsLoadingData) { result ->
            mediatorLiveData.postValue(result)
        }
        mediatorData.addSource(agreementVisibleData) { result ->
            mediatorLiveData.postValue(result)
        }
    }

    fun clearSelection() {
        selectedTariffIds.clear()
    }

    /**
     * Returns true only when four things hold: a selected tariff has rent agreed, the group of the
     * baseline's first id is not "CAR", the selection differs from the baseline, and the system
     * parameter is on. For example, a baseline of [3], a selection of [3, 5], tariff 5 rent
     * agreed, another group code and the parameter true give true, while passing [3] again gives
     * false.
     */
    fun shouldShowAgreementWarning(
        selectedTariffs: List<Int>?,
        tariffs: List<TaxiTariff>?,
    ): Boolean {
        val currentSelection = selectedTariffs?.toList().orEmpty()
        val currentTariffs = tariffs?.toList().orEmpty()
        // The group lookup reads the baseline before it is seeded below, so on the very first call
        // selected is null.
        val selected = selectedTariffIds.firstOrNull()
        val tariff = tariffRepository.findGroupByItemId(selected)
        AppLog.logVerbose(this, "originalSelectedTariffs $selectedTariffIds")
        AppLog.logVerbose(
            this,
            "selectedTariffs " +
                currentSelection +
                ", tariffList [" +
                currentTariffs.joinToString {
                    it.getClassId().toString() + ", rent " + it.isRentAgreed()
                } +
                "]",
        )
        // Null and empty lists both count as empty and return false without seeding the baseline.
        if (currentTariffs.isEmpty() || currentSelection.isEmpty()) {
            return false
        }
        if (selectedTariffIds.isEmpty()) {
            selectedTariffIds.addAll(currentSelection)
        }
        val agreedTariff =
            currentTariffs.firstOrNull {
                it.isRentAgreed() && currentSelection.contains(it.getClassId())
            }
        return agreedTariff != null &&
            tariff?.code != "CAR" &&
            !AppUtils.listsEqual(selectedTariffIds, currentSelection) &&
            localizer.getBoolean("AGREEMENT_UNDER_CREATE_ORDER_BUTTON", false)
    }

    /**
     * The group is the one containing the first selected tariff id, and agreementWasSigned falls
     * back to false when the order has no route options.
     */
    suspend fun loadOrderTariffs(order: OrderStatus): TariffsLoadResult {
        val items = tariffRepository.loadItems()
        val selectedTariffs = order.getTariffTypes()
        return TariffsLoadResult(
            items = items,
            selectedTariffs = selectedTariffs,
            tariffGroup =
                tariffRepository.findGroupByItemId(
                    selectedTariffs?.firstOrNull(),
                ),
            agreementWasSigned = order.getRouteOptions()?.getTariffClass() ?: false,
        )
    }

    /**
     * Returns null when there is no current order, no group, or a group without a code; otherwise
     * the panel lists the class ids of the tariffs fetched for the order.
     */
    suspend fun createTariffSelection(
        tariffGroup: TariffCategory?,
        callbacks: TariffResultStates?,
    ): BaseBottomSheet<*>? {
        val order = getCurrentOrder() ?: return null
        order.clone().also { logger.logOrder(it, "ORDER_OBJECT") }
        tariffGroup ?: return null
        val code = tariffGroup.code ?: return null
        val id = order.getOrderId()
        return TariffsPanel.FACTORY.createTariffsPanel(
            callbacks = callbacks,
            orderId = id,
            tariffGroupCode = code,
            availableTariffsIds = ArrayList(api.fetchTariffs(order).map { it.getClassId() }),
            inDev = tariffRepository.checkAvailability(),
            checkedId = false,
            isCorp = false,
        )
    }

    /**
     * A negative carrier id on the order means no carrier filter, so every tariff of the first
     * group is kept; otherwise only tariffs that have that carrier remain. The selected tariff is
     * the first kept one whose class id is in the order's tariffs, and the selected carrier is its
     * carrier matching the order's.
     */
    suspend fun resolveSelectedTariffs(order: OrderStatus): CarriersLoadResult {
        val tariffGroup = tariffRepository.loadItems().firstOrNull()
        val tariffs =
            tariffGroup?.getTariffs()?.filter {
                if (order.getCarrierId() < 0 || it.hasCarrier(order.getCarrierId())) true else false
            }
        val selectedTariff = tariffs?.firstOrNull { it.getClassId() in order.getTariffs().orEmpty() }
        val selectedCarrier = selectedTariff?.getCarriers()?.firstOrNull { it.getCarrierId() == order.getCarrierId() }
        return CarriersLoadResult(
            items = tariffs,
            selectedTariff = selectedTariff,
            selectedCarrier = selectedCarrier,
            agreementWasSigned = order.getRouteOptions()?.getTariffClass() ?: false,
        )
    }

    suspend fun processTariffSelection(
        taxiTariff: TaxiTariff?,
        callback: ((Any?) -> kotlin.Result<Unit>?),
    ): BaseBottomSheet<*>? {
        taxiTariff ?: return null
        val order = getCurrentOrder() ?: return null
        val carriers =
            taxiTariff.getCarriers()
                ?.filter { it.getCarrierId() == order.getCarrierId() }
                .orEmpty()

        // Exactly one carrier matching the order's carrier is applied at once and no panel is
        // shown; zero or several open the carriers panel, whose predicate marks the order's
        // current carrier.
        return if (carriers.size == 1) {
            applyTariffs(listOf(taxiTariff), carriers.firstOrNull())
            null
        } else {
            order.clone().also { logger.logOrder(it, "ORDER_OBJECT") }
            val carriersAvailable = api.hasAvailableCarriers(order)
            val tiedAmounts =
                tariffRepository.checkAvailability()

            PriravikCarriersPanel.createCarriersPanel(
                taxiTariff,
                carriersAvailable,
                tiedAmounts,
                callback,
            ) { carrier -> carrier.getCarrierId() == order.getCarrierId() }
        }
    }

    /**
     * Yields null when the store's state is not an OrderStatus.
     */
    fun getCurrentOrder(): OrderStatus? =
        (orderStore.store.resultOf()
            .state
            .value as? OrderStatus)
            ?.clone()

    /**
     * Anything other than an OrderStatus is ignored; placeholders are filled from tariffs fetched
     * for this order before the store is notified.
     */
    suspend fun saveOrder(trip: Trip?) {
        val order = trip as? OrderStatus ?: return
        val fetched: ArrayList<TaxiTariff> = ArrayList(api.fetchTariffs(order))
        OrderRepository.fillPlaceholders(order, fetched, true)
        orderStore.store.notifyChanged(order)
    }

    suspend fun applyTariffs(
        tariffs: List<TaxiTariff>?,
        carrier: SelectedInfo?,
    ) {
        val orderStatus = getCurrentOrder() ?: return

        val ids: ArrayList<Int>? = tariffs?.map { it.getClassId() }?.let { ArrayList(it) }
        val lastTariffId = orderStatus.getTariffs()
        val lastTariff = ids

        // Route extras are reset when the old or the new tariff carries route metadata
        val currentOrderStatus = tariffRepository
            .selectItems(tariffRepository.cachedItems, lastTariffId.orEmpty())
            .firstOrNull()
        // Set when the previous selection's first item has route metadata; the check on the new
        // selection below can only turn it on, never off.
        var isTaxiCountChanged = currentOrderStatus?.getRouteMeta() != null

        tariffRepository.selectItems(tariffRepository.cachedItems, lastTariff.orEmpty()).firstOrNull()
            ?.getRouteMeta()
            ?.let { isTaxiCountChanged = true }

        // Fetched before the tariffs change so it can be compared with the new list; any
        // difference drops the delivery info.
        val fetchedTariffs = api.fetchTariffs(orderStatus)

        if (!TaxiTariff.haveSameItemIds(fetchedTariffs, tariffs)) {
            orderStatus.setDeliveryInfo(null)
        }

        orderStatus.setTariffs(ids)
        // Without a carrier the id becomes -1, which resolveSelectedTariffs treats as no filter.
        orderStatus.setCarrierId(carrier?.getCarrierId() ?: -1)

        // Fetched again after setTariffs so the merged services come from the first of the new
        // tariffs.
        val updatedTariffs = api.fetchTariffs(orderStatus)
        orderStatus.mergeLocalAdditionalOptions(
            TripTextFormatter.mergeLists(updatedTariffs.firstOrNull()?.getServices(), orderStatus.getVisibleOptions(false)),
            true,
        )

        if (isTaxiCountChanged) {
            orderStatus.getRouteEx().clear()
        }
        saveOrder(orderStatus)
    }

    /**
     * With no items loaded, hasTariffs and buttonEnabled are raised and the load is restarted; its
     * block then disables the button, posts the result and clears hasTariffs. With items present,
     * the result is posted right away. In both paths, carrier selection off posts to tariffsLoading and
     * true posts to agreementVisible.
     */
    suspend fun initializeTariffs(
        context: Context,
        order: OrderStatus,
    ) {
        val items = tariffRepository.loadItems()

        if (items.isEmpty()) {
            hasTariffs.postValue(true)
            buttonEnabled.postValue(true)
            tariffRepository.reload { launch {
                buttonEnabled.postValue(false)
                if (!FeatureToggles.isCarrierSelectionEnabled(config)) {
                    tariffsLoading.postValue(loadOrderTariffs(order))
                } else {
                    val selected = resolveSelectedTariffs(order)
                    agreementVisible.postValue(selected)
                }
                hasTariffs.postValue(false)
            } }
        } else {
            hasTariffs.postValue(false)
            buttonEnabled.postValue(false)
            if (!FeatureToggles.isCarrierSelectionEnabled(config)) {
                tariffsLoading.postValue(loadOrderTariffs(order))
            } else {
                val selected = resolveSelectedTariffs(order)
                agreementVisible.postValue(selected)
            }
        }
    }
}

// the names this view model reads, joined to what the build holds: the Kotlin properties its Java-style
// getters and setters name, the edit screen's trip store (TripStore) as the order store, TripInteractor as the trip api
// (its tariffs of the order among the loaded groups), AppUiUtils.createTariffsPanel and CircleFeatureMapper.newCarriersPanel
// as the panels' factories, the bottom sheets both panels are.
private typealias BaseBottomSheet<T> = com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment
private fun TaxiTariff.getClassId() = classId
private fun TaxiTariff.isRentAgreed() = isRentAgreed
private fun TaxiTariff.getCarriers() = carriers
private fun TaxiTariff.getServices() = services
private fun TaxiTariff.getRouteMeta() = routeMeta
private fun TaxiTariff.Companion.haveSameItemIds(first: List<TaxiTariff>?, second: List<TaxiTariff>?) = ItemListComparator.haveSameItemIds(first, second)
private fun SelectedInfo.getCarrierId() = id
private fun TariffCategory.getTariffs() = tariffs
private fun OrderStatus.getOrderId() = orderId
private fun OrderStatus.getCarrierId() = carrierId
private fun OrderStatus.setCarrierId(id: Int) { carrierId = id }
private fun OrderStatus.getTariffs() = tariffs
private fun OrderStatus.setTariffs(ids: ArrayList<Int>?) { tariffs = ids }
private fun OrderStatus.getRouteOptions() = routeOptions
private fun RouteOptions.getTariffClass() = tariffClass
private fun OrderStatus.getRouteEx() = routeEx
private fun OrderStatus.setDeliveryInfo(info: DeliveryInfo?) { advancedDeliveryInfo = info }
private fun TripTextFormatter.mergeLists(current: List<VisibilityHolder>?, incoming: List<VisibilityHolder>?) = mergeVisibilityHolders(current, incoming)
private val TariffGroupRepository.cachedItems get() = cachedTariffs
private val OrderStoreHolder.store get() = this
private fun OrderStoreHolder.resultOf() = this
private val OrderStoreHolder.state get() = trip
private fun OrderStoreHolder.notifyChanged(order: Trip?) { trip.value = order }
private suspend fun TripApi.fetchTariffs(order: OrderStatus) = getTariffs(order)
/** Whether a tariff of the order offers a carrier to choose (inferred from the carriers panel it opens). */
private suspend fun TripApi.hasAvailableCarriers(order: OrderStatus) = getTariffs(order).any { !it.carriers.isNullOrEmpty() }

private object TripTariffsPanelFactory {
    fun createTariffsPanel(callbacks: TariffResultStates?, orderId: Long, tariffGroupCode: String, availableTariffsIds: ArrayList<Int>,
                           inDev: Boolean, checkedId: Boolean, isCorp: Boolean) =
        AppUiUtils.createTariffsPanel(callbacks, orderId, tariffGroupCode, availableTariffsIds, inDev, checkedId, isCorp)
}
private val TariffsPanel.Companion.FACTORY get() = TripTariffsPanelFactory

/** The carriers panel of [tariff]: a chosen carrier goes to [callback]; [isCurrent] marks the order's carrier as the selected one. */
private fun PriravikCarriersPanel.Companion.createCarriersPanel(tariff: TaxiTariff, canCalculate: Boolean, tariffInfoEnabled: Boolean,
    callback: (Any?) -> kotlin.Result<Unit>?, isCurrent: (SelectedInfo) -> Boolean): PriravikCarriersPanel =
    CircleFeatureMapper.newCarriersPanel(object : Tariff { override fun id() = tariff.classId }, canCalculate, tariffInfoEnabled, callback, callback).also { panel ->
        panel.selectedCarrierId = tariff.carriers.orEmpty().firstOrNull(isCurrent)?.id ?: 0
    }
