/*
 * Runs a set of unrelated suspending jobs, such as network diagnostics with an archived report,
 * order and trip screen refreshes, payment-method loading, datacenter lookup, feedback sending and
 * trip sync, from one resumable class whose caseIndex selects the job. Each job is a method driven
 * by the integer state field: it runs until a call returns COROUTINE_SUSPENDED, saves the locals
 * it still needs into the shared fields, and picks up at the matching branch when invokeSuspend is
 * called again with the result. create copies the captured arguments into a fresh instance, so
 * each invoke starts its own run at state 0.
 */
package unnamed

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.Job as JobElement
import unnamed.CoroutineContinuation as Continuation2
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
import androidx.lifecycle.LifecycleObserver
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ExcludeFileFilter
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.EncryptionMethod
import unnamed.AppEnvironment as AppBuildConfig
import unnamed.CoroutineLauncher as CoroutineHelpers
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.intrinsics.intercepted
import unnamed.HostResolverImpl as HostRepository
import unnamed.VisibilityState as FieldVisibilityState
import unnamed.ServiceDataset as ServiceDatasetScreen
import unnamed.NetworkRouter
import unnamed.OptionScreen as ScreenType
import androidx.lifecycle.MutableLiveData
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * One class serves every job. caseIndex is fixed at construction and routes invokeSuspend to one
 * job method. Arity 2 matches invoke(value, continuation): the first argument becomes the receiver
 * value that create stores, and the second is the completion that is resumed when the job
 * finishes.
 */
class CoroutineTripLoader private constructor(
    val caseIndex: Int, completion: Continuation2?
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Resume label of the running job. It starts at 0 and each job sets it just before a call that
     * may suspend, so the next invokeSuspend enters the right branch. A value a job does not know
     * leads to its illegal-state branch.
     */
    var state = 0
    /**
     * The six fields hold captured arguments and also locals saved across suspensions, and their
     * meaning depends on caseIndex. For caseIndex 3, fieldF is the repository, fieldI the message,
     * fieldT the order id and fieldB the attachments, while fieldD and fieldE hold the client and
     * HTTP method across URL resolution. Jobs null them out once they are no longer needed.
     */
    var fieldT: Any? = null
    var fieldI: Any? = null
    var fieldB: Any? = null
    var fieldD: Any? = null
    var fieldE: Any? = null
    var fieldF: Any? = null

    /**
     * Used by caseIndex 2 (datacenter request: city ids, guids, repository and base URL) and
     * caseIndex 8 (tariff times: category, view model, order, context, groups and selected ids).
     * The arguments land in fieldD, E, F, I, B and T in that order.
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

    /**
     * Network diagnostics job (caseIndex 4). The coroutine scope arrives later through create,
     * which stores it in fieldI.
     */
    constructor(diagnostics: NetworkDiagnostics?, completion: Continuation2?) : this(4, completion) {
        fieldT = diagnostics
    }

    /**
     * Two-argument form that stores the first argument in fieldB and the second in fieldT. It is
     * used by caseIndex 5, with the order state and the launching intent.
     */
    constructor(first: Any?, cloneable: Cloneable?, completion: Continuation2?, caseIndex: Int) : this(caseIndex, completion) {
        fieldB = first
        fieldT = cloneable
    }

    /**
     * Two-argument form that stores the first argument in fieldI and the second in fieldT. It is
     * used by caseIndex 1 (edit-trip view model and activity) and by the trip-sync job (sync
     * manager and target list).
     */
    constructor(first: Any?, second: Any?, completion: Continuation2?, caseIndex: Int) : this(caseIndex, completion) {
        fieldI = first
        fieldT = second
    }

    /**
     * Shared by the order-screen refresh (caseIndex 6) and the trip-state update (caseIndex 7).
     * Both read the view model from fieldE, the context from fieldB and the order from fieldT.
     */
    constructor(
        viewModel: BaseOrderViewModel?, context: Context?, order: OrderModel?,
        completion: Continuation2?, caseIndex: Int
    ) : this(caseIndex, completion) {
        fieldE = viewModel
        fieldB = context
        fieldT = order
    }

    /**
     * Payment methods job (caseIndex 9). The host sits in fieldI and the context in fieldB until
     * state 0 reads them.
     */
    constructor(host: PaymentMethodsHost?, context: Context?, completion: Continuation2?) : this(9, completion) {
        fieldI = host
        fieldB = context
    }

    /**
     * Feedback job (caseIndex 3). It is the only constructor that fills fieldF with a repository,
     * and sendFeedback reads that field on every entry.
     */
    constructor(
        repository: FeedbackRepository?, message: String?, orderId: Long?, attachments: List<*>?,
        completion: Continuation2?
    ) : this(3, completion) {
        fieldF = repository
        fieldI = message
        fieldT = orderId
        fieldB = attachments
    }

    /**
     * Resolves the candidate hosts, resets the diagnostics directory, runs every diagnostic step
     * in map order, then zips the directory and posts a shareable URI, or null on failure, to
     * resultUri. States 1 and 2 resume the two IO host lookups. State 3 resumes inside the step
     * loop, where the iterator, completed-key list and counter are restored from fieldD, fieldE
     * and fieldF.
     */
    private fun runNetworkDiagnostics(result: Any?): Any? {
        val scope = fieldI as kotlinx.coroutines.CoroutineScope?
        val suspended = COROUTINE_SUSPENDED
        val iterator: Iterator<*>
        val diagnostics: NetworkDiagnostics
        val completed: MutableList<Any?>
        val counter: IntCounter
        // State 3 means a step has just finished. The loop state is rebuilt from the saved fields,
        // and the step's own bookkeeping, which could not run before the suspension, is done here.
        if (state == 3) {
            iterator = fieldD as Iterator<*>
            diagnostics = fieldB as NetworkDiagnostics
            completed = fieldE as MutableList<Any?>
            counter = fieldF as IntCounter
            // Rethrows the failure if the step's result is a failed result, so a failing step ends
            // the whole job before any progress is posted.
            ResultUtils.throwOnFailure(result)
            completed.addAll(result as Collection<Any?>)
            val progress = diagnostics.progress
            val step = ++counter.value
            // Progress is (steps run, total steps). Skipped steps never increase the counter, so
            // with 4 steps where step 1 reports "b" as done, the last pair posted from this loop
            // is (3, 4).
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
                    // First entry. It fetches the resolver's hosts on the IO dispatcher, and the
                    // scope and diagnostics object are saved first because the call may suspend.
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        target = fieldT as NetworkDiagnostics
                        val resolver = target.hostResolver
                        fieldI = scope
                        fieldF = target
                        state = 1
                        val repository = resolver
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
                // Both branches reach this point with the resolver's hosts. The diagnostics
                // service is then asked for its own host list using the client id, the current
                // city id (null when no city is set) and the device id.
                hosts = fetched as Collection<Any?>
                val owner = fieldT as NetworkDiagnostics
                val service = owner.diagnosticsService
                val clientId = owner.clientInfo.getClientId()
                val city = (fieldT as NetworkDiagnostics).locationProvider.store.current().city
                val cityId = city?.id
                val deviceInfo = (fieldT as NetworkDiagnostics).deviceInfo
                // The device info is loaded before its id is read, so the id passed to the service
                // comes from loaded data.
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
            // The service's hosts are placed first, followed by the resolver's. With service hosts
            // [a] and resolver hosts [b, c], hostList becomes [a, b, c].
            target.hostList = ArrayList((diagnosticHosts as Iterable<String>) + (hosts as Collection<String>))

            val owner = fieldT as NetworkDiagnostics
            val workDir = owner.diagnosticsDir
            AppLog.info(owner, "NetworkDiagnostics", "--- Prepare directory ---")
            // The directory is deleted and recreated so files from an earlier run do not end up in
            // the new archive. A failure is logged and null is posted, but the steps still run.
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
            // A fresh counter and completed-key list start each run. They are saved into fields
            // before every step, so a resumed step sees the same objects.
            counter = IntCounter(0)
            completed = ArrayList()
            diagnostics = fieldT as NetworkDiagnostics
            iterator = diagnostics.steps.entries.iterator()
        }
        // Each pass either finishes the job, when no entries remain, or runs one step that has not
        // yet been reported as done.
        while (true) {
            if (!iterator.hasNext()) {
                val finishing = fieldT as NetworkDiagnostics
                // Pair(-1, 1) marks the archiving phase rather than a step count.
                finishing.progress.postValue(Pair(-1, 1))
                val owner = fieldT as NetworkDiagnostics
                val resultUri = owner.resultUri
                val buildConfig = owner.buildConfig
                AppLog.info(owner, "NetworkDiagnostics", "--- Archive and finish ---")
                val workDir = owner.diagnosticsDir
                val archive = File(workDir, "network_diagnostics.zip")
                // Any zip failure is caught here and turned into a logged error and a null URI.
                // The job still returns Unit normally.
                val archived = runCatching {
                    val zip = ZipFile(archive)
                    // Debug builds produce an archive with no password or encryption. Other builds
                    // set the password and enable standard ZIP encryption for every entry.
                    if (!buildConfig.isDebugBuild()) {
                        zip.setPassword(CommonUtils.ARCHIVE_PASSWORD)
                    }
                    val options = ZipParameters()
                    // The archive is written inside the folder it compresses, so it is excluded to
                    // keep the zip from trying to add itself.
                    options.excludeFileFilter = ExcludeFileFilter { it == archive }
                    options.compressionLevel = CompressionLevel.NORMAL
                    if (!buildConfig.isDebugBuild()) {
                        options.encryptionMethod = EncryptionMethod.ZIP_STANDARD
                        options.isEncryptFiles = true
                    }
                    zip.addFolder(workDir, options)
                }
                val archiveError = archived.exceptionOrNull()
                if (archiveError != null) {
                    AppLog.logError(owner, archiveError)
                    resultUri.postValue(null)
                } else {
                    // The URI is issued through FileProvider under the authority built from the
                    // application id plus ".upload-logs-provider". That authority must match a
                    // provider the app declares, or getUriForFile throws and the posted URI is
                    // never set.
                    resultUri.postValue(
                        FileProvider.getUriForFile(
                            owner.context,
                            buildConfig.applicationId + ".upload-logs-provider",
                            archive
                        )
                    )
                }
                return Unit
            }
            val entry = iterator.next() as Map.Entry<*, *>
            val key = entry.key as String
            // Each step is called as a two-argument suspend function with the current counter
            // value and this continuation. It returns a collection of step keys that count as done
            // after it.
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
                // The whole loop state is saved before the step runs because the step may suspend.
                // The state 3 branch restores it.
                state = 3
                val done = step.invoke(index, this)
                if (done === suspended) {
                    return suspended
                }
                completed.addAll(done as Collection<Any?>)
                val progress = diagnostics.progress
                val stepNumber = ++counter.value
                progress.postValue(Pair(stepNumber, diagnostics.steps.size))
            }
        }
    }

    /**
     * Refreshes the order screen. It cancels the previous refresh job, publishes the first tariffs
     * value, applies the order, publishes currency text, checks Google Pay, updates payment
     * methods, publishes the filled-field count, optionally estimates the route, then may open the
     * service dataset screen and hides loading. Phases 1 to 5 each resume after one of those
     * suspending calls, in that order.
     */
    private fun refreshOrderScreen(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val phase = state
        // Phases 0 to 4 share the count and route-estimate tail. Phase 5 only has to clear the
        // loading flag after the estimate.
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
                        val tariffsData: LiveValue
                        val tariffs: Any?
                        if (phase == 1) {
                            tariffsData = fieldF as LiveValue
                            ResultUtils.throwOnFailure(result)
                            tariffs = result
                        } else {
                            val scope = fieldI as kotlinx.coroutines.CoroutineScope
                            ResultUtils.throwOnFailure(result)
                            (fieldE as OrderScreenViewModel).refreshJob?.cancel(null)
                            val jobHolder = fieldE as OrderScreenViewModel
                            // When the scope carries no Job, a new Job is created and completed at
                            // once, so parentJob is never null after this block.
                            var parentJob = scope.coroutineContext.get(JobElement)
                            if (parentJob == null) {
                                val created = kotlinx.coroutines.Job()
                                parentJob = created
                                created.complete()
                            }
                            jobHolder.parentJob = parentJob
                            val flowHolder = fieldE as OrderScreenViewModel
                            tariffsData = flowHolder.tariffsData
                            val flow = flowHolder.tariffsFlow
                            // The scope is dropped from fieldI before suspending on the first flow
                            // value, since later phases read only the view model, context and
                            // order.
                            fieldI = null
                            fieldF = tariffsData
                            state = 1
                            tariffs = FlowUtils.first(flow, this)
                            if (tariffs === suspended) {
                                return suspended
                            }
                        }
                        // setValue only works on the main thread. Elsewhere postValue delivers the
                        // value later, and this check repeats for every live value the job
                        // publishes.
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
                        // Phase 2 resumes after applyOrder. Context and order are passed as they
                        // are and may be null.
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

                    // The Google Pay check runs only with a non-null context. Without one,
                    // availabilityChecked stays false and updatePaymentMethods receives null
                    // rather than an empty list.
                    paymentTarget = fieldE as OrderScreenViewModel
                    val paymentContext = fieldB as Context?
                    if (paymentContext != null) {
                        val googlePay = paymentTarget.googlePay
                        fieldI = null
                        fieldF = paymentTarget
                        fieldD = paymentTarget
                        state = 3
                        // Phase 3 resumes here with the availability result. fieldD keeps the view
                        // model so the phase 3 branch can recover it as paymentTarget.
                        available = googlePay.isAvailable(paymentContext, this)
                        if (available === suspended) {
                            return suspended
                        }
                        availabilityChecked = true
                    }
                }
                if (availabilityChecked) {
                    // An available result yields ["GooglePay"] and an unavailable one yields an
                    // empty list. No other methods are added here.
                    paymentMethods = if (available as Boolean) listOf("GooglePay") else emptyList()
                }
                fieldI = null
                fieldF = null
                fieldD = null
                state = 4
                // Phase 4 resumes after the payment-method update and goes straight to the field
                // count.
                if (paymentTarget.updatePaymentMethods(paymentMethods, this) === suspended) {
                    return suspended
                }
            } else {
                ResultUtils.throwOnFailure(result)
            }

            // Counts fields that have a non-blank value and resolve to VISIBLE, plus one for a
            // non-empty comment and one for non-empty extraInfo. Two visible filled fields, a
            // comment and empty extraInfo give 3. A null order gives 0.
            val counterHolder = fieldE as OrderScreenViewModel
            val countedOrder = fieldT as OrderModel?
            var filledCount = countedOrder?.fields?.count { item ->
                val field = item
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

            // The route is estimated from the first route point only while the order state is
            // loading, and the flag is cleared only after the estimate returns. With no route
            // points all coordinates are null.
            if (((fieldE as OrderScreenViewModel).orderState as OrderState).loadingState) {
                val firstPoint = (fieldT as OrderModel).routePoints.firstOrNull()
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

        // Only the first tariff decides whether a dataset exists. When it has one, the navigator
        // opens the dataset screen with the whole tariff list and openDatasetEvent is fired.
        val orderTariffs = (fieldT as OrderModel).tariffs
        var dataset: Any? = null
        if (orderTariffs != null) {
            val firstTariff = orderTariffs.firstOrNull()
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
        // hideLoading runs on every path that reaches the end, whether or not a route estimate or
        // dataset screen happened.
        return Unit
    }

    /**
     * Loads payment methods for the host's order and services (caseIndex 9). State 0 checks Google
     * Pay availability, state 1 resumes with that answer, and state 2 resumes after the loader
     * finishes.
     */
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
                // The host, loader, order id and service ids are saved because the availability
                // check may suspend, and state 1 needs the last three.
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
        // True becomes ["GooglePay"] and false becomes an empty list. A non-Boolean result would
        // fail this cast.
        val paymentMethods: List<String> = if (available as Boolean) listOf("GooglePay") else emptyList()
        fieldD = null
        fieldE = null
        fieldF = null
        fieldT = null
        state = 2
        // The saved fields are cleared before the final call because nothing after it needs them.
        if (loader.load(orderId, serviceIds, paymentMethods, this) === suspended) {
            return suspended
        }
        return Unit
    }

    /**
     * Edit-trip version of the payment-method load (caseIndex 1). It uses the view model's current
     * trip for the id and service ids and the activity as the context for the Google Pay check.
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
                // The loading indicator is hidden first, so it is hidden even when no trip exists
                // and the job returns early.
                viewModel.loadingVisible.postValue(false)
                val current = viewModel.getTrip() ?: return Unit
                val trip = runCatching { current }.getOrNull() ?: return Unit
                val activity = fieldT as EditTripActivity
                loader = viewModel.paymentMethodsLoader
                tripId = trip.getId()
                // The service ids are copied to a list, or stay null when the trip has none. The
                // loader receives them as they are.
                serviceIds = trip.getServiceIds()?.toList()
                val googlePay = viewModel.googlePay
                fieldD = viewModel
                fieldB = serviceIds
                fieldE = tripId
                fieldF = loader
                state = 1
                // State 1 resumes with the availability answer and the saved loader, trip id and
                // service ids.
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

    /**
     * Builds a GET request asking which datacenter serves a city (caseIndex 2) and wraps the reply
     * into a DatacenterResponse. It resumes once, in state 1, after the HTTP call.
     */
    private fun requestDatacenter(result: Any?): Any? {
        val repository = fieldB as HostRepository
        val suspended = COROUTINE_SUSPENDED
        val response: Any?
        when (state) {
            0 -> {
                // Query parameters keep insertion order: current city, current guid, target city,
                // target guid, then mcc.
                val params = LinkedHashMap<String, String>().also { ResultUtils.throwOnFailure(result) }
                var currentCityId = fieldD as Int?
                if (currentCityId != null) {
                    // A negative city id is treated like no city. A current city id of -1 adds no
                    // parameter, while a target city id of 5 adds targetCityId=5.
                    if (currentCityId < 0) {
                        currentCityId = null
                    }
                    if (currentCityId != null) {
                        params.put("currentCityId", currentCityId.toString())
                    }
                }
                var currentGuid = fieldE as String?
                if (currentGuid != null) {
                    // Blank guids are left out instead of being sent as empty parameters.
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
                // mcc is always sent, as an empty string when the provider returns null.
                params.put("mcc", mcc ?: "")
                val client = repository.httpClientProvider.get() as NetworkRouter
                // The base URL comes from fieldT and is joined with the datacenter route path.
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
        // The inner runCatching logs JSON errors and the outer one catches anything else, so a bad
        // or missing body gives null name and host instead of an exception.
        val parsed = runCatching {
            val body = httpResponse.body
            val attempt = runCatching { GsonHelper.gson.fromJson<Any?>(body, DatacenterResponseType().type) }
            val error = attempt.exceptionOrNull()
            if (error != null) {
                AppLog.logError(GsonHelper.INSTANCE, error)
            }
            attempt.getOrNull()
        }.getOrNull() as DatacenterResponse?
        val name = parsed?.getName()
        val host = parsed?.getHost()
        // The status code and Location header are always carried over, even when the body did not
        // parse.
        return DatacenterResponse(name, host, httpResponse.code, httpResponse.header("Location"))
    }

    /**
     * Posts a feedback message with an optional order id and attachments (caseIndex 3). State 1
     * resumes after the feedback URL is resolved, and state 2 resumes after the POST. The parsed
     * response body, or null, is the result.
     */
    private fun sendFeedback(result: Any?): Any? {
        val repository = fieldF as FeedbackRepository
        val suspended = COROUTINE_SUSPENDED
        val response: Any?
        if (state == 2) {
            ResultUtils.throwOnFailure(result)
            response = result
        } else {
            val client: NetworkRouter
            val method: HttpMethod
            val url: Any?
            when (state) {
                0 -> {
                    ResultUtils.throwOnFailure(result)
                    client = repository.getHttpClient()
                    method = HttpMethod.POST
                    val resolver = repository.getHostResolver()
                    val path = FeedbackRoutes.ROUTE.path
                    fieldD = client
                    fieldE = method
                    state = 1
                    // The client and method are saved in fieldD and fieldE because URL resolution
                    // may suspend, and state 1 restores them.
                    url = (resolver as HostRepository).resolveUrl(path, this)
                    if (url === suspended) {
                        return suspended
                    }
                }
                1 -> {
                    method = fieldE as HttpMethod
                    client = fieldD as NetworkRouter
                    ResultUtils.throwOnFailure(result)
                    url = result
                }
                else -> {
                    ErrorHelper.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            val requestUrl = url as String
            // The message is cut to its first 2048 characters, so a 3000-character message sends
            // 2048. A null message makes the cast fail.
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
        // Parse failures are logged and turn into a null result rather than an exception.
        return runCatching {
            val body = httpResponse.body
            val attempt = runCatching { GsonHelper.gson.fromJson<Any?>(body, FeedbackResponseType().type) }
            val error = attempt.exceptionOrNull()
            if (error != null) {
                AppLog.logError(GsonHelper.INSTANCE, error)
            }
            attempt.getOrNull()
        }.getOrNull()
    }

    /**
     * Resets the order state and fills it from the launching intent's extras (caseIndex 5): an
     * optional preselected tariff, the date, route points parsed from JSON and referral ids. State
     * 1 resumes after the tariff list is loaded.
     */
    private fun applyIntentToOrder(result: Any?): Any? {
        val intent = fieldT as Intent
        val orderState = fieldB as OrderState
        val suspended = COROUTINE_SUSPENDED
        when (state) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                // Reset runs before anything is read from the intent, so values from an earlier
                // order do not survive.
                orderState.reset()
                val tariffId = intent.getStringExtra("tariff")
                if (tariffId != null) {
                    // a failing tariff lookup leaves the order without a preselected tariff
                    try {
                        val repository = orderState.tariffRepository
                        fieldF = null
                        // The tariff id, repository and order state are saved because getTariffs
                        // may suspend and state 1 needs all three.
                        fieldD = tariffId
                        fieldE = repository
                        fieldI = orderState
                        state = 1
                        val tariffs = repository.getTariffs(this)
                        if (tariffs === suspended) {
                            return suspended
                        }
                        // The extra must parse as an integer. "12" selects tariffs with id 12,
                        // while a non-numeric value throws and is swallowed, so no tariff is
                        // selected.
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
                try {
                    ResultUtils.throwOnFailure(result)
                    // Same selection as the no-suspension path, applied to the tariffs delivered
                    // on resume.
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
        // refreshOrderScreen and updateTripState test this loading flag on their view model's
        // order state and clear it after estimating the route.
        orderState.loadingState = true
        orderState.fromIntent = true
        orderState.setDate(intent.getStringExtra("date"))
        // A missing points extra becomes an empty string. It and malformed JSON both end up as an
        // empty route-point list.
        val points = intent.getStringExtra("points") ?: ""
        val mapper = Gson()
        val parsedPoints = runCatching { mapper.fromJson<Any?>(points, RoutePointListType().type) }.getOrNull() as List<*>?
        orderState.setRoutePoints(parsedPoints ?: emptyList<Any?>())
        val refOrgId = intent.getStringExtra("refOrgId")
        val refOrderId = intent.getStringExtra("refOrderId")
        val store = orderState.store as OrderStateStore
        // Referral ids are passed to the store as they are, including nulls.
        store.execute(ReferralUpdate(0, store, refOrgId, refOrderId))
        return Unit
    }

    /**
     * Trip-state counterpart of refreshOrderScreen (caseIndex 7). It also publishes main-screen
     * and additional-screen field lists, and its applyOrder call does not suspend. Phases 1 to 4
     * resume after the first tariffs value, the Google Pay check, the payment-method update and
     * the route estimate.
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
                // Phase 2 resumes with the Google Pay answer, and fieldD holds the view model that
                // receives the payment methods.
                if (phase == 2) {
                    paymentTarget = fieldD as OrderFieldHolder
                    ResultUtils.throwOnFailure(result)
                    available = result
                    availabilityChecked = true
                } else {
                    val tariffsData: LiveValue
                    val tariffs: Any?
                    if (phase == 1) {
                        tariffsData = fieldF as LiveValue
                        ResultUtils.throwOnFailure(result)
                        tariffs = result
                    } else {
                        val scope = fieldI as kotlinx.coroutines.CoroutineScope
                        ResultUtils.throwOnFailure(result)
                        (fieldE as OrderFieldHolder).refreshJob?.cancel(null)
                        val jobHolder = fieldE as OrderFieldHolder
                        var parentJob = scope.coroutineContext.get(JobElement)
                        if (parentJob == null) {
                            val created = kotlinx.coroutines.Job()
                            parentJob = created
                            created.complete()
                        }
                        jobHolder.parentJob = parentJob
                        val flowHolder = fieldE as OrderFieldHolder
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
                    (fieldE as OrderFieldHolder).applyOrder(fieldB as Context?, fieldT as OrderModel?)

                    val mainHolder = fieldE as OrderFieldHolder
                    val mainOrder = fieldT as OrderModel
                    val mainFieldsData = mainHolder.mainFieldsData
                    // Main-screen fields are filtered by screen type and mapped to UI items. When
                    // the order has no fields, the list is null.
                    val mainItems = FieldFilter.forScreen(mainOrder.fields, ScreenType.MAIN_SCREEN)
                        ?.map { FieldUiMapper.toUi(it) }
                    val mainUi = OrderFieldsUi(mainItems, emptyList<Any?>(), null, mainOrder)
                    if (Looper.getMainLooper().isCurrentThread) {
                        mainFieldsData.setValue(mainUi)
                    } else {
                        mainFieldsData.postValue(mainUi)
                    }

                    val additionalHolder = fieldE as OrderFieldHolder
                    val additionalOrder = fieldT as OrderModel
                    val compact = additionalHolder.compactMode.getValue()
                    val isCompact = compact ?: false
                    val additionalFieldsData = additionalHolder.additionalFieldsData
                    // In compact mode the additional screen gets empty item lists and no
                    // extra-fields block. compactMode being unset counts as not compact.
                    if (isCompact) {
                        val compactUi = OrderFieldsUi(emptyList<Any?>(), emptyList<Any?>(), null, additionalOrder)
                        if (Looper.getMainLooper().isCurrentThread) {
                            additionalFieldsData.setValue(compactUi)
                        } else {
                            additionalFieldsData.postValue(compactUi)
                        }
                    } else {
                        val additionalItems = FieldFilter.forScreen(additionalOrder.fields, ScreenType.ADDITIONAL_SCREEN)
                            ?.map { FieldUiMapper.toUi(it) }
                        // The extra fields stay shown unless the first tariff says otherwise. No
                        // tariffs, or an empty list, keeps the default of true.
                        var showExtraFields = true
                        val orderTariffs = additionalOrder.tariffs
                        if (orderTariffs != null) {
                            val firstTariff = orderTariffs.firstOrNull()
                            if (firstTariff != null) {
                                showExtraFields = firstTariff.hasExtraFields()
                            }
                        }
                        val settings = additionalHolder.profileStore.getSettings()
                        // Prices are hidden when the profile has no settings.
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
                    paymentMethods = if (available as Boolean) listOf("GooglePay") else emptyList()
                }
                fieldI = null
                fieldF = null
                fieldD = null
                state = 3
                // Phase 3 resumes here. When no context was available, paymentMethods is still
                // null.
                if (paymentTarget.updatePaymentMethods(paymentMethods, this) === suspended) {
                    return suspended
                }
            } else {
                ResultUtils.throwOnFailure(result)
            }

            // Unlike refreshOrderScreen, any non-empty value counts, so a value of only spaces is
            // counted as filled. Comment and extraInfo each add one when non-empty.
            val counterHolder = fieldE as OrderFieldHolder
            val countedOrder = fieldT as OrderModel?
            var filledCount = countedOrder?.fields?.count { item ->
                val field = item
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

            // The loading flag is read through the view model's order state. After the estimate,
            // the view model is read again from fieldE before the flag is cleared.
            viewModel = fieldE as OrderFieldHolder
            if ((viewModel.orderState as OrderState).loadingState) {
                val firstPoint = (fieldT as OrderModel).routePoints.firstOrNull()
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

    /**
     * Loads price estimates for a tariff category (caseIndex 8), then calculates times from the
     * first route point, publishes both lists, logs an analytics event and posts rebuilt tariff
     * items. State 1 resumes after the estimates and state 2 after the times.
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
                    // A category without tariffs sends an empty id list.
                    val tariffIds = category.getTariffs()?.map { it.getId() } ?: emptyList()
                    val service = viewModel.estimateService
                    // The request parameters come from the order built with the context in fieldI,
                    // and null parameters become an empty map.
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
            // The estimates list is cleared and refilled, so the view model keeps only the latest
            // estimates.
            viewModel.estimates.clear()
            viewModel.estimates.addAll(estimateList)
            val calculator = viewModel.timeCalculator
            val firstPoint = order.routePoints.firstOrNull()
            state = 2
            // Time calculation uses the category and the first route point, which is null for an
            // order without points.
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
        // The calculated times are sent as a JSON string under the key "result".
        val payload = mapOf("result" to GsonHelper.toJson(timeList))
        tracker.track(AnalyticsEvent(4, "sCalculatedTimeForTariff", payload))
        // The items are rebuilt from the groups in fieldB, the selected ids in fieldT and the
        // category, and posted rather than set.
        viewModel.items.postValue(viewModel.buildItems(fieldB as List<*>?, fieldT as ArrayList<*>?, category))
        return Unit
    }

    /**
     * Loads stored trips and runs a sync task, one after another, for each trip that needs syncing
     * (every caseIndex outside 1 to 9). State 1 resumes after the trips load, and state 2 resumes
     * after each task with the saved iterator.
     */
    private fun syncTrips(result: Any?): Any? {
        val manager = fieldI as TripSyncManager
        val scope = fieldF as kotlinx.coroutines.CoroutineScope?
        val suspended = COROUTINE_SUSPENDED
        val iterator: Iterator<*>
        val targets: List<*>?
        val runner: TripTaskRunner
        // State 2 returns after one task has finished, so the loop continues with the next trip
        // from the saved iterator.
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
            // A null trip list ends the job at once. Otherwise the list is copied before
            // iterating.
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
                fieldF = scope
                fieldE = runner
                fieldB = targets
                fieldD = iterator
                state = 2
                // The scope, runner, targets and iterator are all saved before each task because
                // any task may suspend and the loop must continue from the same position.
                if (runner.runTask(task, this) === suspended) {
                    return suspended
                }
            }
        }
        return Unit
    }

    /**
     * Builds a new instance with the same captured arguments and caseIndex, so each start has its
     * own state and saved fields. For caseIndex 4, 6, 7 and every value outside 1 to 9, value is
     * the coroutine scope and goes to the field the job reads it from. caseIndex 5 also stores it,
     * in fieldF.
     */
    override fun create(value: Any?, completion: Continuation2): Continuation2 {
        when (caseIndex) {
            // runNetworkDiagnostics reads its scope from fieldI, so value goes there.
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
            // Only the view model and activity are copied. The edit-trip job does not use the
            // incoming value.
            1 -> return CoroutineTripLoader(fieldI as EditTripViewModel?, fieldT as EditTripActivity?, completion, 1)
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
            8 -> return CoroutineTripLoader(
                fieldD as TariffCategory?, fieldE as TariffsViewModel?, fieldF as OrderModel?, fieldI as Context?,
                fieldB as List<*>?, fieldT as ArrayList<*>?, completion, 8
            )
            // The context is read from fieldB and the host from fieldI, matching the constructor
            // that sets caseIndex 9.
            9 -> return CoroutineTripLoader(fieldI as PaymentMethodsHost?, fieldB as Context?, completion)
            else -> {
                // Every other caseIndex becomes the trip-sync job with caseIndex 11, and the scope
                // goes to fieldF where syncTrips reads it.
                val task = CoroutineTripLoader(fieldI as TripSyncManager?, fieldT as List<*>?, completion, 11)
                task.fieldF = value
                return task
            }
        }
    }

    /**
     * Each invoke starts a fresh copy from state 0 with Unit as the first result, leaving this
     * instance's fields untouched.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation2) as CoroutineTripLoader).invokeSuspend(Unit)

    /**
     * caseIndex is fixed at construction. Kinds 0 and 10 (library copies) stand in leftout/.
     */
    override fun invokeSuspend(result: Any?): Any? = when (caseIndex) {
        // Each job method is both the entry point and the resume point, and reads state itself to
        // choose where to continue.
        1 -> loadEditTripPayments(result)
        2 -> requestDatacenter(result)
        3 -> sendFeedback(result)
        4 -> runNetworkDiagnostics(result)
        5 -> applyIntentToOrder(result)
        6 -> refreshOrderScreen(result)
        7 -> updateTripState(result)
        8 -> calculateTariffTimes(result)
        9 -> loadPaymentMethods(result)
        else -> syncTrips(result)
    }
}

// The names cases 1, 2, 3, 7, 8 and 11 call, joined to what the build holds.
private fun NetworkRouter.execute(request: Request2, retries: Int, c: Continuation<*>): Any? =
    suspend { executeWithRetry(request, retries) }.startCoroutineUninterceptedOrReturn(c as Continuation<HttpResponse>)
/**
 * Starts the suspend call with the caller's continuation so the result is either the resolved URL
 * string or COROUTINE_SUSPENDED. On suspension, the caller is resumed later with the URL.
 */
private fun HostRepository.resolveUrl(path: String, c: Continuation<*>): Any? =
    suspend { queryHostCandidate(path) }.startCoroutineUninterceptedOrReturn(c as Continuation<String>)
/**
 * True means the comment and extra info block is shown on the additional screen.
 */
private fun TaxiTariff.hasExtraFields() = needShowingCommentInAdditionals
private fun TaxiTariff.getId() = classId
private fun TariffCategory.getTariffs() = tariffs
private fun OrderModel.buildParams(context: Context) = toRequest(context)
private val OrderRequest.values get() = params
private val AnalyticsTracker.tracker get() = this
private val TariffsViewModel.items get() = tariffs
@Suppress("UNCHECKED_CAST")
private fun TariffsViewModel.buildItems(groups: List<*>?, selectedIds: ArrayList<*>?, category: TariffCategory) =
    buildTariffItems(groups as List<TariffCategory>, selectedIds as ArrayList<Int>, category)
/**
 * Copies the list so the iteration works on its own ArrayList. A null input stays null.
 */
private fun CommonUtils.Companion.toArrayListOrNull(list: List<*>?) = list?.let { ArrayList(it) }
/**
 * Returns null when the field list is null, which the callers keep as a null item list.
 */
private object FieldFilter {
    fun forScreen(fields: List<VisibilityHolder>?, screen: ScreenType) = fields?.filterByScreen(screen)
}
/**
 * Converts each field into the option item shown on the order screens.
 */
private object FieldUiMapper {
    fun toUi(field: VisibilityHolder) = field.toOptionItem()
}
