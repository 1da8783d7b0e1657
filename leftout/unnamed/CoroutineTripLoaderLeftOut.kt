/*
 * The library cases of CoroutineTripLoader, which nothing in the tree starts (17:45 decision on
 * mixed switchboards): 0, DataStore's migrations run (runMigrations), and 10, the lifecycle's
 * repeat-while-started loop (collectWhileStarted, with its constructor), moved here verbatim from
 * the constructors, create and invokeSuspend; the whens keep an added `else -> Unit`. Left out of
 * the build (see the README's list of pending files).
 */
package unnamed

import com.google.gson.Gson as JsonMapper
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.Job as JobElement
import unnamed.CoroutineContinuation as Continuation2
import unnamed.GsonHelper as JsonUtils
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import androidx.core.content.FileProvider
import com.priravik.priravik.feature.edittrip.EditTripActivity
import java.io.File
import java.io.Serializable
import unnamed.OrderViewModel3 as BaseOrderViewModel
import unnamed.OrderViewModel3 as OrderScreenViewModel
import unnamed.OrderViewModel3 as OrderFieldHolder
import unnamed.OrderData as OrderModel
import androidx.lifecycle.LifecycleObserver as LifecycleObserverBase
import net.lingala.zip4j.ZipFile as ZipArchive
import net.lingala.zip4j.model.ExcludeFileFilter
import net.lingala.zip4j.model.ZipParameters as ZipOptions
import net.lingala.zip4j.model.enums.CompressionLevel as ZipCompressionLevel
import net.lingala.zip4j.model.enums.EncryptionMethod as ZipEncryption
import unnamed.AppEnvironment as AppBuildConfig
import unnamed.CoroutineLauncher as CoroutineHelpers
import androidx.lifecycle.Lifecycle as AppLifecycle
import androidx.lifecycle.Lifecycle.Event.Companion as LifecycleEventFactory
import kotlinx.coroutines.sync.Mutex as LaunchMutex
import kotlin.coroutines.intrinsics.intercepted

internal class CoroutineTripLoaderLeftOut private constructor(
    val caseIndex: Int, completion: Continuation2?
) : SuspendLambdaBase(2, completion) {
    var state = 0
    var fieldT: Any? = null
    var fieldI: Any? = null
    var fieldB: Any? = null
    var fieldD: Any? = null
    var fieldE: Any? = null
    var fieldF: Any? = null

    /**
     * Case 10: the lifecycle, its target state, the scope and the block to repeat.
     */
    constructor(
        lifecycle: AppLifecycle?, targetState: androidx.lifecycle.Lifecycle.State?, scope: kotlinx.coroutines.CoroutineScope?,
        block: Function2<Any?, Any?, Any?>?, completion: Continuation2?
    ) : this(10, completion) {
        fieldF = lifecycle
        fieldI = targetState
        fieldB = scope
        fieldT = block
    }

    fun create(value: Any?, completion: Continuation2?): Continuation2? {
        when (caseIndex) {
            0 -> {
                val task = CoroutineTripLoader(fieldB as List<*>?, fieldT as ArrayList<*>?, completion, 0)
                task.fieldI = value
                return task
            }

            10 -> return CoroutineTripLoader(
                fieldF as AppLifecycle?, fieldI as androidx.lifecycle.Lifecycle.State?, fieldB as kotlinx.coroutines.CoroutineScope?,
                fieldT as Function2<Any?, Any?, Any?>?, completion
            )
            else -> Unit
        }
        return null
    }

    fun invokeSuspend(result: Any?): Any? = when (caseIndex) {
        0 -> runMigrations(result)

        10 -> collectWhileStarted(result)
        else -> Unit
    }

    /**
     * Case 10 runs the block each time the lifecycle reaches targetState. The job and observer
     * holders are kept in fieldD and fieldE so every exit path can cancel the launched job and
     * remove the observer.
     */
    private fun collectWhileStarted(result: Any?): Any? {
        val lifecycle = fieldF as AppLifecycle
        val suspended = COROUTINE_SUSPENDED
        val launchedJob: ValueRef
        val observerRef: ValueRef
        when (state) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                // Nothing is registered on a destroyed lifecycle; the call simply returns.
                if (lifecycle.currentState == androidx.lifecycle.Lifecycle.State.DESTROYED) {
                    return Unit
                }
                // These are mutable holders because the observer fills in the launched job after
                // this point, while the cleanup code reads it later.
                launchedJob = ValueRef(0)
                observerRef = ValueRef(0)
                var outcome: Any? = null
                try {
                    val targetState = fieldI as androidx.lifecycle.Lifecycle.State
                    val scope = fieldB as kotlinx.coroutines.CoroutineScope
                    val block = fieldT as Function2<Any?, Any?, Any?>
                    fieldD = launchedJob
                    fieldE = observerRef
                    state = 1
                    val continuation = SuspendContinuation(1, this.intercepted())
                    continuation.initCancellability()
                    val startEvent = LifecycleEventFactory.upTo(targetState)
                    val cancelEvent = LifecycleEventFactory.downFrom(targetState)
                    val mutex = LaunchMutex()
                    // The observer is stored before addObserver, so a failure inside addObserver
                    // can still unregister it.
                    val observer = RepeatOnLifecycleObserver(startEvent, launchedJob, scope, cancelEvent, continuation, mutex, block)
                    observerRef.value = observer
                    lifecycle.addObserver(observer)
                    outcome = continuation.getResult()
                } catch (error: Throwable) {
                    (launchedJob.value as JobElement?)?.cancel(null)
                    val observer = observerRef.value as LifecycleObserverBase?
                    if (observer != null) {
                        lifecycle.removeObserver(observer)
                    }
                    throw error
                }
                if (outcome === suspended) {
                    return suspended
                }
            }
            1 -> {
                observerRef = fieldE as ValueRef
                launchedJob = fieldD as ValueRef
                // A cancelled or failed resume still cancels the job and removes the observer
                // before propagating.
                try {
                    ResultUtils.throwOnFailure(result)
                } catch (error: Throwable) {
                    (launchedJob.value as JobElement?)?.cancel(null)
                    val observer = observerRef.value as LifecycleObserverBase?
                    if (observer != null) {
                        lifecycle.removeObserver(observer)
                    }
                    throw error
                }
            }
            else -> {
                ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        (launchedJob.value as JobElement?)?.cancel(null)
        val observer = observerRef.value as LifecycleObserverBase?
        if (observer != null) {
            lifecycle.removeObserver(observer)
        }
        return Unit
    }

    /**
     * This folds data through the migrations in list order. The output of each migrate becomes the
     * input of the next. An empty list returns the initial data unchanged.
     */
    private fun runMigrations(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val cleanups: MutableList<Any?>
        val iterator: Iterator<*>
        var data: Any?
        var migration: PrefsMigration? = null
        var shouldMigrate: Any? = null
        // true when a resumed shouldMigrate() result still has to be handled
        var checkPending: Boolean
        when (state) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                // The initial data was stored in fieldI by create().
                data = fieldI
                val migrations = fieldB as List<*>
                cleanups = fieldT as ArrayList<Any?>
                iterator = migrations.iterator()
                checkPending = false
            }
            1 -> {
                data = fieldF
                migration = fieldE as PrefsMigration
                iterator = fieldD as Iterator<*>
                cleanups = fieldI as MutableList<Any?>
                ResultUtils.throwOnFailure(result)
                shouldMigrate = result
                checkPending = true
            }
            2 -> {
                iterator = fieldD as Iterator<*>
                cleanups = fieldI as MutableList<Any?>
                ResultUtils.throwOnFailure(result)
                data = result
                checkPending = false
            }
            else -> {
                ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        while (true) {
            if (!checkPending) {
                if (!iterator.hasNext()) {
                    return data
                }
                migration = iterator.next() as PrefsMigration
                fieldI = cleanups
                fieldD = iterator
                fieldE = migration
                fieldF = data
                state = 1
                // The current migration and data are saved first, so the answer can be paired with
                // them after resuming.
                shouldMigrate = migration.shouldMigrate(data, this)
                if (shouldMigrate === suspended) {
                    return suspended
                }
            }
            checkPending = false
            if (shouldMigrate as Boolean) {
                // migration is always set whenever a shouldMigrate answer is pending: it comes
                // either from the loop or from fieldE on resume.
                val current = migration!!
                // The cleanup is recorded before migrate runs, so it is registered even if migrate
                // throws.
                cleanups.add(MigrationCleanup(current, null, 0))
                fieldI = cleanups
                fieldD = iterator
                // The old data and the migration are not needed after migrate. Phase 2 reads only
                // the iterator and the cleanups.
                fieldE = null
                fieldF = null
                state = 2
                val block = current.migrationBlock
                val preferences = current.sharedPreferences.value as SharedPreferences
                val keys = current.keys
                data = block.migrate(PrefsView(preferences, keys), data, this)
                if (data === suspended) {
                    return suspended
                }
            }
        }
    }
}

// 18:00 DECISION 2: cases 2, 3, 5, 7 and the else case (11, syncTrips), which no file constructs and
// whose classes exist nowhere in the tree; create and invokeSuspend keep an added else. (Case 9,
// loadPaymentMethods, is back in CoroutineTripLoader, s26/mc.)

// constructor (case 3):
    constructor(
        repository: FeedbackRepository?, message: String?, orderId: Long?, attachments: List<*>?,
        completion: Continuation2?
    ) : this(3, completion) {
        fieldF = repository
        fieldI = message
        fieldT = orderId
        fieldB = attachments
    }

// create(value, completion), when (caseIndex):
            2 -> return CoroutineTripLoader(
                fieldD as Int?, fieldE as String?, fieldF as Int?, fieldI as String?,
                fieldB as HostRepository?, fieldT as String?, completion, 2
            )
            3 -> return CoroutineTripLoader(
                fieldF as FeedbackRepository?, fieldI as String?, fieldT as Long?, fieldB as List<*>?, completion
            )
            5 -> {
                val task = CoroutineTripLoader(fieldB as OrderState?, fieldT as Intent?, completion, 5)
                task.fieldF = value
                return task
            }
            7 -> {
                val task = CoroutineTripLoader(fieldE as OrderFieldHolder?, fieldB as Context?, fieldT as OrderModel?, completion, 7)
                task.fieldI = value
                return task
            }
            else -> {
                val task = CoroutineTripLoader(fieldI as TripSyncManager?, fieldT as List<*>?, completion, 11)
                task.fieldF = value
                return task
            }

// invokeSuspend(result), when (caseIndex):
        2 -> requestDatacenter(result)
        3 -> sendFeedback(result)
        5 -> applyIntentToOrder(result)
        7 -> updateTripState(result)
        else -> syncTrips(result)

// requestDatacenter:
    /**
     * Case 2 asks the host route which datacenter to use. A parse failure still returns the HTTP
     * code and Location header, with null name and host.
     */
    private fun requestDatacenter(result: Any?): Any? {
        val repository = fieldB as HostRepository
        val suspended = COROUTINE_SUSPENDED
        val response: Any?
        when (state) {
            0 -> {
                val params = LinkedHashMap<String, String>().also { ResultUtils.throwOnFailure(result) }
                // Negative city ids are left out of the query. For example, currentCityId -1 sends
                // no currentCityId parameter.
                var currentCityId = fieldD as Int?
                if (currentCityId != null) {
                    if (currentCityId < 0) {
                        currentCityId = null
                    }
                    if (currentCityId != null) {
                        params.put("currentCityId", currentCityId.toString())
                    }
                }
                // Blank GUIDs are left out rather than sent empty.
                var currentGuid = fieldE as String?
                if (currentGuid != null) {
                    if (currentGuid.isBlank()) {
                        currentGuid = null
                    }
                    if (currentGuid != null) {
                        params.put("currentDatacenterGuid", currentGuid)
                    }
                }
                var targetCityId = fieldF as Int?
                if (targetCityId != null) {
                    if (targetCityId < 0) {
                        targetCityId = null
                    }
                    if (targetCityId != null) {
                        params.put("targetCityId", targetCityId.toString())
                    }
                }
                var targetGuid = fieldI as String?
                if (targetGuid != null) {
                    if (targetGuid.isBlank()) {
                        targetGuid = null
                    }
                    if (targetGuid != null) {
                        params.put("targetDatacenterGuid", targetGuid)
                    }
                }
                val mcc = (repository.networkInfoProvider.get() as NetworkInfoProvider).getMcc()
                // mcc is always sent, as an empty string when it is unknown.
                params.put("mcc", mcc ?: "")
                val client = repository.httpClientProvider.get() as HttpClient
                val url = StringUtils.joinPath(fieldT as String?, HostRoutes.ROUTE.path as String?)
                val request = Request2(HttpMethod.GET, url, params, null, null, null, 56)
                state = 1
                response = client.execute(request, 0, this)
                if (response === suspended) {
                    return suspended
                }
            }
            1 -> {
                ResultUtils.throwOnFailure(result)
                response = result
            }
            else -> {
                ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val httpResponse = response as HttpResponse
        // Parse errors are logged and turned into null here, never thrown.
        val parsed = runCatching {
            val body = httpResponse.body
            val attempt = runCatching { JsonUtils.gson.fromJson(body, DatacenterResponseType().type) }
            val error = attempt.exceptionOrNull()
            if (error != null) {
                AppLog.logError(JsonUtils.INSTANCE, error)
            }
            attempt.getOrNull()
        }.getOrNull() as DatacenterResponse?
        val name = parsed?.getName()
        val host = parsed?.getHost()
        // The Location header is passed through so the caller can follow a redirect even when the
        // body did not parse.
        return DatacenterResponse(name, host, httpResponse.code, httpResponse.header("Location"))
    }

// sendFeedback:
    /**
     * Case 3 posts feedback to a URL that must be resolved first. The client and method are kept
     * in fieldD and fieldE across that suspension.
     */
    private fun sendFeedback(result: Any?): Any? {
        val repository = fieldF as FeedbackRepository
        val suspended = COROUTINE_SUSPENDED
        val response: Any?
        if (state == 2) {
            ResultUtils.throwOnFailure(result)
            response = result
        } else {
            val client: HttpClient
            val method: HttpMethod
            val url: Any?
            when (state) {
                0 -> {
                    ResultUtils.throwOnFailure(result)
                    client = repository.getHttpClient()
                    method = HttpMethod.POST
                    val resolver = repository.getHostResolver()
                    val path = FeedbackRoutes.ROUTE.path as String
                    fieldD = client
                    fieldE = method
                    state = 1
                    url = (resolver as HostRepository).resolveUrl(path, this)
                    if (url === suspended) {
                        return suspended
                    }
                }
                1 -> {
                    method = fieldE as HttpMethod
                    client = fieldD as HttpClient
                    ResultUtils.throwOnFailure(result)
                    url = result
                }
                else -> {
                    ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            val requestUrl = url as String
            // The message is limited to 2048 characters before sending.
            val message = (fieldI as String).take(2048)
            val body = FeedbackBody(message, fieldT as Long?, fieldB as List<*>?)
            val request = Request2(method, requestUrl, null, null, body, null, 44)
            fieldD = null
            fieldE = null
            state = 2
            response = client.execute(request, 0, this)
            if (response === suspended) {
                return suspended
            }
        }
        val httpResponse = response as HttpResponse
        // This returns null when the body cannot be parsed. The error is logged, not thrown.
        return runCatching {
            val body = httpResponse.body
            val attempt = runCatching { JsonUtils.gson.fromJson(body, FeedbackResponseType().type) }
            val error = attempt.exceptionOrNull()
            if (error != null) {
                AppLog.logError(JsonUtils.INSTANCE, error)
            }
            attempt.getOrNull()
        }.getOrNull()
    }

// applyIntentToOrder:
    /**
     * Case 5 fills the order state from intent extras. It starts from reset(), so nothing from an
     * earlier order survives.
     */
    private fun applyIntentToOrder(result: Any?): Any? {
        val intent = fieldT as Intent
        val orderState = fieldB as OrderState
        val suspended = COROUTINE_SUSPENDED
        when (state) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                orderState.reset()
                val tariffId = intent.getStringExtra("tariff")
                if (tariffId != null) {
                    // a failing tariff lookup leaves the order without a preselected tariff
                    try {
                        val repository = orderState.tariffRepository
                        fieldF = null
                        fieldD = tariffId
                        fieldE = repository
                        fieldI = orderState
                        state = 1
                        val tariffs = repository.getTariffs(this)
                        if (tariffs === suspended) {
                            return suspended
                        }
                        val ids = listOf(Integer.parseInt(tariffId))
                        TariffSelection.apply(orderState, repository.filterByIds(tariffs as Collection<*>, ids), null, false, 12)
                    } catch (ignored: Throwable) {
                    }
                }
            }
            1 -> {
                val target = fieldI as OrderState
                val repository = fieldE as TariffRepository
                val tariffId = fieldD as String
                // Same rule on resume: a failed fetch or a bad id leaves no tariff selected and
                // the rest still applies.
                try {
                    ResultUtils.throwOnFailure(result)
                    val ids = listOf(Integer.parseInt(tariffId))
                    TariffSelection.apply(target, repository.filterByIds(result as Collection<*>, ids), null, false, 12)
                } catch (ignored: Throwable) {
                }
            }
            else -> {
                ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // loadingState is set so the order screen refresh runs the route estimate for these
        // points.
        orderState.loadingState = true
        orderState.fromIntent = true
        orderState.setDate(intent.getStringExtra("date"))
        // A missing or unparsable points extra yields an empty route.
        val points = intent.getStringExtra("points") ?: ""
        val mapper = JsonMapper()
        val parsedPoints = runCatching { mapper.fromJson(points, RoutePointListType().type) }.getOrNull() as List<*>?
        orderState.setRoutePoints(parsedPoints ?: emptyList<Any?>())
        val refOrgId = intent.getStringExtra("refOrgId")
        val refOrderId = intent.getStringExtra("refOrderId")
        val store = orderState.store as OrderStateStore
        store.execute(ReferralUpdate(0, store, refOrgId, refOrderId))
        return Unit
    }

// updateTripState:
    /**
     * This resumes at phases 0..4. Phase 3 resumes after updatePaymentMethods and phase 4 after
     * the route estimate; both skip the earlier steps. Every phase that finishes ends in
     * hideLoading.
     */
    private fun updateTripState(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val phase = state
        var viewModel: OrderFieldHolder
        if (phase in 0..3) {
            if (phase <= 2) {
                val paymentTarget: OrderFieldHolder
                var paymentMethods: List<String>? = null
                var available: Any? = null
                // set once the Google Pay availability check has produced a result
                var availabilityChecked = false
                if (phase == 2) {
                    paymentTarget = fieldD as OrderFieldHolder
                    ResultUtils.throwOnFailure(result)
                    available = result
                    availabilityChecked = true
                } else {
                    val tariffsData: ObservableValue
                    val tariffs: Any?
                    if (phase == 1) {
                        tariffsData = fieldF as ObservableValue
                        ResultUtils.throwOnFailure(result)
                        tariffs = result
                    } else {
                        val scope = fieldI as kotlinx.coroutines.CoroutineScope
                        ResultUtils.throwOnFailure(result)
                        (fieldE as OrderFieldHolder).refreshJob?.cancel(null)
                        val jobHolder = fieldE as OrderFieldHolder
                        // If the scope has no Job, a new one is created and completed at once.
                        // parentJob is therefore never left null.
                        var parentJob = scope.getCoroutineContext().get(JobElement) as JobElement?
                        if (parentJob == null) {
                            val created = kotlinx.coroutines.Job()
                            parentJob = created
                            created.complete()
                        }
                        jobHolder.parentJob = parentJob
                        val flowHolder = fieldE as OrderFieldHolder
                        tariffsData = flowHolder.tariffsData
                        val flow = flowHolder.tariffsFlow
                        // The scope is not needed after the tariffs arrive. It is cleared so the
                        // suspended coroutine does not keep it. The same applies to the other null
                        // assignments before a suspension.
                        fieldI = null
                        fieldF = tariffsData
                        state = 1
                        tariffs = FlowUtils.first(flow, this)
                        if (tariffs === suspended) {
                            return suspended
                        }
                    }
                    // setValue runs only on the main thread. Every other thread goes through
                    // postValue.
                    if (Looper.getMainLooper().isCurrentThread) {
                        tariffsData.setValue(tariffs)
                    } else {
                        tariffsData.postValue(tariffs)
                    }
                    (fieldE as OrderFieldHolder).applyOrder(fieldB as Context?, fieldT as OrderModel?)

                    val mainHolder = fieldE as OrderFieldHolder
                    val mainOrder = fieldT as OrderModel
                    val mainFieldsData = mainHolder.mainFieldsData
                    val mainItems = FieldFilter.forScreen(mainOrder.fields, ScreenType.MAIN_SCREEN)
                        ?.map { FieldUiMapper.toUi(it as OrderField) }
                    val mainUi = OrderFieldsUi(mainItems, emptyList<Any?>(), null, mainOrder)
                    if (Looper.getMainLooper().isCurrentThread) {
                        mainFieldsData.setValue(mainUi)
                    } else {
                        mainFieldsData.postValue(mainUi)
                    }

                    val additionalHolder = fieldE as OrderFieldHolder
                    val additionalOrder = fieldT as OrderModel
                    // A null compactMode counts as not compact.
                    val compact = additionalHolder.compactMode.getValue() as Boolean?
                    val isCompact = compact ?: false
                    val additionalFieldsData = additionalHolder.additionalFieldsData
                    if (isCompact) {
                        // Compact mode publishes empty field lists and no extra-fields block.
                        val compactUi = OrderFieldsUi(emptyList<Any?>(), emptyList<Any?>(), null, additionalOrder)
                        if (Looper.getMainLooper().isCurrentThread) {
                            additionalFieldsData.setValue(compactUi)
                        } else {
                            additionalFieldsData.postValue(compactUi)
                        }
                    } else {
                        val additionalItems = FieldFilter.forScreen(additionalOrder.fields, ScreenType.ADDITIONAL_SCREEN)
                            ?.map { FieldUiMapper.toUi(it as OrderField) }
                        // Extra fields show by default. Only the first tariff of the order can
                        // turn them off.
                        var showExtraFields = true
                        val orderTariffs = additionalOrder.tariffs
                        if (orderTariffs != null) {
                            val firstTariff = orderTariffs.firstOrNull() as Tariff?
                            if (firstTariff != null) {
                                showExtraFields = firstTariff.hasExtraFields()
                            }
                        }
                        val settings = additionalHolder.profileStore.getSettings()
                        // Prices are hidden while no settings are stored.
                        val showPrices = if (settings != null) settings.showPrices else false
                        val extraUi = ExtraFieldsUi(additionalOrder.comment, additionalOrder.extraInfo, showExtraFields, showPrices)
                        val additionalUi = OrderFieldsUi(additionalItems, emptyList<Any?>(), extraUi, additionalOrder)
                        if (Looper.getMainLooper().isCurrentThread) {
                            additionalFieldsData.setValue(additionalUi)
                        } else {
                            additionalFieldsData.postValue(additionalUi)
                        }
                    }

                    val currencyHolder = fieldE as OrderFieldHolder
                    val currencyContext = fieldB as Context?
                    val currencyOrder = fieldT as OrderModel
                    val profile = currencyHolder.profileStore.profile
                    val currency = profile?.currency
                    val currencyText = CurrencyFormatter.format(
                        currencyContext, (currencyHolder.orderState as OrderState).currencyFor(currency), currency
                    )
                    val currencyData = currencyHolder.currencyData
                    val currencyPair = Pair(currencyText, currencyOrder.currencyHint)
                    if (Looper.getMainLooper().isCurrentThread) {
                        currencyData.setValue(currencyPair)
                    } else {
                        currencyData.postValue(currencyPair)
                    }

                    paymentTarget = fieldE as OrderFieldHolder
                    val paymentContext = fieldB as Context?
                    if (paymentContext != null) {
                        val googlePay = paymentTarget.googlePay
                        fieldI = null
                        fieldF = paymentTarget
                        fieldD = paymentTarget
                        state = 2
                        available = googlePay.isAvailable(paymentContext, this)
                        if (available === suspended) {
                            return suspended
                        }
                        availabilityChecked = true
                    }
                }
                if (availabilityChecked) {
                    // Google Pay is the only method this code adds. The result is either that
                    // single entry or an empty list.
                    paymentMethods = if (available as Boolean) listOf("GooglePay") else emptyList()
                }
                fieldI = null
                fieldF = null
                fieldD = null
                state = 3
                if (paymentTarget.updatePaymentMethods(paymentMethods, this) === suspended) {
                    return suspended
                }
            } else {
                ResultUtils.throwOnFailure(result)
            }

            val counterHolder = fieldE as OrderFieldHolder
            val countedOrder = fieldT as OrderModel?
            var filledCount = countedOrder?.fields?.count { item ->
                val field = item as OrderField
                val value = field.getValue()
                value != null && value.length > 0 &&
                    FieldVisibility.resolve(field, countedOrder) == FieldVisibilityState.VISIBLE
            } ?: 0
            val comment = countedOrder?.comment
            if (comment != null && comment.length != 0) {
                filledCount++
            }
            val extraInfo = countedOrder?.extraInfo
            val totalCount = if (extraInfo != null && extraInfo.length != 0) filledCount + 1 else filledCount
            val countData = counterHolder.filledFieldsCount
            if (Looper.getMainLooper().isCurrentThread) {
                countData.setValue(totalCount)
            } else {
                countData.postValue(totalCount)
            }

            viewModel = fieldE as OrderFieldHolder
            // The route estimate runs only while loadingState is set. If estimate throws,
            // loadingState stays true and hideLoading is not reached.
            if ((viewModel.orderState as OrderState).loadingState) {
                val firstPoint = (fieldT as OrderModel).routePoints.firstOrNull() as RoutePoint?
                val estimator = (fieldE as OrderFieldHolder).routeEstimator
                val cityId = firstPoint?.getCityId()
                val placeId = firstPoint?.getPlaceId()
                val latitude = firstPoint?.getLatitude()
                val longitude = firstPoint?.getLongitude()
                fieldI = null
                fieldF = null
                state = 4
                if (estimator.estimate(cityId, placeId, latitude, longitude, this) === suspended) {
                    return suspended
                }
                viewModel = fieldE as OrderFieldHolder
                (viewModel.orderState as OrderState).loadingState = false
            }
        } else if (phase == 4) {
            ResultUtils.throwOnFailure(result)
            viewModel = fieldE as OrderFieldHolder
            (viewModel.orderState as OrderState).loadingState = false
        } else {
            ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        viewModel.hideLoading()
        return Unit
    }

// syncTrips:
    /**
     * Case 11 syncs stored trips one at a time. Each runTask finishes before the next trip is
     * checked.
     */
    private fun syncTrips(result: Any?): Any? {
        val manager = fieldI as TripSyncManager
        val scope = fieldF as kotlinx.coroutines.CoroutineScope?
        val suspended = COROUTINE_SUSPENDED
        val iterator: Iterator<*>
        val targets: List<*>?
        val runner: TaskRunner
        if (state == 2) {
            iterator = fieldD as Iterator<*>
            targets = fieldB as List<*>?
            runner = fieldE as TripSyncManager
            ResultUtils.throwOnFailure(result)
        } else {
            val trips: Any?
            when (state) {
                0 -> {
                    ResultUtils.throwOnFailure(result)
                    val dao = manager.tripDao
                    fieldF = scope
                    state = 1
                    trips = dao.getTrips(this)
                    if (trips === suspended) {
                        return suspended
                    }
                }
                1 -> {
                    ResultUtils.throwOnFailure(result)
                    trips = result
                }
                else -> {
                    ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            // A null trip list ends the run with nothing synced.
            val tripList = CommonUtils.toArrayListOrNull(trips as List<*>?) ?: return Unit
            targets = fieldT as List<*>?
            iterator = tripList.iterator()
            runner = manager
        }
        while (iterator.hasNext()) {
            val trip = iterator.next() as TripDetails
            // Trips that do not need syncing are skipped without suspending.
            if (trip.needsSync()) {
                val task = TripSyncTask(trip, targets, null, 13)
                // The loop position and task inputs are saved so that phase 2 continues with the
                // next trip.
                fieldF = scope
                fieldE = runner
                fieldB = targets
                fieldD = iterator
                state = 2
                if (runner.runTask(task, this) === suspended) {
                    return suspended
                }
            }
        }
        return Unit
    }

// s7-trip, DECISION 2: cases 1 (loadEditTripPayments) and 8 (calculateTariffTimes), which no file
// constructs; their members (EditTripViewModel.loadingVisible/getTrip/googlePay, TariffsViewModel.estimateService/
// timeCalculator/calculatedTimes) stand nowhere in the tree.

// create(value, completion), when (caseIndex):
            1 -> return CoroutineTripLoader(fieldI as EditTripViewModel?, fieldT as EditTripActivity?, completion, 1)
            8 -> return CoroutineTripLoader(
                fieldD as TariffCategory?, fieldE as TariffsViewModel?, fieldF as OrderModel?, fieldI as Context?,
                fieldB as List<*>?, fieldT as ArrayList<*>?, completion, 8
            )

// invokeSuspend(result), when (caseIndex):
        1 -> loadEditTripPayments(result)
        8 -> calculateTariffTimes(result)

// loadEditTripPayments:
    /**
     * Case 1 hides the loading indicator first, then loads payment methods for the current trip.
     * With no trip it stops there.
     */
    private fun loadEditTripPayments(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val loader: PaymentMethodsLoader
        val tripId: Long?
        val serviceIds: List<*>?
        val available: Any?
        when (state) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                val viewModel = fieldI as EditTripViewModel
                viewModel.loadingVisible.postValue(false)
                val current = viewModel.getTrip() ?: return Unit
                val trip = runCatching { current }.getOrNull() as TripDetails? ?: return Unit
                val activity = fieldT as EditTripActivity
                loader = viewModel.paymentMethodsLoader
                tripId = trip.getId()
                // A copy of the service ids is kept so that later changes to the trip do not alter
                // what is sent.
                serviceIds = trip.getServiceIds()?.toList()
                val googlePay = viewModel.googlePay
                fieldD = viewModel
                fieldB = serviceIds
                fieldE = tripId
                fieldF = loader
                state = 1
                available = googlePay.isAvailable(activity, this)
                if (available === suspended) {
                    return suspended
                }
            }
            1 -> {
                loader = fieldF as PaymentMethodsLoader
                tripId = fieldE as Long?
                serviceIds = fieldB as List<*>?
                ResultUtils.throwOnFailure(result)
                available = result
            }
            // Phase 2 is the resume after load and has nothing left to do.
            2 -> {
                ResultUtils.throwOnFailure(result)
                return Unit
            }
            else -> {
                ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val paymentMethods: List<String> = if (available as Boolean) listOf("GooglePay") else emptyList()
        fieldD = null
        fieldB = null
        fieldE = null
        fieldF = null
        state = 2
        if (loader.load(tripId, serviceIds, paymentMethods, this) === suspended) {
            return suspended
        }
        return Unit
    }

// calculateTariffTimes:
    /**
     * Case 8 loads estimates for the category's tariffs, then computes times from them. Both lists
     * on the view model are replaced, not appended.
     */
    private fun calculateTariffTimes(result: Any?): Any? {
        val order = fieldF as OrderModel
        val category = fieldD as TariffCategory
        val viewModel = fieldE as TariffsViewModel
        val suspended = COROUTINE_SUSPENDED
        val times: Any?
        if (state == 2) {
            ResultUtils.throwOnFailure(result)
            times = result
        } else {
            val estimates: Any?
            when (state) {
                0 -> {
                    ResultUtils.throwOnFailure(result)
                    // A category without tariffs requests estimates for an empty id list.
                    val tariffIds = category.getTariffs()?.map { (it as Tariff).getId() } ?: emptyList()
                    val service = viewModel.estimateService
                    val params = order.buildParams(fieldI as Context).values ?: emptyMap<Any?, Any?>()
                    state = 1
                    estimates = service.loadEstimates(params, tariffIds, this)
                    if (estimates === suspended) {
                        return suspended
                    }
                }
                1 -> {
                    ResultUtils.throwOnFailure(result)
                    estimates = result
                }
                else -> {
                    ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            val estimateList = estimates as List<Any?>
            // Estimates are replaced before calculate runs, so the calculator sees only this
            // batch.
            viewModel.estimates.clear()
            viewModel.estimates.addAll(estimateList)
            val calculator = viewModel.timeCalculator
            val firstPoint = order.routePoints.firstOrNull() as RoutePoint?
            state = 2
            times = calculator.calculate(category, firstPoint, this)
            if (times === suspended) {
                return suspended
            }
        }
        val timeList = times as List<Any?>
        viewModel.calculatedTimes.clear()
        viewModel.calculatedTimes.addAll(timeList)
        val analytics = viewModel.analytics
        val tracker = analytics.tracker
        // The calculated times are sent to analytics as one JSON string under "result".
        val payload = mapOf("result" to JsonUtils.toJson(timeList))
        tracker.track(AnalyticsEvent(4, "sCalculatedTimeForTariff", payload))
        // The items are built only after the times are stored, so they include them.
        viewModel.items.postValue(viewModel.buildItems(fieldB as List<*>?, fieldT as ArrayList<*>?, category))
        return Unit
    }
