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
import unnamed.LiveValue as ObservableValue
import unnamed.HostResolverImpl as HostRepository
import unnamed.VisibilityHolder as OrderField
import unnamed.VisibilityState as FieldVisibilityState
import unnamed.ServiceDataset as ServiceDatasetScreen
import unnamed.RoutePoint2 as RoutePoint
import unnamed.TaxiTariff as Tariff

class CoroutineTripLoader private constructor(
    val caseIndex: Int, completion: Continuation2?
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    var state = 0
    var fieldT: Any? = null
    var fieldI: Any? = null
    var fieldB: Any? = null
    var fieldD: Any? = null
    var fieldE: Any? = null
    var fieldF: Any? = null

    /**
     * Used by cases 2 and 8. The arguments land in fieldD, fieldE, fieldF, fieldI, fieldB and
     * fieldT, in that order, which create() relies on when it copies them back.
     */
    constructor(
        first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?,
        serializable: Serializable?, completion: Continuation2?, caseIndex: Int
    ) : this(caseIndex, completion) {
        fieldD = first
        fieldE = second
        fieldF = third
        fieldI = fourth
        fieldB = fifth
        fieldT = serializable
    }

    constructor(diagnostics: NetworkDiagnostics?, completion: Continuation2?) : this(4, completion) {
        fieldT = diagnostics
    }

    /**
     * The caller chooses caseIndex. Only fieldB and fieldT are filled, so the body must not read
     * any other captured field.
     */
    constructor(first: Any?, cloneable: Cloneable?, completion: Continuation2?, caseIndex: Int) : this(caseIndex, completion) {
        fieldB = first
        fieldT = cloneable
    }

    /**
     * Only fieldI and fieldT are filled for the chosen caseIndex.
     */
    constructor(first: Any?, second: Any?, completion: Continuation2?, caseIndex: Int) : this(caseIndex, completion) {
        fieldI = first
        fieldT = second
    }

    constructor(
        viewModel: BaseOrderViewModel?, context: Context?, order: OrderModel?,
        completion: Continuation2?, caseIndex: Int
    ) : this(caseIndex, completion) {
        fieldE = viewModel
        fieldB = context
        fieldT = order
    }

    constructor(host: PaymentMethodsHost?, context: Context?, completion: Continuation2?) : this(9, completion) {
        fieldI = host
        fieldB = context
    }

    /**
     * Case 4 gathers hosts, clears the work directory, runs each diagnostics step in map order,
     * then zips the directory and posts its URI, or null on failure.
     */
    private fun runNetworkDiagnostics(result: Any?): Any? {
        val scope = fieldI as kotlinx.coroutines.CoroutineScope?
        val suspended = COROUTINE_SUSPENDED
        val iterator: Iterator<*>
        val diagnostics: NetworkDiagnostics
        val completed: MutableList<Any?>
        val counter: IntCounter
        if (state == 3) {
            iterator = fieldD as Iterator<*>
            diagnostics = fieldB as NetworkDiagnostics
            completed = fieldE as MutableList<Any?>
            counter = fieldF as IntCounter
            ResultUtils.throwOnFailure(result)
            completed.addAll(result as Collection<Any?>)
            val progress = diagnostics.progress
            val step = ++counter.value
            progress.postValue(Pair(step, diagnostics.steps.size))
        } else {
            val target: NetworkDiagnostics
            val hosts: Collection<Any?>
            val diagnosticHosts: Any?
            if (state == 2) {
                hosts = fieldE as Collection<Any?>
                target = fieldF as NetworkDiagnostics
                ResultUtils.throwOnFailure(result)
                diagnosticHosts = result
            } else {
                val fetched: Any?
                when (state) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        target = fieldT as NetworkDiagnostics
                        val resolver = target.hostResolver
                        fieldI = scope
                        fieldF = target
                        state = 1
                        val repository = resolver as HostRepository
                        // The repository hosts are fetched on the IO dispatcher.
                        fetched = CoroutineHelpers.withContext(Dispatchers.IO, RepositoryTask(repository, null, 22), this)
                        if (fetched === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        target = fieldF as NetworkDiagnostics
                        ResultUtils.throwOnFailure(result)
                        fetched = result
                    }
                    else -> {
                        ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                hosts = fetched as Collection<Any?>
                val owner = fieldT as NetworkDiagnostics
                val service = owner.diagnosticsService
                val clientId = owner.clientInfo.getClientId()
                val city = (fieldT as NetworkDiagnostics).locationProvider.store.current().city
                val cityId = city?.id
                val deviceInfo = (fieldT as NetworkDiagnostics).deviceInfo
                deviceInfo.ensureLoaded()
                val deviceId = deviceInfo.data.id
                fieldI = scope
                fieldF = target
                fieldE = hosts
                state = 2
                diagnosticHosts = CoroutineHelpers.withContext(
                    Dispatchers.IO, DiagnosticsHostsTask(service, clientId, cityId, deviceId, null), this
                )
                if (diagnosticHosts === suspended) {
                    return suspended
                }
            }
            // Hosts from the diagnostics service come first, followed by the repository hosts.
            target.hostList = ArrayList((diagnosticHosts as Iterable<String>) + (hosts as Collection<String>))

            val owner = fieldT as NetworkDiagnostics
            val workDir = owner.diagnosticsDir
            AppLog.info(owner, "NetworkDiagnostics", "--- Prepare directory ---")
            // The work directory is wiped so the archive holds only this run. If that fails, null
            // is posted but the steps still run.
            val prepared = runCatching {
                if (workDir.exists()) {
                    workDir.deleteRecursively()
                }
                workDir.mkdirs()
            }
            val prepareError = prepared.exceptionOrNull()
            if (prepareError != null) {
                AppLog.logError(owner, prepareError)
                owner.resultUri.postValue(null)
            }
            counter = IntCounter(0)
            completed = ArrayList()
            diagnostics = fieldT as NetworkDiagnostics
            iterator = diagnostics.steps.entries.iterator()
        }
        while (true) {
            if (!iterator.hasNext()) {
                val finishing = fieldT as NetworkDiagnostics
                // -1 out of 1 marks the archiving phase rather than a step number.
                finishing.progress.postValue(Pair(-1, 1))
                val owner = fieldT as NetworkDiagnostics
                val resultUri = owner.resultUri
                val buildConfig = owner.buildConfig
                AppLog.info(owner, "NetworkDiagnostics", "--- Archive and finish ---")
                val workDir = owner.diagnosticsDir
                val archive = File(workDir, "network_diagnostics.zip")
                val archived = runCatching {
                    val zip = ZipArchive(archive)
                    // Only non-debug builds get a password and encrypted entries. Debug archives
                    // stay readable.
                    if (!(buildConfig as AppBuildConfig).isDebugBuild()) {
                        zip.setPassword(CommonUtils.ARCHIVE_PASSWORD)
                    }
                    val options = ZipOptions()
                    options.excludeFileFilter = ExcludeFileFilter { it == archive }
                    options.compressionLevel = ZipCompressionLevel.NORMAL
                    if (!(buildConfig as AppBuildConfig).isDebugBuild()) {
                        options.encryptionMethod = ZipEncryption.ZIP_STANDARD
                        options.isEncryptFiles = true
                    }
                    zip.addFolder(workDir, options)
                }
                val archiveError = archived.exceptionOrNull()
                if (archiveError != null) {
                    AppLog.logError(owner, archiveError)
                    resultUri.postValue(null)
                } else {
                    // The authority must match a FileProvider declared under applicationId plus
                    // ".upload-logs-provider", or getUriForFile throws.
                    resultUri.postValue(
                        FileProvider.getUriForFile(
                            owner.context,
                            (buildConfig as AppBuildConfig).applicationId + ".upload-logs-provider",
                            archive
                        )
                    )
                }
                return Unit
            }
            val entry = iterator.next() as Map.Entry<*, *>
            val key = entry.key as String
            val step = entry.value as Function2<Any?, Any?, Any?>
            // steps reported as already done by earlier steps are skipped
            if (!completed.contains(key)) {
                AppLog.info(
                    scope, "NetworkDiagnostics",
                    "Executing step " + (counter.value + 1) + " of " + diagnostics.steps.size
                )
                val index = counter.value
                fieldI = scope
                fieldF = counter
                fieldE = completed
                fieldB = diagnostics
                fieldD = iterator
                state = 3
                // The step receives the number of steps executed so far as its index.
                val done = step.invoke(index, this)
                if (done === suspended) {
                    return suspended
                }
                completed.addAll(done as Collection<Any?>)
                val progress = diagnostics.progress
                // The counter moves only after a step has finished. Progress is reported as
                // finished steps out of steps.size.
                val stepNumber = ++counter.value
                progress.postValue(Pair(stepNumber, diagnostics.steps.size))
            }
        }
    }

    /**
     * This resumes at phases 0..5. Phase 2 resumes after applyOrder, phase 3 after the Google Pay
     * check, phase 4 after updatePaymentMethods and phase 5 after the estimate.
     */
    private fun refreshOrderScreen(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val phase = state
        if (phase in 0..4) {
            if (phase <= 3) {
                val paymentTarget: OrderScreenViewModel
                var paymentMethods: List<String>? = null
                var available: Any? = null
                // set once the Google Pay availability check has produced a result
                var availabilityChecked = false
                if (phase == 3) {
                    paymentTarget = fieldD as OrderScreenViewModel
                    ResultUtils.throwOnFailure(result)
                    available = result
                    availabilityChecked = true
                } else {
                    if (phase <= 1) {
                        val tariffsData: ObservableValue
                        val tariffs: Any?
                        if (phase == 1) {
                            tariffsData = fieldF as ObservableValue
                            ResultUtils.throwOnFailure(result)
                            tariffs = result
                        } else {
                            val scope = fieldI as kotlinx.coroutines.CoroutineScope
                            ResultUtils.throwOnFailure(result)
                            (fieldE as OrderScreenViewModel).refreshJob?.cancel(null)
                            val jobHolder = fieldE as OrderScreenViewModel
                            var parentJob = scope.coroutineContext.get(JobElement) as JobElement?
                            if (parentJob == null) {
                                val created = kotlinx.coroutines.Job()
                                parentJob = created
                                created.complete()
                            }
                            jobHolder.parentJob = parentJob
                            val flowHolder = fieldE as OrderScreenViewModel
                            tariffsData = flowHolder.tariffsData
                            val flow = flowHolder.tariffsFlow
                            fieldI = null
                            fieldF = tariffsData
                            state = 1
                            tariffs = FlowUtils.first(flow, this)
                            if (tariffs === suspended) {
                                return suspended
                            }
                        }
                        if (Looper.getMainLooper().isCurrentThread) {
                            tariffsData.setValue(tariffs)
                        } else {
                            tariffsData.postValue(tariffs)
                        }
                        (fieldE as OrderScreenViewModel).orderAppliedEvent.postValue(Unit)
                        val applyTarget = fieldE as OrderScreenViewModel
                        val applyContext = fieldB as Context?
                        val applyOrder = fieldT as OrderModel?
                        fieldI = null
                        fieldF = null
                        state = 2
                        if (applyTarget.applyOrder(applyContext, applyOrder, this) === suspended) {
                            return suspended
                        }
                    } else {
                        ResultUtils.throwOnFailure(result)
                    }

                    val currencyHolder = fieldE as OrderScreenViewModel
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

                    paymentTarget = fieldE as OrderScreenViewModel
                    val paymentContext = fieldB as Context?
                    if (paymentContext != null) {
                        val googlePay = paymentTarget.googlePay
                        fieldI = null
                        fieldF = paymentTarget
                        fieldD = paymentTarget
                        state = 3
                        available = googlePay.isAvailable(paymentContext, this)
                        if (available === suspended) {
                            return suspended
                        }
                        availabilityChecked = true
                    }
                }
                if (availabilityChecked) {
                    paymentMethods = if (available as Boolean) listOf("GooglePay") else emptyList()
                }
                fieldI = null
                fieldF = null
                fieldD = null
                state = 4
                if (paymentTarget.updatePaymentMethods(paymentMethods, this) === suspended) {
                    return suspended
                }
            } else {
                ResultUtils.throwOnFailure(result)
            }

            val counterHolder = fieldE as OrderScreenViewModel
            val countedOrder = fieldT as OrderModel?
            var filledCount = countedOrder?.fields?.count { item ->
                val field = item as OrderField
                val hasValue = !field.getValue().isNullOrBlank()
                val visibility = FieldVisibility.resolve(field, countedOrder)
                hasValue && visibility == FieldVisibilityState.VISIBLE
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

            // If estimate throws, loadingState stays true and the dataset and hideLoading steps
            // below are not reached.
            if (((fieldE as OrderScreenViewModel).orderState as OrderState).loadingState) {
                val firstPoint = (fieldT as OrderModel).routePoints.firstOrNull() as RoutePoint?
                val estimator = (fieldE as OrderScreenViewModel).routeEstimator
                val cityId = firstPoint?.getCityId()
                val placeId = firstPoint?.getPlaceId()
                val latitude = firstPoint?.getLatitude()
                val longitude = firstPoint?.getLongitude()
                fieldI = null
                fieldF = null
                state = 5
                if (estimator.estimate(cityId, placeId, latitude, longitude, this) === suspended) {
                    return suspended
                }
                ((fieldE as OrderScreenViewModel).orderState as OrderState).loadingState = false
            }
        } else if (phase == 5) {
            ResultUtils.throwOnFailure(result)
            ((fieldE as OrderScreenViewModel).orderState as OrderState).loadingState = false
        } else {
            ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }

        // Only the first tariff decides whether the service dataset screen opens.
        val orderTariffs = (fieldT as OrderModel).tariffs
        var dataset: Any? = null
        if (orderTariffs != null) {
            val firstTariff = orderTariffs.firstOrNull() as Tariff?
            if (firstTariff != null) {
                dataset = firstTariff.getDataset()
            }
        }
        if (dataset != null) {
            val navigator = (fieldE as OrderScreenViewModel).navigator
            val datasetTariffs = (fieldT as OrderModel).tariffs
            navigator.open(ServiceDatasetScreen(datasetTariffs), "OrderServiceDataset")
            val openEvent = (fieldE as OrderScreenViewModel).openDatasetEvent
            if (Looper.getMainLooper().isCurrentThread) {
                openEvent.setValue(Unit)
            } else {
                openEvent.postValue(Unit)
            }
        }
        (fieldE as OrderScreenViewModel).hideLoading()
        return Unit
    }

    private fun loadPaymentMethods(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val serviceIds: ArrayList<*>?
        val orderId: Long?
        val loader: PaymentMethodsLoader
        val available: Any?
        when (state) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                val host = fieldI as PaymentMethodsHost
                loader = host.paymentMethodsLoader
                orderId = host.orderId
                serviceIds = host.serviceIds
                val context = fieldB as Context?
                val googlePay = host.googlePay
                // The host's values are saved so that phase 1 can call load without the host.
                fieldD = host
                fieldE = loader
                fieldF = orderId
                fieldT = serviceIds
                state = 1
                available = googlePay.isAvailable(context, this)
                if (available === suspended) {
                    return suspended
                }
            }
            1 -> {
                serviceIds = fieldT as ArrayList<*>?
                orderId = fieldF as Long?
                loader = fieldE as PaymentMethodsLoader
                ResultUtils.throwOnFailure(result)
                available = result
            }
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
        fieldE = null
        fieldF = null
        fieldT = null
        state = 2
        if (loader.load(orderId, serviceIds, paymentMethods, this) === suspended) {
            return suspended
        }
        return Unit
    }

    /**
     * This copies the captured fields into a new instance with the same caseIndex. For cases 0, 4,
     * 5, 6, 7 and 11 the incoming value, the lambda's first argument, is stored in a field, so its
     * slot must match what the body reads: fieldI for 0, 4, 6 and 7, fieldF for 5 and 11.
     */
    override fun create(value: Any?, completion: Continuation2): Continuation2 {
        when (caseIndex) {
            4 -> {
                val task = CoroutineTripLoader(fieldT as NetworkDiagnostics?, completion)
                task.fieldI = value
                return task
            }
            6 -> {
                val task = CoroutineTripLoader(fieldE as OrderScreenViewModel?, fieldB as Context?, fieldT as OrderModel?, completion, 6)
                task.fieldI = value
                return task
            }
            9 -> return CoroutineTripLoader(fieldI as PaymentMethodsHost?, fieldB as Context?, completion)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Each call builds a fresh instance through create() and starts it with Unit. The receiver
     * therefore keeps state 0 and can be invoked again, while each run advances its own copy.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation2) as CoroutineTripLoader).invokeSuspend(Unit)

    /**
     * caseIndex is fixed at construction. Kinds without a case here (leftout/) do nothing.
     */
    override fun invokeSuspend(result: Any?): Any? = when (caseIndex) {
        4 -> runNetworkDiagnostics(result)
        6 -> refreshOrderScreen(result)
        9 -> loadPaymentMethods(result)
        else -> Unit
    }
}
