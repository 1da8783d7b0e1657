/*
 * OrderSuspendTask's invoke() cases 0-7 and 10 with their bodies, moved here verbatim (18:00
 * decision 2): no file constructs those kinds (ProfileFragment/ProfileResultCallback build 29,
 * SessionFlowCoroutine 8 and 11, MultiStateHolder 9), and their types stand nowhere in the tree
 * (TripsLocalDataSource, LocationItem, NotificationsDatabase, HistoryItem/HistoryStore; case 0
 * copies WorkManager's internal network constraint tracking). Left out of the build.
 * Session 5: cases 12-28 too (14 and 20, the tariffs panel's choice on the order panel and the service
 * screen, are back in OrderSuspendTask, s16/order-a; 12, the order map's centre marker, s18/order-b) (no file constructs those kinds; each names types or members that
 * stand nowhere: OrderOption fetch/MessageDialogFactory, PriceInfo/OrderValidator,
 * OrderViewModel navigator/restart/servicesApi, OpenScreenEvent, EditPointEvent, the fragments'
 * navigator.showTariffs, OrderServiceViewModel, TariffsViewModel.selectedValue, EntryViewModel,
 * WebPageArgs/BindingResult, ValueLoader, ItemsResponse; 28, a block run in a view model, is back in
 * OrderSuspendTask, s17/order-b; 23 and 26 too, s20/order-c; 0 copies WorkManager, see the README). Then cases 8, 9
 * and 11, whose only builders are unreached themselves: SessionFlowCoroutine 2 (built only by
 * CountProvider kind 4; nothing builds CountProvider) and 3 (built by none), and
 * MultiStateHolder.loadOnboardingInfo (called by none); SuspendSource, HistoryStore/Mappers,
 * PromoLink, ThemeHolder/ThemeSettings and PromoItem stand nowhere.
 * s24/tso: cases 8 (SuspendSource written) and 11 (ThemeHolder = RemoteGateway, as SessionFlowCoroutine 3 passes it;
 * PromoLink and PromoLinkItem written) went back into OrderSuspendTask.
 * s26/oa: cases 13 and 21 (an order option's check before the tariffs show) went back into OrderSuspendTask.
 * s27/oa: cases 22 (the service screen's tariff event, OrderServiceViewModel written), 24 (an entry's load,
 * EntryViewModel written) and 27 (a list's load, ItemsViewModel written) went back into OrderSuspendTask.
 * s27/ord2: case 9 (MultiStateHolder's onboarding lookup, HistoryStore = OnboardingHolder) went back into OrderSuspendTask.
 * Case 7 repeats the Room-generated PushMessageDao_Impl.deleteMessages (DELETE FROM notifications WHERE uuid IN (...)),
 * which the build generates, inlined in a runCatching (s24/tso; see the README).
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

// invoke() cases 12-28 (moved in session 5), as they stood:
/*
            // Kind 15 reads only _p2.
            15 -> loadPriceAndUpdate(_p2 as OrderViewModel)
            16 -> restartOrder(_p0 as OrderViewModel, _p1 as Context, _p2 as EventSubject)
            17 -> applyOrderPreferences(receiver as CoroutineScope, _p1 as OrderViewModel, _p2 as List<*>?)
            18 -> attachFragment(receiver as CoroutineScope, _p1 as OrderPreparationFragment, _p2 as OpenScreenEvent)
            19 -> launchAddressSearch(_p1 as OrderPreparationFragment, _p2 as EditPointEvent)
            25 -> addPaymentMethod(_p1 as PaymentMethodsViewModel, _p2 as PaymentMethodType)
*/

// their members, as they stood:
    private suspend fun loadPriceAndUpdate(viewModel: OrderViewModel): Any? {
        val loading = viewModel.priceLoading
        // LiveData.setValue is allowed only on the main thread, so other threads go through
        // postValue. The same pattern recurs below.
        if (Looper.getMainLooper().isCurrentThread) {
            loading.setValue(true)
        } else {
            loading.postValue(true)
        }
        val state = (viewModel.orderRepository as OrderRepositoryImpl).stateFlow.asStateFlow().value as OrderState
        val tariffs = state.tariffs
        val tariff = if (tariffs != null) tariffs.firstOrNull() as TaxiTariff? else null
        // An invalid order skips both the wait and the request. Results and price info are then
        // both set to null.
        val result: LoadResult? = if (!OrderValidator.isValid(state)) {
            null
        } else {
            // Cancelling the job during this 500 ms wait skips the price request entirely.
            delay(500L)
            val api = viewModel.api
            // Missing params are sent as an empty map rather than null.
            val params = state.buildParams(viewModel.context).values ?: emptyMap()
            api.calculatePrice(-1L, params) as LoadResult
        }
        viewModel.priceResults.update(result)
        var info: PriceInfo? = null
        if (result is LoadSuccess) {
            val price = result.value as PriceData
            val details = price.details
            // A non-empty fixed price is combined with the price text through the price string
            // resource; otherwise the price text is shown alone.
            val priceText = if (tariff != null && !tariff.fixedPrice().isNullOrEmpty()) {
                viewModel.resourceProvider.getString(R.string.price, tariff.fixedPrice(), price.priceText)
            } else {
                price.priceText
            }
            val description = price.description
            // hasPrice is false when the price text is null or empty.
            val hasPrice = !price.priceText.isNullOrEmpty()
            info = PriceInfo(priceText, description, details, hasPrice, false, price.extraCode, price.extraRatio)
        }
        val priceInfo = viewModel.priceInfo
        if (Looper.getMainLooper().isCurrentThread) {
            priceInfo.setValue(info)
        } else {
            priceInfo.postValue(info)
        }
        // Loading is cleared only after priceInfo is published.
        if (Looper.getMainLooper().isCurrentThread) {
            loading.setValue(false)
        } else {
            loading.postValue(false)
        }
        return Unit
    }

    private suspend fun restartOrder(viewModel: OrderViewModel, context: Context, event: EventSubject): Any? {
        viewModel.navigator.dismiss(null)
        if (viewModel.tariffRepository.handle(context, event)) {
            viewModel.restart()
        }
        return Unit
    }

    private suspend fun applyOrderPreferences(scope: CoroutineScope, viewModel: OrderViewModel, tariffs: List<*>?): Any? {
        val orderDraft = viewModel.orderDraft
        // The current coroutine's Job is stored on the view model before the check starts.
        viewModel.loadJob = scope.coroutineContext[Job]
        val servicesApi = viewModel.servicesApi
        val services = (orderDraft as OrderDraftImpl).selectedServices()
        val result = servicesApi.check(null, services, tariffs)
        // The payment method is re-resolved only when the service check succeeds. A failed resolve
        // stores a null payment method.
        if (result is LoadSuccess) {
            val paymentMethod = (orderDraft as OrderDraftImpl).current().paymentMethod
            val resolved = viewModel.paymentMethodResolver.resolve(
                if (paymentMethod != null) paymentMethod.id else null,
                if (paymentMethod != null) paymentMethod.type else null,
            )
            val method = (if (resolved is LoadSuccess) resolved.value else null) as PaymentMethod?
            orderDraft.setPaymentMethod(method)
        }
        return Unit
    }

    private suspend fun attachFragment(scope: CoroutineScope, fragment: OrderPreparationFragment, event: OpenScreenEvent): Any? {
        val preparation = fragment.legacyOrderPreparation
        val target = event.target
        val screen = (preparation.router as ScreenRouter).createScreen(
            (preparation.deeplinks as DeeplinkParser).parse(target.link),
            false,
            ScreenTask(preparation.screens as ScreenRegistry, 26),
            true,
        ) as Fragment?
        if (screen != null) {
            // A failed commit is logged rather than thrown.
            val result = runCatching {
                fragment.parentFragmentManager.beginTransaction()
                    .add(0, screen, screen.javaClass.simpleName)
                    .commitAllowingStateLoss()
            }
            result.exceptionOrNull()?.let { scope.logError(it) }
        }
        return Unit
    }

    private suspend fun launchAddressSearch(fragment: OrderPreparationFragment, event: EditPointEvent): Any? {
        val launcher: ActivityResultLauncher<Intent> = fragment.addressSearchLauncher
        val preparation = fragment.legacyOrderPreparation
        val context = fragment.requireContext()
        val pointIndex = event.pointIndex
        val state = (preparation.orderDraft as OrderDraftImpl).observeState().value as OrderState
        // Null points stay null, so positions still match pointIndex.
        val points = state.points.map { point -> if (point != null) AddressMapper.toAddress(point) else null }
        val tariffs = state.tariffs
        // Missing tariffs are passed as an empty list.
        val bundle = Bundles.addressSearchArgs(pointIndex, points, tariffs ?: emptyList())
        val intent = Intent(context, AddressTextSearchActivity::class.java)
        intent.putExtras(bundle)
        launcher.launch(intent)
        return Unit
    }

    private suspend fun addPaymentMethod(viewModel: PaymentMethodsViewModel, type: PaymentMethodType): Any? {
        val stateLiveData = viewModel.stateLiveData
        val resourceProvider = viewModel.resourceProvider
        val paymentAnalytics = viewModel.paymentAnalytics
        val state = ResultStates.latest(viewModel.paymentMethodsState)
        val paymentMethod = (if (state is LoadSuccess) state.value else null) as PaymentMethod?
        val step = when (type) {
            PaymentMethodType.SBP -> {
                // With no current payment method, the binding count is reported as 0.
                paymentAnalytics.sbpAddClicked(paymentMethod?.sbpBindings?.size ?: 0, ScreenSource.PAYMENT_METHODS)
                "LocalAddSbp"
            }
            PaymentMethodType.DEFAULT -> {
                paymentAnalytics.cardAddClicked(paymentMethod?.cards?.size ?: 0, ScreenSource.PAYMENT_METHODS)
                "LocalAddCard"
            }
            PaymentMethodType.PIX -> {
                paymentAnalytics.pixAddClicked(ScreenSource.PAYMENT_METHODS)
                "LocalAddPix"
            }
        }
        stateLiveData.postValue(step to false)
        val response = viewModel.bindingApi.bind(type)
        val binding = (if (response is LoadSuccess) response.value else null) as BindingResult?
        if (type == PaymentMethodType.SBP && binding != null && binding.errorCode == 403) {
            viewModel.errorDialog.setValue(
                resourceProvider.getString(R.string.AddSbpBindingErrorTitle) to
                    resourceProvider.getString(R.string.AddSbpBindingErrorMessage)
            )
        } else if (binding != null && binding.openInWebView) {
            viewModel.webPage.postValue(
                WebPageArgs(binding.url, resourceProvider.getString(R.string.create_bind_card), binding.returnUrl, null, null, 56)
            )
        } else {
            // With no binding, an empty URL is posted.
            viewModel.bindingUrl.postValue(binding?.url ?: "")
        }
        // The step is marked done two seconds later whatever the binding outcome was.
        delay(2000L)
        stateLiveData.postValue(step to true)
        return Unit
    }
