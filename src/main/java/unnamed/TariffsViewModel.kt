/*
 * Keeps the order screen's tariff panels in step with the order draft held by the order state
 * store. observeTariffs starts two collections on the caller's scope: one runs loadTariffs on each
 * time-provider or order-state emission, the other runs refreshTariffs for each order state.
 * loadTariffs either reloads the repository and calls itself again from the reload callback, or,
 * once the repository is loaded, makes sure the draft has a selection through the navigator and
 * publishes either carrier info or an order state. refreshTariffs builds category and tariff items
 * with buildTariffItems, and uses lastHash and lastCarrierId, kept across calls, to decide whether
 * to relaunch refreshJob. Several public properties expose the same MutableValue instances under
 * the names the screens use.
 */
package unnamed

import unnamed.GetBooleanSystemParameterUseCase as SystemParameterRepository
import unnamed.ExtrasUiState as SelectedInfo
import unnamed.OrderFlowViewModel as Navigator
import unnamed.GetBooleanSystemParameterUseCase

import androidx.lifecycle.viewModelScope
import android.content.Context
import android.net.Uri
import android.os.Looper
import com.priravik.priravik.feature.tariffs.priravik.PriravikCarriersPanel
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull


/** The repository's load and lookup under the names this view model calls them by. */
private suspend fun TariffGroupRepository.loadTariffs() = loadItems()

/**
 * Passes the tariff id on as given, null included, so callers can pass the draft's first tariff id
 * without checking it.
 */
private fun TariffGroupRepository.findGroup(tariffId: Int?) = findGroupByItemId(tariffId)

/** refreshTariffs' reads: the draft's request parameters (OrderData.toRequest); the
 * rider's region, which the built Analytics records nowhere (none: the first refresh builds, later ones follow the draft). */
private fun OrderData.snapshot(context: Context) = toRequest(context)
/**
 * Callers replace a null params map with an empty map, so its hash is 0 and can still be compared
 * in refreshTariffs.
 */
private val OrderRequest.data get() = params
private class RiderRegion(val id: Int)
private class AnalyticsState(val region: RiderRegion?)
/**
 * The region is always null here, so refreshTariffs resolves preferredId to 0 on every call.
 */
private fun Analytics.currentState() = AnalyticsState(null)

/** Whether the draft is a courier order, as the order flow reads it (OrderFlowViewModel: its first tariff's isCourier). */
private fun VisibilityQuery.isCourier(order: OrderData) = order.tariffs?.firstOrNull()?.isCourier() ?: false

/**
 * showTariffDetails's step (written): the tariff's description opens ([onShow]) while the signed-in
 * answer enables the tariff info (TariffGroupRepository.checkTariff, as TariffsPanelFactory reads it), else [onHide] runs.
 */
@Suppress("UNUSED_PARAMETER")
private fun PriravikCarriersPanel.Companion.showDetails(
    tariff: TaxiTariff, isCourier: Boolean, infoEnabled: Boolean, onShow: (TaxiTariff) -> Unit, onHide: () -> Unit,
): Any = if (infoEnabled) onShow(tariff) else onHide()

/**
 * featureFlags and settings share one type through the import alias. featureFlags answers the
 * boolean flag lookups in buildTariffItems and refreshTariffs, and settings feeds FeatureToggles
 * in loadTariffs.
 */
class TariffsViewModel(
    val orderStateStore: OrderStateStore,
    val navigator: Navigator,
    val repository: TariffGroupRepository,
    val orderSource: ActiveOrderHolder,
    val checker: VisibilityQuery,
    val timeProvider: FlowProvider,
    val analytics: Analytics,
    val settings: GetBooleanSystemParameterUseCase,
    val rateStore: LivechatBinding,
    val featureFlags: SystemParameterRepository,
    val preferences: FlowBuilder,
    val sessionStore: ApiClient2,
    val carrierStore: SharedHelper,
    val visibilityRule: CategoryVisibilityRule,
    val timeoutPolicy: TimeoutPolicy
) : BaseCoroutine() {

    // Cancelled at the start of every loadTariffs call, before either branch runs.
    var initJob: Job? = null

    // Volatile because refreshTariffs reads and replaces it from whichever coroutine collects the
    // order state, so the latest job is visible across threads.
    @Volatile
    var refreshJob: Job? = null

    // CoroutineTripLoader 8's reads: the estimate service, the time calculator and their last results.
    lateinit var estimateService: TariffEstimateService
    lateinit var timeCalculator: TariffTimeCalculator
    val estimates = ArrayList<Any?>()
    val calculatedTimes = ArrayList<Any?>()

    /** The job handling the latest tariffs error (DispatchingFunction 4 cancels the previous one). */
    var errorJob: Job? = null

    // Each state below is paired with a second name for the same object, so a value set or posted
    // through one name is read through the other.
    val carriersState = MutableValue<SelectedInfo>()
    val carriers: MutableValue<SelectedInfo> = carriersState
    val tariffsState = MutableValue<TariffsResultModel?>()
    val tariffs: MutableValue<TariffsResultModel?> = tariffsState
    val tariffsResult = MutableValue<TariffState>()
    val result: MutableValue<TariffState> = tariffsResult
    val progressState = MutableValue<Boolean>()
    val progress: MutableValue<Boolean> = progressState
    val loadingState = MutableValue<Boolean>()
    val loading: MutableValue<Boolean> = loadingState
    // The order service screen's names (ObserverDispatcher 4: TariffState, 5: SelectedInfo; its
    // selectedTariff, kind 3, only triggers a reload).
    val tariffsLoading: MutableValue<TariffState> get() = tariffsResult
    val tariffsError: MutableValue<SelectedInfo> get() = carriersState

    // Starts at 0, and refreshTariffs reads 0 as "no refresh has stored a region yet".
    val lastCarrierId = AtomicInteger(0)
    // Holds the hash of the request params map seen by the last refreshTariffs call that passed
    // the visibility checks; it starts at 0.
    val lastHash = AtomicInteger(0)
    // Copy-on-write, so buildTariffItems can scan the hints while another thread adds to the list.
    val hintStore = CopyOnWriteArrayList<Hint>()
    val animateOrderButton = androidx.lifecycle.MutableLiveData<Boolean>()
    // the order panel's states (OrderPanelFragment observes them, OrderPanelObserver2 2-5, 15).
    // They are this view model's own states: result (TariffState = ServiceUiState), tariffs
    // (TariffsResultModel = NewOrderTariffsDataset), carriers (SelectedInfo = ExtrasUiState), loading.
    val bonusDetails: MutableValue<TariffState> get() = tariffsResult
    val packageOrder: MutableValue<TariffsResultModel?> get() = tariffsState
    val selectedTariff: MutableValue<SelectedInfo> get() = carriersState
    val parkingLocation: MutableValue<Boolean> get() = loadingState
    val optionsChanged = androidx.lifecycle.MutableLiveData<Boolean>()
    /** The value OrderSuspendTask 23 publishes before the tariffs are checked again (nothing builds that kind). */
    val selectedValue = androidx.lifecycle.MutableLiveData<Any?>()
    // Delivery times looked up by tariff id in buildTariffItems; the first match wins and a
    // missing entry gives 0.
    val categoryLimits = CopyOnWriteArrayList<TariffDeliveryTimeResponse>()
    // CoroutineStepLambda 7's reads (nothing launches that step): its price and info sources, the category it
    // asks for, and the prices and counts it fills.
    lateinit var priceRepository: PriceRepository
    lateinit var infoLoader: TariffInfoLoader
    var selectedCategory: TariffCategory? = null
    val prices = HashMap<Any?, Any?>()
    val tariffCounts = HashMap<String, Any?>()

    /** prepareAndLoad's carrier store: the tariffs and carrier given become the draft's choice (OrderFlowViewModel.applySelection). */
    private fun SharedHelper.submit(tariffs: List<TaxiTariff>, carrier: Carrier?) = navigator.applySelection(tariffs, carrier, false)

    // Writes the given tariffs and carrier into the draft through the navigator, with a null list
    // becoming an empty one and toList passing a new list, then runs the normal load.
    suspend fun prepareAndLoad(
        context: Context,
        tariffs: List<TaxiTariff>?,
        carrier: Carrier?
    ) {
        carrierStore.submit((tariffs ?: emptyList()).toList(), carrier)
        loadTariffs(context)
    }

    // Builds one row per category and one row per tariff of the chosen category. Example:
    // categories A (tariffs 10, 11) and B (tariff 20), selectedIds [10, 20], tariffGroup B. A gets
    // isSelected false with count 1, B gets isSelected true with count 1, and tariffItems holds
    // only tariff 20, marked selected.
    fun buildTariffItems(
        group: List<TariffCategory>,
        selectedIds: ArrayList<Int>,
        tariffGroup: TariffCategory
    ): TariffsResultModel {
        val items = group.map { currentGroup ->
            val title = currentGroup.name() ?: ""
            val isSelected = currentGroup.id() == tariffGroup.id()
            // A category whose tariff list is null counts 0 selected.
            val selectedCount = currentGroup.tariffs()?.count { selectedIds.contains(it.id()) } ?: 0
            TariffGroupItem(currentGroup, title, isSelected, selectedCount)
        }

        val tariffItems = tariffGroup.tariffs()?.map { taxiTariff ->
            val name = taxiTariff.name()
            val deliveryTime = categoryLimits.firstOrNull {
                it.tariffId() == taxiTariff.id()
            }
            val timeValue = deliveryTime?.deliveryTime() ?: 0
            // Hints store the tariff id as text, so id 7 matches a hint with tariffId "7".
            val hint = hintStore.firstOrNull {
                it.tariffId == taxiTariff.id().toString()
            }
            val hintText = hint?.text ?: ""
            val isChecked = selectedIds.any { it == taxiTariff.id() }

            // Both flags are read again for each tariff and default to false.
            TariffItem(
                tariff = taxiTariff,
                name = name,
                deliveryTime = timeValue,
                hint = hintText,
                isSelected = isChecked,
                isChecked = true,
                showHint = featureFlags.getBoolean("ENABLE_TARIFF_SELECTION_HINTS", false),
                showDeliveryTime = featureFlags.getBoolean("OVERRIDE_URGENT_TARIFF_DELIVERY_TIME", false)
            )
        } ?: emptyList()

        return TariffsResultModel(
            tariffGroup = tariffGroup,
            selectedTariffIds = selectedIds,
            items = items,
            tariffItems = tariffItems
        )
    }

    // Loads every group, then finds the group of the draft's first tariff. That group supplies
    // both the displayed name and selectedTariffGroup.
    suspend fun buildOrderState(o: OrderData): TariffState {
        val carrier = repository.loadTariffs()
        val tariffsList = o.selectedTariffIds()
        val urgentGroup = repository.findGroup(o.tariffs?.firstOrNull()?.id())

        // A single selected tariff is named after itself, otherwise after its group
        val selectedName = if (tariffsList.size == 1) {
            // With one selected id, the name is that tariff's name in the group. If the id is not
            // in the group, or its name is null, the elvis falls through to the group's name, and
            // an empty group name yields null. With 0 or 2+ ids, only the group name is tried.
            var name: String? = null
            for (tariffId in tariffsList) {
                name = urgentGroup?.tariffs()?.firstOrNull {
                    it.id() == tariffId
                }?.name()
                if (name != null) break
            }
            name
        } else {
            null
        } ?: urgentGroup?.name()?.takeIf { it.isNotEmpty() }

        return TariffState(
            selectedTariffName = selectedName,
            localTariffs = carrier,
            selectedTariffIds = tariffsList,
            selectedTariffGroup = urgentGroup
        )
    }

    // Looks only at the first loaded group. The selected tariff is the first tariff of that group
    // whose id is among the draft's selected ids, and it is null when the list is empty or no
    // tariff matches.
    suspend fun findSelectedTariff(orderDraft: OrderData): SelectedInfo {
        val repositoryData = repository.loadTariffs()
        val selectedGroup = repositoryData.firstOrNull()
        val tariffs = selectedGroup?.tariffs()
        val selectedTariff = tariffs?.firstOrNull { tariff ->
            orderDraft.selectedTariffIds().contains(tariff.id())
        }

        return SelectedInfo(
            tariffList = tariffs,
            selectedTariff = selectedTariff,
            hasOrder = orderDraft.carrier
        )
    }

    // Reads the draft before waiting, so the fallback lookup uses the draft as it was on entry. A
    // numeric "id" parameter returns null at once. A non-numeric one makes toInt throw, which
    // runCatching turns into null, so the method goes on; for example, id=abc falls through to the
    // category lookup.
    suspend fun parseDeepLink(uri: Uri?): Any? {
        val orderDraft = (orderStateStore as OrderStateStoreImpl).orderState.asStateFlow().value
        val categoryId = runCatching {
            uri?.getQueryParameter("id")?.toInt()
        }.getOrNull()
        if (categoryId != null) {
            return null
        }
        val categoryName = runCatching {
            uri?.getQueryParameter("category")
        }.getOrNull()
        // Give the tariffs up to 10 seconds to finish loading
        withTimeoutOrNull(10000.milliseconds) {
            // Suspends until the repository's loading flag reads false; after 10 seconds the wait
            // ends and the lookup runs anyway.
            repository.loading.first { !it }
        }
        // A null uri leaves categoryName null, so the draft's first tariff decides the group.
        return if (!categoryName.isNullOrEmpty()) {
            repository.getGroupByCode(categoryName)
        } else {
            repository.findGroup(orderDraft.tariffs?.firstOrNull()?.id())
        }
    }

    // Tracks the draft under "ORDER_OBJECT", then opens the details only when checkTariff answers
    // true. When it answers false, the empty onHide runs and Unit is returned.
    suspend fun showTariffDetails(
        tariff: TaxiTariff?,
        onShow: (TaxiTariff) -> Unit
    ): Any? {
        // A null tariff returns before anything is tracked.
        if (tariff == null) return null

        val orderDraft = (orderStateStore as OrderStateStoreImpl).orderState.asStateFlow().value.clone()
        orderSource.track(orderDraft, "ORDER_OBJECT")

        val isMyTaxi = checker.isCourier(orderDraft)

        val tariffStatus = repository.checkTariff()
        return PriravikCarriersPanel.showDetails(tariff, isMyTaxi, tariffStatus, onShow) { }
    }

    suspend fun refreshTariffs(context: Context, orderDraft: OrderData) {
        val previousData = orderDraft.snapshot(context).data ?: emptyMap<Any?, Any?>()
        // Cancels a pending build when the request params differ from those last stored, so that
        // build stops before this call suspends in loadTariffs.
        if (previousData.hashCode() != lastHash.get()) {
            refreshJob?.cancel(null)
        }

        val repositoryData = repository.loadTariffs()
        val selectedIds = orderDraft.selectedTariffIds()
        val tariffGroup = repository.findGroup(orderDraft.tariffs?.firstOrNull()?.id())

        // If the flag is off, there is no group, the group hides categories, or the rule hides the
        // draft, the panel is cleared with null. lastHash and lastCarrierId are left untouched on
        // this path.
        if (!featureFlags.getBoolean("SHOW_NEW_TARIFF_CATEGORIES", false) ||
            tariffGroup == null ||
            tariffGroup.showCategories() != true ||
            !visibilityRule.isVisible(orderDraft)
        ) {
            tariffsState.post(null)
            return
        }

        // The params are read again after the suspending load, so the hash reflects the draft's
        // request at this point.
        val orderData = orderDraft.snapshot(context).data ?: emptyMap<Any?, Any?>()
        val preferredId = analytics.currentState().region?.id ?: 0
        val newHash = orderData.hashCode()
        // getAndSet stores the new value and returns the old one, so one call both records the
        // hash and compares it. Example: on the first call lastHash is 0 and a hash of 12345 is
        // not a duplicate, so a build is launched. A second call with the same params is a
        // duplicate. Since preferredId and lastCarrierId are both 0, isFirstLaunch is true and the
        // job is not relaunched; && binds before ||.
        val isDuplicateHash = lastHash.getAndSet(newHash) == newHash
        val isFirstLaunch = lastCarrierId.get() == 0
        val isDuplicateCarrier = lastCarrierId.getAndSet(preferredId) == preferredId

        // Reload only when the order or the region actually changed
        if (!isDuplicateHash || !isDuplicateCarrier && !isFirstLaunch) {
            refreshJob?.cancel(null)
            refreshJob = viewModelScope.launch {
                tariffsState.post(buildTariffItems(repositoryData, selectedIds, tariffGroup))
            }
        }

        // If the panel is still null, for example because the launched job has not posted yet, the
        // call waits 500 ms. It then posts a fresh build in every case.
        if (tariffsState.value == null) {
            delay(500.milliseconds)
        }

        tariffsState.post(buildTariffItems(repositoryData, selectedIds, tariffGroup))
    }

    /** The screens start the tariffs observation for their lifetime under this name (OrderServiceFragment, OrderPanelFragment). */
    fun attach(context: Context, scope: CoroutineScope) = observeTariffs(context, scope)

    // Sets loading at once when called on the main thread and posts it otherwise. The time
    // provider's values are mapped to Unit because they only trigger a load.
    fun observeTariffs(context: Context, scope: CoroutineScope) {
        val orderFlow = timeProvider.current().filterNotNull().map { Unit }

        if (Looper.getMainLooper().isCurrentThread) {
            loadingState.set(true)
        } else {
            loadingState.post(true)
        }

        // The cast here also smart-casts the orderStateStore val, so the later uncast orderState
        // reads compile.
        merge(orderFlow, (orderStateStore as OrderStateStoreImpl).orderState.asStateFlow())
            .onEach {
                // CancellationException is rethrown so that cancelling the scope stops the
                // collection. Other failures only clear loading, and the collection goes on with
                // the next emission.
                try {
                    loadTariffs(context)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    loadingState.post(false)
                }
            }
            .catch { }
            .launchIn(scope)
        // The panel's categories and their tariffs follow each order state (first-commit refreshTariffs).
        orderStateStore.orderState.asStateFlow().onEach { refreshTariffs(context, it) }.catch { }.launchIn(scope)
    }

    // Has two branches. If the repository is loaded and no reload is forced, the draft's selection
    // is published. Otherwise a reload is started whose callback runs this method again.
    suspend fun loadTariffs(context: Context) {
        initJob?.cancel(null)

        if (!repository.forceReload && repository.isLoaded()) {
            // While the repository is still loading, the method returns and leaves loading and
            // progress as they are.
            if (repository.loading.asStateFlow().value) {
                return
            }
            // Decides which panel is fed: carrier info through carriersState, or the order state
            // through tariffsResult.
            if (FeatureToggles.isCarrierSelectionEnabled(settings)) {
                var carriersInfo = findSelectedTariff(
                    (orderStateStore as OrderStateStoreImpl).orderState.asStateFlow().value
                )
                // When nothing is selected, the first tariff and its first carrier are written
                // into the draft. The draft is then read again so the published info shows that
                // selection.
                if (carriersInfo.selectedTariff == null) {
                    // Nothing selected yet: preselect the first tariff with its first carrier
                    val tariff = carriersInfo.tariffList?.firstOrNull()
                    val carrier = tariff?.carriers()?.firstOrNull()
                    if (tariff != null) {
                        navigator.applySelection(listOf(tariff), carrier, false)
                    } else {
                        navigator.applySelection(null, null, false)
                    }
                    carriersInfo = findSelectedTariff(
                        orderStateStore.orderState.asStateFlow().value
                    )
                }
                withContext(Dispatchers.Main) {
                    carriersState.set(carriersInfo)
                }
            } else {
                var orderState = buildOrderState(
                    (orderStateStore as OrderStateStoreImpl).orderState.asStateFlow().value
                )
                // With no selected ids, the group's default tariff is written into the draft, or
                // the selection is cleared when the group has none. The state is then rebuilt from
                // the updated draft.
                if (orderState.selectedTariffIds.isEmpty()) {
                    // Nothing selected yet: fall back to the group's default tariff
                    val tariff = orderState.selectedTariffGroup?.defaultTariff()
                    if (tariff != null) {
                        navigator.applySelection(listOf(tariff), null, false)
                    } else {
                        navigator.applySelection(null, null, false)
                    }
                    orderState = buildOrderState(
                        orderStateStore.orderState.asStateFlow().value
                    )
                }
                withContext(Dispatchers.Main) {
                    tariffsResult.set(orderState)
                }
            }
            // The flags are cleared only after the result is published, and on the main thread, as
            // the other set calls are.
            withContext(Dispatchers.Main) {
                loadingState.set(false)
                progressState.set(false)
            }
        } else {
            // Cleared before the reload so the callback's call to this method does not see a
            // forced reload again.
            repository.forceReload = false

            if (Looper.getMainLooper().isCurrentThread) {
                loadingState.set(true)
            } else {
                loadingState.post(true)
            }

            if (Looper.getMainLooper().isCurrentThread) {
                progressState.set(true)
            } else {
                progressState.post(true)
            }

            // The callback launches the next load on viewModelScope rather than in the calling
            // coroutine.
            repository.reload {
                this@TariffsViewModel.viewModelScope.launch {
                    loadTariffs(context)
                }
            }
        }
    }
}
