/*
 * OrderSuspendTask's invoke() cases 0-7 and 10 with their bodies, moved here verbatim (18:00
 * decision 2): no file constructs those kinds (ProfileFragment/ProfileResultCallback build 29,
 * SessionFlowCoroutine 8 and 11, MultiStateHolder 9), and their types stand nowhere in the tree
 * (TripsLocalDataSource, LocationItem, NotificationsDatabase, HistoryItem/HistoryStore; case 0
 * copies WorkManager's internal network constraint tracking). Left out of the build.
 */
package unnamed

import unnamed.OrderStateStoreImpl as OrderRepositoryImpl
import unnamed.OrderFlowViewModel as OrderDraftImpl
import unnamed.OrderData as OrderState
import unnamed.ProfileScreenViewModel as ProfileViewModel
import unnamed.Profile as ProfileData
import unnamed.SelectedInfo as TariffSelection
import com.google.gson.Gson as JsonMapper
import androidx.work.Logger
import androidx.work.NetworkType as RequiredNetworkType
import androidx.work.impl.constraints.ConstraintsState.ConstraintsMet as ConstraintsSatisfied
import androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet as ConstraintsUnsatisfied
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.pyaterochka.client.R
import com.priravik.feature.order.preparation.ui.OrderPreparationFragment
import com.priravik.priravik.feature.address_text_search.AddressTextSearchActivity
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.struct.TripExtras
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.maplibre.geojson.Feature

// invoke() cases, as they stood:
/*
            0 -> trackNetwork(receiver as ProducerScope<Any?>, _p1 as WorkConstraints, _p2 as NetworkConstraintController)
            1 -> countAllTrips(receiver as CoroutineScope, _p1 as TripsLocalDataSource, _p2 as Int?)
            2 -> loadCachedTrip(_p1 as Long, _p2 as TripsLocalDataSource)
            3 -> loadTrip(_p1 as TripsLocalDataSource, _p2 as String)
            4 -> saveTrip(receiver as CoroutineScope, _p1 as TripExtras?, _p2 as TripsLocalDataSource)
            5 -> saveList(receiver as CoroutineScope, _p1 as List<*>?, _p2 as TripsLocalDataSource)
            6 -> saveLocation(receiver as CoroutineScope, _p1 as LocationItem?, _p2 as TripsLocalDataSource)
            7 -> deleteNotifications(receiver as CoroutineScope, _p1 as NotificationsDatabase, _p2 as List<*>)
            10 -> saveHistoryItem(_p1 as HistoryItem, _p2 as HistoryStore)
*/

// class OrderSuspendTask members, as they stood:
    /**
     * Emits constraint states into the producer while a network callback is registered. The
     * channel stays open until it is closed or cancelled, and the callback is released after that.
     */
    private suspend fun trackNetwork(
        scope: ProducerScope<Any?>,
        constraints: WorkConstraints,
        controller: NetworkConstraintController,
    ): Any? {
        // A request supplied by the constraints always wins; one is built here only when none is
        // supplied.
        val request: NetworkRequest? = constraints.networkRequest() ?: run {
            val networkType = constraints.networkType
            if (networkType == RequiredNetworkType.NOT_REQUIRED) {
                null
            } else {
                // internet, validated, not VPN, not restricted
                var builder = NetworkRequest.Builder().addCapability(12)
                    .addCapability(16).removeCapability(15).removeCapability(13)
                // On API 30+ this network type gets its own capability and skips the when below.
                // On older APIs it falls to the else branch and keeps only the base capabilities.
                if (Build.VERSION.SDK_INT >= 30 && networkType == RequiredNetworkType.TEMPORARILY_UNMETERED) {
                    builder.addCapability(25).build()
                } else {
                    when (networkType) {
                        RequiredNetworkType.METERED -> builder = builder.addTransportType(0)
                        RequiredNetworkType.UNMETERED -> builder = builder.addCapability(11)
                        RequiredNetworkType.NOT_ROAMING -> builder = builder.addCapability(18)
                        else -> {}
                    }
                    builder.build()
                }
            }
        }
        // With no request there is nothing to watch, so the channel is closed without an error and
        // no state is ever sent.
        if (request == null) {
            scope.close(null)
            return Unit
        }
        // The timeout job starts before any callback is registered, so it runs even if no network
        // event ever arrives. It is handed to the state callback.
        val timeoutJob = scope.launch(block = TimeoutTask(controller, scope, null, 15))
        val onState = ValueCallback(6, timeoutJob, scope)
        val unregister: () -> Unit
        if (Build.VERSION.SDK_INT >= 30) {
            val connectivityManager = controller.connectivityManager
            // Only the caller that finds the map empty registers the shared default-network
            // callback. Holding the lock across the check, the insert and the registration keeps
            // two callers from both registering it.
            synchronized(SharedNetworkCallback.lock) {
                val requests = SharedNetworkCallback.requests
                val empty = requests.isEmpty()
                requests[onState] = request
                if (empty) {
                    Logger.get().debug(ConstraintTags.TAG, "NetworkRequestConstraintController register shared callback")
                    connectivityManager.registerDefaultNetworkCallback(SharedNetworkCallback)
                } else if (SharedNetworkCallback.hasNetwork && SharedNetworkCallback.currentNetwork != null) {
                    Logger.get().debug(ConstraintTags.TAG, "NetworkRequestConstraintController send initial capabilities")
                    onState.invoke(
                        if (SharedNetworkCallback.satisfies(request, SharedNetworkCallback.lastCapabilities)) {
                            ConstraintsSatisfied
                        } else {
                            ConstraintsUnsatisfied(7)
                        }
                    )
                }
            }
            unregister = SharedCallbackRelease(24, onState, connectivityManager)
        } else {
            val connectivityManager = controller.connectivityManager
            val callback = SingleNetworkCallback(onState)
            // Set only after registerNetworkCallback returns, so it records whether this callback
            // was really registered when the release runs.
            val registered = BooleanFlag(0)
            try {
                Logger.get().debug(ConstraintTags.TAG, "NetworkRequestConstraintController register callback")
                connectivityManager.registerNetworkCallback(request, callback)
                registered.value = true
            } catch (e: RuntimeException) {
                // Only the too-many-requests failure is absorbed, matched by class name. Every
                // other RuntimeException propagates. When it is absorbed, the constraint is
                // reported unsatisfied instead of failing the flow.
                if (!e.javaClass.name.endsWith("TooManyRequestsException")) {
                    throw e
                }
                val logger = Logger.get()
                val tag = ConstraintTags.TAG
                // The stack trace is logged only when the logger's minimum level allows debug
                // output.
                if (logger.minLevel <= 3) {
                    Log.d(tag, "NetworkRequestConstraintController couldn't register callback", e)
                }
                onState.invoke(ConstraintsUnsatisfied(7))
            }
            unregister = CallbackRelease(registered, connectivityManager, callback, 1)
        }
        // Suspends until the channel closes; the release action then runs on every path,
        // cancellation included.
        scope.awaitClose(CloseAction(4, unregister))
        return Unit
    }

    /**
     * A null baseId counts every trip; otherwise only that base is counted. Errors are logged and
     * yield 0, so 0 can mean either no trips or a failed query.
     */
    private suspend fun countAllTrips(scope: CoroutineScope, source: TripsLocalDataSource, baseId: Int?): Any? {
        val result = runCatching {
            val store = source.tripStore
            val count = if (baseId == null) {
                DatabaseCalls.perform(store.dao.database, true, false, CountTripsQuery(25))
            } else {
                DatabaseCalls.perform(store.dao.database, true, false, CountTripsByBaseQuery(baseId, 5))
            }
            (count as Number).toInt()
        }
        result.exceptionOrNull()?.let { scope.logError(it) }
        result.onSuccess { count ->
            scope.logDebug("countAllTrips(baseId = $baseId) = $count")
        }
        return result.getOrDefault(0)
    }

    /**
     * Returns null for a missing entry, a null or empty JSON string, or JSON that fails to parse.
     */
    private suspend fun loadCachedTrip(id: Long, source: TripsLocalDataSource): Any? {
        val entry = source.jsonCache.get(id.toString())
        val jsonMapper = JsonMapper()
        if (entry != null) {
            val json = entry.json
            if (json != null && json.length > 0) {
                return runCatching { jsonMapper.fromJson(json, CachedTripType().type) as CachedTrip }.getOrNull()
            }
        }
        return null
    }

    private suspend fun loadTrip(source: TripsLocalDataSource, key: String): Any? {
        val entity = source.tripStore.find(key)
        return TripEntityMapper.toModel(entity, source.jsonMapper)
    }

    /**
     * Returns false for a null trip or a failed write (failures are logged), and true only after
     * the write returns.
     */
    private suspend fun saveTrip(scope: CoroutineScope, trip: TripExtras?, source: TripsLocalDataSource): Any? {
        val result = runCatching {
            if (trip != null) {
                val store = source.tripStore
                val data = TripMapper.toRecordData(trip)
                val dao = store.dao
                val record = TripRecord(data.key, data.value)
                DatabaseCalls.perform(dao.database, false, true, DaoWrite(1, dao, record))
                true
            } else {
                false
            }
        }
        result.exceptionOrNull()?.let { scope.logError(it) }
        return result.getOrDefault(false)
    }

    /**
     * Same contract as saveTrip: false on null input or a logged failure.
     */
    private suspend fun saveList(scope: CoroutineScope, items: List<*>?, source: TripsLocalDataSource): Any? {
        val result = runCatching {
            if (items != null) {
                val store = source.listStore
                val entities = EntityConverters.toEntities(items)
                store.save(entities)
                true
            } else {
                false
            }
        }
        result.exceptionOrNull()?.let { scope.logError(it) }
        return result.getOrDefault(false)
    }

    private suspend fun saveLocation(scope: CoroutineScope, location: LocationItem?, source: TripsLocalDataSource): Any? {
        val result = runCatching {
            if (location != null) {
                val store = source.tripStore
                val data = LocationMapper.toRecordData(location)
                val dao = store.dao
                val record = LocationRecord(data.key, data.value)
                DatabaseCalls.perform(dao.database, false, true, DaoWrite(2, dao, record))
                true
            } else {
                false
            }
        }
        result.exceptionOrNull()?.let { scope.logError(it) }
        return result.getOrDefault(false)
    }

    /**
     * One placeholder is added per id, and the ids are passed separately as bind arguments rather
     * than written into the SQL. A failure is logged and returns false.
     */
    private suspend fun deleteNotifications(scope: CoroutineScope, database: NotificationsDatabase, ids: List<*>): Any? {
        val result = runCatching {
            val wrapper = database.notificationDao()
            val dao = wrapper.dao
            val builder = StringBuilder()
            builder.append("DELETE FROM notifications WHERE uuid IN (")
            SqlUtils.appendPlaceholders(ids.size, builder)
            val sql = builder.append(")").toString()
            DatabaseCalls.perform(dao.database, false, true, DeleteStatement(sql, ids, 2))
            true
        }
        result.exceptionOrNull()?.let { scope.logError(it) }
        return result.getOrDefault(false)
    }

    private suspend fun saveHistoryItem(item: HistoryItem, store: HistoryStore): Any? {
        val result = runCatching {
            val id = item.id()
            val entity = Mappers.toEntity(item)
            val value = entity.value
            val type = entity.type
            val name = entity.name
            val repository = store.repository
            // An item with an id is updated inside a transaction; one without an id is inserted.
            if (id != null) {
                val dao = repository.value.dao
                DatabaseCalls.inTransaction(dao.database, HistoryUpdateTask(dao, id, HistoryRecord(name, type, value), null, 0))
            } else {
                val dao = repository.value.dao
                DatabaseCalls.perform(dao.database, false, true, ValueCallback(10, dao, HistoryRecord(name, type, value)))
            }
            true
        }
        result.exceptionOrNull()?.printStackTrace()
        return result.getOrDefault(false)
    }

