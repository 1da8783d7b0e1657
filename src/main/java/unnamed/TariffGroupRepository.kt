/*
 * Loads tariff groups from api.repository once on the IO dispatcher, keeps them in cachedItems and
 * answers lookups from that cache. selectItems picks tariffs in falling order: the requested ids,
 * then the ids in the "tariffs" order parameter, then tariffs marked default, then the first
 * group's first tariff. filterItemsByIds does the matching and returns clones. restartLoading
 * starts loadItems in the given scope unless a load is already running. Before a load finishes the
 * cache is null, so lookups return null or empty results.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TariffGroupRepository(
    private val scope: CoroutineScope,
    private val api: CardSyncUseCase,
    private val storage: OrderStateStore,
    private val orderParams: DeepLinkStore,
    private val priceCalculator: CredentialsStore,
    private val dispatcherProvider: CoroutineDispatchers,
    val analytics: TripResultFlow
) : TariffsRepository {
    /**
     * Null until the first load succeeds; the shown code never clears it, so later loads reuse it.
     */
    private var cachedItems: ArrayList<TariffCategory>? = null
    private var job: Job? = null

    @Volatile
    private var isLoaded = false

    private val loadingState = MutableStateFlow(true)

    suspend fun loadItems(): List<TariffCategory> {
        if (cachedItems == null) {
            val repository = api.repository
            // An empty table is filled first with the groups GetTariffs answers, as CardSyncUseCase stores them.
            if (repository.getTariffGroups().isEmpty()) api.syncItems(groupsSource().fetchTariffs(null, null, null)?.values?.toList().orEmpty())
            val response = withContext(Dispatchers.IO) {
                repository.getTariffGroups()
            }
            cachedItems = ArrayList(response)
        }
        // An empty list is returned only when the cache is still null.
        return cachedItems ?: ArrayList()
    }

    /** runTariffListAction's names: the cached groups, and those of [cache] holding a tariff of [list] (none while nothing is cached). */
    val cachedTariffs: List<TariffCategory>? get() = cachedItems
    fun getCachedListOrEmpty(cache: List<TariffCategory>?, list: List<TaxiTariff>) = cache.orEmpty().filter { group -> list.any { group.hasTariff(it.classId) } }

    fun findGroupByItemId(tariffId: Int?): TariffCategory? {
        val ids = tariffId?.let(::listOf)
        // A null tariffId gives null ids, which match nothing, so the group is chosen for the
        // fallback tariff picked by selectItems.
        val item = selectItems(cachedItems, ids).firstOrNull()

        // The last group that contains the selected tariff wins.
        return cachedItems?.lastOrNull { group -> group.tariffs?.any { item != null && it.classId == item.classId } == true }
    }

    // RouteOptionsResolver.isIntercityRoute reads the group so.
    fun findGroup(tariffId: Int?) = findGroupByItemId(tariffId)

    fun resolveCarrierOption(tariff: TaxiTariff): SelectedInfo {
        // A missing "carrier" entry counts as -1; a stored value that is not a Number throws on
        // the cast.
        val carrierId = ((orderParams.values["carrier"] ?: -1) as Number).toInt()
        if (carrierId != -1) {
            tariff.carriers?.firstOrNull { it.id == carrierId }?.let { return it.copy() }
        }
        // With no id match, the carrier with priority 1 wins, then the first carrier; an empty
        // carriers list throws here.
        return (tariff.carriers!!.firstOrNull { it.priority == 1 } ?: tariff.carriers!![0]).copy()
    }

    fun findGroupByName(code: String?): TariffCategory? {
        // Codes match ignoring case; no match, or a null code, falls back to the first cached
        // group.
        return cachedItems?.firstOrNull { it.code?.equals(code, true) == true } ?: cachedItems?.firstOrNull()
    }

    fun selectItems(
        groups: Collection<TariffCategory>?,
        itemIds: Collection<Int>?
    ): ArrayList<TaxiTariff> {
        var selectedItems = filterItemsByIds(groups, itemIds)

        if (selectedItems != null) return selectedItems

        // Entries that do not parse as Int are dropped, so ["3","x"] gives [3]; an empty result
        // becomes null and is skipped.
        selectedItems = filterItemsByIds(
            groups = cachedItems,
            itemIds = ((orderParams.values["tariffs"] ?: emptyList<String>()) as Iterable<String>)
                .mapNotNull { it.toIntOrNull() }
                .ifEmpty { null }
        )
        if (selectedItems != null) return selectedItems

        // Default tariffs are gathered from all groups and cloned, so callers cannot change the
        // cache.
        val defaultItems = cachedItems.orEmpty().flatMap { it.tariffs.orEmpty() }.filter { it.isDefault == 1 }.map { it.clone() }
        // Without defaults the result holds a clone of the first group's firstTariff, or is empty.
        return ArrayList(defaultItems.takeIf { it.isNotEmpty() } ?: cachedItems?.firstOrNull()?.getFirstTariff()?.clone()?.let(::listOf).orEmpty())
    }

    fun filterItemsByIds(groups: Collection<TariffCategory>?, itemIds: Collection<Int>?): ArrayList<TaxiTariff>? {
        val result = ArrayList<TaxiTariff>()
        for (group in groups.orEmpty()) {
            group.tariffs.orEmpty().forEach { tariff ->
                if (tariff.classId in itemIds.orEmpty()) {
                    result.add(tariff.clone())
                    // Only groups with several tariffs enabled keep collecting after the first match.
                    if (group.multiTariffsEnabled != true) {
                        // With ids [1,2] and a group without multiple tariffs holding classes 1
                        // and 2, the result is [1].
                        return result
                    }
                }
            }
        }

        // Null rather than an empty list tells selectItems to try its next source.
        if (result.isEmpty()) {
            return null
        }
        return result
    }

    fun hasItems(): Boolean = !cachedItems.isNullOrEmpty()

    /** The loaded groups (null until loaded), as callers pass them to selectItems. */
    val allTariffs get() = cachedItems

    suspend fun checkAvailability(): Boolean {
        // Takes the first value of the flow, parses it and reads settings.isEnabled; a null at any
        // step yields false.
        var match = dispatcherProvider.observe().firstOrNull()?.let { DateParser.parse(it)?.settings?.isEnabled }
        if (match == null) {
            match = false
        }
        return match
    }

    fun restartLoading(onError: (Throwable?) -> Unit) {
        // A running load is not restarted; the error callback is attached to its completion
        // instead.
        if (job?.isActive == true) {
            job?.invokeOnCompletion(ActionHandler(onError, 11) as (Throwable?) -> Unit)
            return
        }

        loadingState.value = true

        val coroutineContext = ErrorHandler(onError)
        val newJob = scope.launch(context = coroutineContext) {
            loadItems()
        }
        newJob.invokeOnCompletion(ActionHandler(this, 12) as (Throwable?) -> Unit)
        job = newJob
    }

    // The description page of a tariff class and carrier (TariffDescriptionViewModel), as the backend sends it.
    suspend fun loadTariffDescription(classId: Int, carrier: Int): String? = analytics.getCarrierTicket(classId, carrier)

    // A trip as the server has it now (OrderRepository.fetchTrip/sendTripUpdate): the order's status, or null.
    suspend fun fetchTrip(tripId: Long, code: String?, caller: Any?): Trip? =
        dispatcherProvider.post("GetOrder", mapOf("orderId" to tripId, "statusCode" to code), OrderStatus::class.java)

    suspend fun sendTripUpdate(tripId: Long, force: Boolean): Trip? =
        dispatcherProvider.post("GetOrderStatus", mapOf("orderId" to tripId, "isForced" to force), OrderStatus::class.java)

    // OrderCoroutineTask 4's update: the same status request with its set and text (no line names their keys).
    suspend fun sendTripUpdate(tripId: Long, force: Boolean, fields: Set<*>, text: String): Trip? =
        dispatcherProvider.post("GetOrderStatus", mapOf("orderId" to tripId, "isForced" to force, "fields" to fields, "text" to text), OrderStatus::class.java)

    // TariffsViewModel's reads, over the load state above.
    /** True while a load runs (restartLoading sets it; its completion clears it). */
    val loading: MutableStateFlow<Boolean> get() = loadingState

    /** Set by a screen that wants the next load to go to the server again. */
    @Volatile
    var forceReload = false

    // Loaded once the cache holds the groups and no load is pending: the flag starts raised and only
    // restartLoading's end drops it, so a cache filled by a direct loadItems still goes through one reload.
    fun isLoaded(): Boolean = cachedItems != null && !loadingState.value

    fun getGroupByCode(code: String?): TariffCategory? = findGroupByName(code)

    suspend fun checkTariff(): Boolean = checkAvailability()

    /** restartLoading, with [onLoaded] told when the load ends (null on success, else the error). */
    fun reload(onLoaded: (Throwable?) -> Unit) {
        val running = job?.isActive == true
        restartLoading(onLoaded)
        if (!running) {
            job?.invokeOnCompletion { if (it == null) onLoaded(null) }
        }
    }

    // TariffsRepository (TariffsPanel, OrderViewModel.start for an anonymous user): the loaded groups
    // are dropped, so the next load fetches them again.
    override fun reset() {
        cachedItems = null
    }

    // LogoutInteractor: the loaded groups are dropped at logout, as reset() does.
    fun clear() = reset()

    // The tariff groups' request over the tariff catalog's client and hosts (as AppComponent.routePaymentRepository builds one).
    private fun groupsSource() = PaymentRepository({ error("unused") }, { analytics.client }, { analytics.requestExecutor })
}
