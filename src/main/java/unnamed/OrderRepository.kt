/*
 * Keeps the stored trip list in step with storage and remote calls, and decorates each loaded trip
 * in place with account info, a rotating search status text, cancellation info and an extra
 * delivery option. Almost every read goes through loadTrips, which queries storage for the current
 * settings kind, passes each trip through updateStatusLabel and caches the list under the "Trips"
 * key. Listeners kept in activeRequests receive the list on the main dispatcher whenever
 * notifyTrips runs, including on every distinct tripFilter update. A refresh job is launched when
 * some listener is marked active and cancelled when none is. mergeTrips and fillPlaceholders are
 * static helpers that work only on the lists passed to them.
 */
package unnamed

import android.os.SystemClock
import com.pyaterochka.client.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import unnamed.Trip as OrderSource
import unnamed.RetryPolicy
import unnamed.TripResultFlow as SessionStore
import unnamed.ActiveOrderHolder
import unnamed.TariffGroupRepository as TripInfoRepository
import unnamed.ConnectivityMonitor as ForegroundState
import unnamed.CredentialsStore
import unnamed.AuthSessionRunner
import unnamed.UpdateManager
import unnamed.TimeSync

/**
 * The init block subscribes to tripFilter at construction, so the scope must already be running
 * when the repository is created.
 */
class OrderRepository(
    private val scope: CoroutineScope,
    private val store: SessionStore,
    tripFilter: RetryPolicy,
    private val dictionary: HistoryRecorder,
    val remoteSource: TripInfoRepository,
    val localStorage: TripSettings,
    private val connectivity: DeliveryRunner,
    private val preferences: ForegroundState,
    private val settings: ActiveOrderHolder,
    private val analytics: FeatureToggles,
    private val tripProvider: RemoteDataSource?,
    private val session: CoroutineDispatchers,
    private val networkInfo: CredentialsStore,
    private val appState: MapSettings,
    private val featureFlags: DebugSettings,
    private val tabRouter: AppEnvironment,
    private val notifier: AuthSessionRunner,
    private val historyStore: UpdateManager
) {
    /**
     * isRefreshing is cleared only by stopRefresh, so once set, startRefresh launches nothing more
     * until every listener is inactive or removed.
     */
    private var refreshJob: Job? = null

    // OrderRequestCoroutine 5's order update (TripResultFlow.updateOrder) and its order events.
    val orderBackend get() = store
    // CoroutineStep 16 and 19-21's order store (no line sets it; nothing builds those kinds).
    lateinit var storage: OrderStorage
    suspend fun update(id: Long, type: Boolean?, update: OrderUpdate) = storage.update(id, type, update)
    // CoroutineStep 18's list cache, and its load and save of one order under the names it calls.
    val listCache = OrderListCache()
    suspend fun loadOrder(id: Long) = loadTripById(id)
    suspend fun saveOrders(trips: List<OrderSource>?, merge: Boolean, notify: Boolean) = syncTrips(trips, merge, notify)
    val eventChannel = OrderEventChannel()
    private var isRefreshing = false

    // Trip id -> (time the status was shown, status index, status text resource)
    private val statusCache = ConcurrentHashMap<Long, Triple<Long, Int, Int?>>()

    init {
        // distinctUntilChanged means an update equal to the previous one triggers no reload or
        // listener call.
        tripFilter.updates.distinctUntilChanged().onEach { notifyTrips() }.launchIn(scope)
    }

    private val pendingTrips = arrayListOf<OrderStatus>()
    private val refreshRunnable = Runnable {
    }
    /**
     * Maps each listener to whether it currently wants refreshes. Insertion order fixes the order
     * in which notifyTrips calls listeners, and the refresh methods lock on this map.
     */
    private val activeRequests = LinkedHashMap<TripsListener, Boolean>()
    private val resultCache = LinkedHashMap<Long, OrderSource>()

    /**
     * The list read from storage goes straight back into syncTrips, with force choosing the merge
     * path there.
     */
    suspend fun refreshTrips(force: Boolean, notify: Boolean = true) =
        withContext(Dispatchers.IO) {
            syncTrips(loadTrips(), force, notify)
        }

    suspend fun fetchTrip(tripId: Long, code: String? = null, lat: ResultCallback? = null): OrderSource? =
        withContext(Dispatchers.IO) {
            remoteSource.fetchTrip(tripId, code, lat)
        }

    suspend fun syncTrip(tripId: Long) {
        checkAndSync(tripId)
        notifyTrips()
    }

    /**
     * A reload happens only when storage reports that the trip was removed; its result is ignored,
     * so the point is the refreshed "Trips" cache that loadTrips leaves behind.
     */
    suspend fun checkAndSync(tripId: Long) {
        if (localStorage.removeTrip(tripId)) {
            loadTrips()
        }
    }

    // A trip from the stored list, else as the server has it now (as TripLoadBlock loads one); SearchWaitViewModel reads both names.
    suspend fun findOrder(tripId: Long, force: Boolean): OrderSource? = loadTripById(tripId) ?: sendTripUpdate(tripId, force)
    suspend fun getTrip(tripId: Long, force: Boolean) = findOrder(tripId, force)

    suspend fun loadCachedSearch(): Any? {
        // A missing kind or a kind of 0 returns null without touching the dao.
        val type = networkInfo.getSettings().state?.kind ?: return null
        if (type == 0) return null
        return localStorage.dao.loadItem(type)
    }

    suspend fun loadTripById(tripId: Long): OrderSource? {
        val trip = localStorage.findTrip(tripId) ?: return null
        updateStatusLabel(trip)
        return trip
    }

    suspend fun loadTripByCode(code: String?): OrderSource? {
        val dao = localStorage.dao
        val trip = withContext(Dispatchers.IO) {
            dao.findByCode(code)
        } ?: return null
        updateStatusLabel(trip)
        return trip
    }

    /**
     * A null id returns null without any dao access.
     */
    suspend fun fetchStatusById(id: Long?): TrackOrder? {
        if (id != null) {
            val dao = localStorage.dao
            return withContext(Dispatchers.IO) {
                dao.getTrackOrder(id)
            }
        }
        return null
    }

    suspend fun loadTrips(): List<OrderSource> {
        val list = ArrayList<OrderSource>()
        val type = networkInfo.getSettings().state?.kind
        val trips = localStorage.loadTrips(type)
        // updateStatusLabel changes each trip object itself, so the cached list and the returned
        // list hold the same decorated instances.
        list.addAll(trips.map { updateStatusLabel(it) })
        settings.logOrder(list, "Trips")
        return list
    }

    // Places the order the order screen sends (OrderFlowViewModel.sendOrder): the server's answer, or null.
    suspend fun makeOrder(request: OrderRequest): com.priravik.priravik.struct.MakeOrderResponse? =
        session.post(OrderEndpoints.PLACE_AN_ORDER.path, request.params, com.priravik.priravik.struct.MakeOrderResponse::class.java)

    suspend fun loadAccountInfo(): TimeSync {
        val entity = session.accountFlow().firstOrNull()
        val account = entity?.toAccount()
        // Falls back to a counter of 0 when no client info is stored.
        val counter = appState.getClientInfo()?.counter ?: 0
        return TimeSync(account, counter)
    }

    suspend fun sendTripUpdate(tripId: Long, force: Boolean) =
        withContext(Dispatchers.IO) {
            remoteSource.sendTripUpdate(tripId, force)
        }

    suspend fun hasActiveTrips(withCache: Boolean): Boolean {
        // Trips are loaded before the authorization check, so the "Trips" cache is refreshed even
        // when the answer is false.
        val trips = loadTrips()
        if (!session.isAuthorized()) {
            return false
        }
        if (withCache) {
            val open = ArrayList<OrderStatus>()
            trips.toOrderStatuses()?.forEach { trip ->
                if (trip != null && !trip.isClosed) {
                    open.add(trip)
                }
            }
            if (open.isNotEmpty()) {
                return true
            }
        }
        // With withCache true, reaching here means no open trip was found, so the result is false;
        // with false, the activeOnly filter decides.
        return !withCache && trips.toOrderStatuses().activeOnly().isNotEmpty()
    }

    suspend fun notifyTrips() {
        val trips = loadTrips()
        // Trips are loaded on the caller's dispatcher and only the callbacks run on Main. An
        // exception from a listener goes to the empty handler, and the listeners after it are
        // skipped.
        scope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> }) {
            activeRequests.keys.forEach { it.onTripsChanged(trips) }
        }
    }

    suspend fun saveTripDetails(tripId: Long?, base: TrackOrder?) {
        if (tripId == null || base == null) return
        val source = fetchStatusById(tripId)
        // A route already stored for this id is copied only when the incoming details lack one.
        if (source != null && !source.getCalcRoad().isNullOrEmpty() && base.getCalcRoad().isNullOrEmpty()) {
            base.setCalcRoad(source.getCalcRoad())
        }
        base.orderId = tripId
        // Details accumulate in one map under "TripDetails", keyed by trip id, so a later save for
        // the same id replaces the earlier one.
        val details = settings.get("TripDetails") as MutableMap<Long, TrackOrder>? ?: linkedMapOf()
        details[tripId] = base
        settings.logOrder(details, "TripDetails")
        localStorage.saveDetails(base)
    }

    suspend fun syncTrips(trips: List<OrderSource>?, merge: Boolean, notify: Boolean) {
        if (trips == null) return
        if (!merge) {
            localStorage.saveTrips(trips)
        } else {
            val current = loadTrips()
            // The current list goes in as fresh and the incoming list as stored, so incoming trips
            // replace current ones with the same id while keeping the current order. New incoming
            // trips are placed before the first closed trip.
            localStorage.saveTrips(mergeTrips(current, trips))
        }
        if (notify) notifyTrips()
    }

    suspend fun markLastSeen(lastChanges: LastChangesData?) {
        val value = lastChanges?.value ?: return
        val type = networkInfo.getSettings().state?.kind ?: return
        if (type == 0) return
        // The elapsed-time stamp for this kind is written before the dao call, so it is set even
        // if marking fails.
        localStorage.lastSeenTimes[type] = SystemClock.elapsedRealtime()
        val dao = localStorage.dao
        withContext(Dispatchers.IO) {
            dao.markSeen(type, value)
        }
    }

    /**
     * Does nothing unless at least one listener is marked active and no refresh is flagged. Any
     * earlier job is cancelled before a new non-forcing, non-notifying refresh starts.
     */
    fun startRefresh() {
        synchronized(activeRequests) {
            val active = activeRequests.filterValues { it }
            if (active.isNotEmpty() && !isRefreshing) {
                isRefreshing = true
                refreshJob?.cancel()
                refreshJob = scope.launch {
                    refreshTrips(force = false, notify = false)
                }
            }
        }
    }

    /**
     * Cancels only when no listener remains active, so one active listener keeps the job alive.
     */
    fun stopRefresh() {
        synchronized(activeRequests) {
            val active = activeRequests.filterValues { it }
            if (active.isEmpty()) {
                refreshJob?.cancel()
                isRefreshing = false
            }
        }
    }

    /**
     * The lock is reentrant, so calling startRefresh while holding it is allowed. Marking a
     * listener inactive can still start a refresh if another listener is active.
     */
    fun setRequestActive(trip: TripsListener, active: Boolean) {
        synchronized(activeRequests) {
            activeRequests[trip] = active
            startRefresh()
        }
    }

    fun removeListener(trip: TripsListener) {
        synchronized(activeRequests) {
            activeRequests.remove(trip)
            stopRefresh()
        }
    }

    /**
     * Mutates the given trip and returns that same object.
     */
    suspend fun updateStatusLabel(trip: OrderSource): OrderSource {
        val status = runCatching { trip as? OrderStatus }.getOrNull()
        if (status != null) {
            status.accountInfo = loadAccountInfo()
            if (status.isSearching) {
                val carInfo = status.carInfo
                if (carInfo.isNullOrBlank() &&
                    analytics.getBoolean("SHOW_FAKE_STATUSES_WHEN_SEARCH_DRIVER", false)
                ) {
                    // Example: the first call has no cache entry, so shownAt counts as 0, the gap
                    // is huge and index becomes 0, giving status 1. Fifteen seconds later index 1
                    // gives status 2. After index 3 the count wraps back to 0.
                    val now = System.currentTimeMillis()
                    val shownAt = statusCache[status.id]?.first
                    // The search status text changes every 15 seconds while the app is in front
                    if ((now - (shownAt ?: 0L)) / 1000L >= 15L && preferences.isForeground()) {
                        var index = (statusCache[status.id]?.second ?: -1) + 1
                        if (index >= 4) {
                            index = 0
                        }
                        val tariffId = status.tariffs?.firstOrNull()
                        val carClass = remoteSource.findGroupByItemId(tariffId)?.code
                        // A trip with no tariff, or an unknown one, has a null carClass and takes
                        // the first branch.
                        status.dynamicStatusRes = if (carClass != "CAR" && carClass != "TRUCK") {
                            when (index) {
                                1 -> R.string.SearchOtherTripDynamicStatus2
                                2 -> R.string.SearchOtherTripDynamicStatus3
                                3 -> R.string.SearchOtherTripDynamicStatus4
                                else -> R.string.SearchOtherTripDynamicStatus1
                            }
                        } else {
                            when (index) {
                                1 -> R.string.SearchCarCargoTripDynamicStatus2
                                2 -> R.string.SearchCarCargoTripDynamicStatus3
                                3 -> R.string.SearchCarCargoTripDynamicStatus4
                                else -> R.string.SearchCarCargoTripDynamicStatus1
                            }
                        }
                        statusCache[status.id] =
                            Triple(System.currentTimeMillis(), index, status.dynamicStatusRes)
                    } else {
                        // Inside the 15 seconds, or while in background, the last chosen text is
                        // reused; it is null if none was ever chosen.
                        status.dynamicStatusRes = statusCache[status.id]?.third
                    }
                } else {
                    // Dropping the entry here makes the next search start again from status 1.
                    statusCache.remove(status.id)
                    status.dynamicStatusRes = null
                }
            } else {
                statusCache.remove(status.id)
                status.dynamicStatusRes = null
            }
        }
        val record = runCatching { trip as? ShortJointTrip }.getOrNull()
        if (record != null) {
            record.accountInfo = loadAccountInfo()
            val tripId = trip.getTripId()
            val dao = connectivity.dao
            // Cancellation info for the record is read from the connectivity dao on IO.
            record.cancellation = withContext(Dispatchers.IO) {
                dao.getCancellationInfo(tripId)
            }
        }
        // Offers the "I am already out" option when no tariff of the trip provides it
        if (trip is OrderStatus &&
            trip.isDriverWaitStatus() &&
            !dictionary.shownIds.contains(trip.id)
        ) {
            // Only trips with fewer than two service dialogs that are courier or cargo trips are
            // considered. Existing "IamOut" entries are removed first, so exactly one is appended.
            if ((trip.servicesDialogs?.size ?: 0) < 2 && (trip.isCourierTrip || trip.isCargoTrip)) {
                val tariffSource = dictionary.tripInfoRepository
                val tariffs = tariffSource.selectItems(tariffSource.allTariffs, trip.tariffs)
                if (tariffs.none { it.isCourier || it.isCargo }) {
                    val iterator = trip.servicesDialogs?.iterator()
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            if (iterator.next().dialogCode == "IamOut") {
                                iterator.remove()
                            }
                        }
                    }
                    trip.servicesDialogs = trip.servicesDialogs ?: arrayListOf()
                    trip.servicesDialogs?.add(
                        ServicesDialog("IamOut", localOverrideUppercaseButtonNameResId = R.string.IamAlreadyOut)
                    )
                }
            }
        }
        return trip
    }

    companion object {
        /**
         * Example: fresh [A1, B1, C1] and stored [B2, D2] give [A1, B2, C1], then the extra D2. If
         * C1 is a closed OrderStatus, the result is [A1, B2, D2, C1]; otherwise it is [A1, B2, C1,
         * D2].
         */
        fun mergeTrips(
            fresh: List<OrderSource>?,
            stored: List<OrderSource>?
        ): ArrayList<OrderSource> {
            val merged = ArrayList<OrderSource>()
            if (fresh != null && stored != null) {
                for (freshTrip in fresh) {
                    var matched = false
                    for (storedTrip in stored) {
                        if (freshTrip.getTripId() == storedTrip.getTripId()) {
                            merged.add(storedTrip)
                            matched = true
                            break
                        }
                    }
                    if (!matched) {
                        merged.add(freshTrip)
                    }
                }
                val extras = arrayListOf<OrderSource>()
                for (storedTrip in stored) {
                    var found = false
                    for (mergedTrip in merged) {
                        if (storedTrip.getTripId() == mergedTrip.getTripId()) {
                            found = true
                            break
                        }
                    }
                    if (!found) {
                        extras.add(storedTrip)
                    }
                }
                if (extras.isNotEmpty()) {
                    for (i in merged.indices) {
                        val trip = merged[i]
                        if (trip is OrderStatus && trip.isClosed) {
                            merged.addAll(i, extras)
                            // Extras go in once, before the first closed trip, and the result is
                            // returned at once.
                            return merged
                        }
                    }
                    merged.addAll(extras)
                }
            } else {
                // If either list is null, both are simply joined with no id matching.
                merged.addAll(fresh.orEmpty())
                merged.addAll(stored.orEmpty())
            }
            return merged
        }

        /**
         * Trims and pads routeEx with null placeholders to fit the first tariff's details. With no
         * details, max is Int.MAX_VALUE, so no trimming is done and the padding target is two
         * entries.
         */
        fun fillPlaceholders(ri: OrderStatus?, tariffs: ArrayList<TaxiTariff>, flag: Boolean) {
            if (ri == null) return
            val details = tariffs.firstOrNull()?.details
            val max = details?.count ?: Int.MAX_VALUE
            val limit = details?.items?.size ?: 2
            // When flag is set and there are more entries than max allows, the first limit entries
            // are kept, followed by the non-null entries from limit to the end when max
            // exceeds limit.
            if (flag && ri.routeEx.size > max) {
                val copy = ArrayList(ri.routeEx.subList(0, limit))
                if (max > limit) {
                    copy.addAll(ArrayList(ri.routeEx.subList(limit, ri.routeEx.size).filterNotNull()))
                }
                ri.routeEx = copy
            }
            val items = details?.items
            if (items != null) {
                // Example: three detail items and one route entry add two nulls.
                if (ri.routeEx.size < items.size) {
                    val diff = items.size - ri.routeEx.size
                    for (i in 0 until diff) {
                        ri.routeEx.add(null)
                    }
                }
                // A further empty slot is added only when route options are enabled, no
                // placeholder exists yet and both the item count and the route size are below max.
                if (items.size < max && !ri.routeEx.contains(null) && ri.routeEx.size < max) {
                    if (ri.routeOptions?.isEnabled == true) {
                        ri.routeEx.add(null)
                    }
                }
            } else if (ri.routeEx.size < 2) {
                val diff = 2 - ri.routeEx.size
                for (i in 0 until diff) {
                    ri.routeEx.add(null)
                }
            } else if (!ri.routeEx.contains(null) && ri.routeEx.size < max) {
                if (ri.routeOptions?.isEnabled == true) {
                    ri.routeEx.add(null)
                }
            }
        }
    }

    /** MainScreenViewModel's name for setRequestActive: keeps [listener], active or not. */
    fun addListener(listener: TripsListener, active: Boolean) = setRequestActive(listener, active)

    // the ticket screen's trip selection (TicketActivityHandler 11/12, as tripSelector), inferred:
    // the trip a call or new ticket is about is synced into the cache before the call panel or the ticket reads it.
    fun select(tripId: Long) {
        scope.launch { syncTrip(tripId) }
    }

    // The trips tab's reload (TripsViewModel.refresh) runs the first commit's server load, TariffLoadLambda (forced):
    // the rider's trips as the backend has them (GetArchivedOrders) merge with the stored ones, then go to the listeners.
    suspend fun loadArchivedTrips() {
        withContext(Dispatchers.IO) { TariffLoadLambda(this@OrderRepository, true, true, true).invoke(this) }
    }

    /** the network check the repository holds (ConnectivityMonitor), as TripsCallback reads it (TripsViewModel.connectivity). */
    val networkCheck: ForegroundState get() = preferences

    // what TripLookupLambda's lookup of one trip reads: the session (accountStore: signed in), the trips
    // request (tripsApi: the past orders' GetArchivedOrders, the one request answered as a TripsResponse with its
    // LastChanges), the change marker kept in the settings cache ("LastChanges"), a trip the answer lacks removed.
    val accountStore: CoroutineDispatchers get() = session
    val tripsApi: SessionStore get() = store

    fun loadLastChanges(): LastChangesData? = settings.get("LastChanges") as LastChangesData?

    fun saveLastChanges(marker: LastChangesData?) = settings.logOrder(marker, "LastChanges")

    suspend fun deleteTrip(tripId: Long) = checkAndSync(tripId)

    // what TariffLoadLambda (the trips' server load) reads: the socket session whose MAIN channel it
    // checks, and the pickup watch it hands the first open order to (the graph sets it, SwitchingProvider 119).
    val mainConnection: AuthSessionRunner get() = notifier
    lateinit var pickupMovingAwayHandler: PickupMovingAwayHandler

    suspend fun loadProfileState(): Boolean {
        // A non-empty cached list answers at once; only otherwise is storage counted.
        val cached = settings.get("Trips") as List<OrderSource>?
        if (cached.orEmpty().isNotEmpty()) {
            return true
        }
        val type = networkInfo.getSettings().state?.kind
        val count = localStorage.countTrips(type)
        return count > 0
    }

    suspend fun hasMainTab(): Boolean {
        val active = notifier.isActive("MAIN")
        // Counts every registered listener, active or not.
        return active && activeRequests.size > 0
    }

    /**
     * Works only when tabRouter is enabled and the template yields a trip. The first tariff
     * matching the trip is used. If it has no carriers or no carrier with code 1, the trip is
     * returned unchanged. Otherwise its tariffs are filled with that tariff's id only when empty,
     * and that carrier's value becomes defaultOptionValue.
     */
    fun applyTripDefaults(template: Template?): OrderStatus? {
        val trip: OrderStatus? = template?.toOrderRequest()
        if (tabRouter.isEnabled()) {
            if (trip != null) {
                val filtered = remoteSource.selectItems(remoteSource.allTariffs, trip.tariffs)
                val taxi = filtered.firstOrNull()
                val carriers = taxi?.carriers ?: return trip
                val value = carriers.find { it.code == 1 }?.value ?: return trip
                if (trip.tariffs.isNullOrEmpty()) {
                    trip.tariffs = arrayListOf(taxi.id)
                }
                trip.defaultOptionValue = value
            }
        }
        return trip
    }

    // what applyTripDefaults reads: tabRouter is enabled when the order screens pick a carrier per
    // tariff (FeatureToggles' carrier selection, as OrderFlowViewModel asks it).
    private fun AppEnvironment.isEnabled() = FeatureToggles.isCarrierSelectionEnabled(analytics)
}

/** hasMainTab's check (as TariffLoadLambda's): the socket session's MAIN channel is up. */
private suspend fun AuthSessionRunner.isActive(key: String): Boolean = checkState(key)

// a carrier's code 1 is its priority 1 (the tariff's default carrier, as TariffGroupRepository picks it),
// its value its id, which becomes the order's carrier (defaultOptionValue).
private val SelectedInfo.code get() = priority
private val SelectedInfo.value get() = id
private var OrderStatus.defaultOptionValue: Int
    get() = carrierId
    set(value) { carrierId = value }
