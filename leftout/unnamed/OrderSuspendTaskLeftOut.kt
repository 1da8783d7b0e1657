/*
 * OrderSuspendTask's invoke() cases 0-7 and 10 with their bodies, moved here verbatim (18:00
 * decision 2): no file constructs those kinds (ProfileFragment/ProfileResultCallback build 29,
 * SessionFlowCoroutine 8 and 11, MultiStateHolder 9), and their types stand nowhere in the tree
 * (TripsLocalDataSource, LocationItem, NotificationsDatabase, HistoryItem/HistoryStore; case 0
 * copies WorkManager's internal network constraint tracking). Left out of the build.
 * Session 5: cases 12-28 too (14 and 20, the tariffs panel's choice on the order panel and the service
 * screen, are back in OrderSuspendTask; 12, the order map's centre marker) (no file constructs those kinds; each names types or members that
 * stand nowhere: OrderOption fetch/MessageDialogFactory, PriceInfo/OrderValidator,
 * OrderViewModel navigator/restart/servicesApi, OpenScreenEvent, EditPointEvent, the fragments'
 * navigator.showTariffs, OrderServiceViewModel, TariffsViewModel.selectedValue, EntryViewModel,
 * WebPageArgs/BindingResult, ValueLoader, ItemsResponse; 28, a block run in a view model, is back in
 * OrderSuspendTask; 23 and 26 too; 0 copies WorkManager, see the README). Then cases 8, 9
 * and 11, whose only builders are unreached themselves: SessionFlowCoroutine 2 (built only by
 * CountProvider kind 4; nothing builds CountProvider) and 3 (built by none), and
 * MultiStateHolder.loadOnboardingInfo (called by none); SuspendSource, HistoryStore/Mappers,
 * PromoLink, ThemeHolder/ThemeSettings and PromoItem stand nowhere.
 * cases 8 (SuspendSource written) and 11 (ThemeHolder = RemoteGateway, as SessionFlowCoroutine 3 passes it;
 * PromoLink and PromoLinkItem written) went back into OrderSuspendTask.
 * cases 13 and 21 (an order option's check before the tariffs show) went back into OrderSuspendTask.
 * cases 22 (the service screen's tariff event, OrderServiceViewModel written), 24 (an entry's load,
 * EntryViewModel written) and 27 (a list's load, ItemsViewModel written) went back into OrderSuspendTask.
 * case 9 (MultiStateHolder's onboarding lookup, HistoryStore = OnboardingHolder) went back into OrderSuspendTask.
 * Case 7 repeats the Room-generated PushMessageDao_Impl.deleteMessages (DELETE FROM notifications WHERE uuid IN (...)),
 * which the build generates, inlined in a runCatching (see the README).
 * cases 1-6, 10 (the local trips layer; 10 the onboarding store's save), 15-19 and 25 went back into
 * OrderSuspendTask; what stays here is case 0 (a WorkManager copy) and case 7 (a Room-generated DAO repeat) alone.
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
            7 -> deleteNotifications(receiver as CoroutineScope, _p1 as NotificationsDatabase, _p2 as List<*>)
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
