/*
 * Runs the bodies of many separate suspend lambdas through one state-machine class, and caseId
 * chooses which body runs. The bodies cover location and wearable checks, flow emitters for about,
 * version, profile, text, notices and feedback screens, promo-code activation, history lookups,
 * pings, status polling and listener registration. invoke casts its argument and calls create,
 * which builds a fresh instance. That instance holds the case's captured receiver in input, and
 * either the argument or a second captured value in result. invokeSuspend then dispatches on
 * caseId; each body sets label before every call that may suspend and returns COROUTINE_SUSPENDED,
 * so the callee later resumes the same instance with its result. Between resumes a body keeps its
 * working values in result and input, so it must only be re-entered at a label it set itself.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import unnamed.AnalyticsTracker as Analytics
import unnamed.ResultUtils as CoroutineSupport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.location.LocationRequest
import com.pyaterochka.client.R
import com.priravik.core.network.host_manager.PingRedirectException
import com.priravik.priravik.feature.kaspro.KasproWalletTopUpMethodActivity
import com.priravik.priravik.feature.kaspro.models.TopUpMethodDataset
import com.priravik.priravik.feature.kaspro.models.TopUpMethodTypeDataset
import com.priravik.tools.StringExtension
import com.priravik.tools.extension.isPermissionGranted
import io.ktor.client.engine.ClientEngineClosedException
import java.text.DateFormat
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Objects
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.Job
import unnamed.BannerBackground as NoticeBackground
import unnamed.NoBackground
import unnamed.PageContentType as BodyKind
import unnamed.PushMessageParams as NoticeDetails
import unnamed.PushShowType.DEFAULT as DefaultNoticeLayout
import unnamed.ChannelType as NoticeType
import unnamed.DialogShower
import com.google.firebase.datastorage.JavaDataStorage
import unnamed.GetAboutTextFinished as AboutLoaded
import unnamed.AppEnvironment as AppBuildInfo
import unnamed.CoroutineRunner as ContextRunner
// case 5's row (SuspendCaseLambdaTypes).
import unnamed.FusedLocationProviderImpl as FusedLocationSource
import unnamed.LocationError as LocationOutcome
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import com.google.android.gms.wearable.Wearable
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
// Case 3 (ApiClient2.fetchProfile builds it over itself: first = the client, second = the request).
import unnamed.ApiClient2 as FlagsRepository
import unnamed.Failure as OutcomeError
// Cases 26/27: the status/updates controller, and the status message it shows.
import unnamed.ShowStatusMessage as StatusMessage
// Cases 16-18: the change entries of a HistorySource (the package's HistoryChange is another class).
// Case 28: the socket's menu counters and the menu's support row with its badge.
import unnamed.MenuItemStateDto
import unnamed.CountState
import unnamed.SupportMenuItem

/**
 * Case 3 reads the value of this delegate and casts it to FlagsApi before fetching flags; the key
 * comes from the captured FlagsRequest.
 */
private val FlagsRepository.apiDelegate get() = serviceLazy
/**
 * sendFeedbackSetting reads these item states as a list and picks the first one whose type matches
 * FEEDBACK.
 */
private val MenuStateDto.entries get() = itemsStates
// Case 0: the flow's producer, and its listener the registry holds while it runs.
private typealias Producer = kotlinx.coroutines.channels.ProducerScope<*>
/**
 * Case 0 builds one of these around its producer at step 0 and keeps it in result through
 * registration and waiting, so the same listener is the one later unregistered.
 */
private typealias ListenerHandle = ProducerListener

/** Cases 16-18 read the DAO's live list as a flow. */
private object FlowAdapters {
    /**
     * Cases 16-18 take only the first value of the returned flow, so each sees one snapshot of the
     * change list rather than later updates.
     */
    fun <T> asFlow(data: androidx.lifecycle.LiveData<T>) = FlowUtils.fromState(data)
}

/**
 * Raised when label holds a value the selected body never assigns.
 */
// Case 22 reads the top-up view model's findItem so, with the case as the continuation.
private fun TopUpMethodViewModel.loadMethod(code: String?, continuation: CoroutineContinuation): Any? =
    (suspend { findItem(code ?: "") }).startCoroutineUninterceptedOrReturn(continuation as kotlin.coroutines.Continuation<Any?>)

/**
 * Every body that meets a label outside its own steps hands this message to
 * Failures.throwIllegalState and then yields null.
 */
private const val RESUME_BEFORE_INVOKE = "call to 'resume' before 'invoke' with coroutine"

/**
 * Bodies of several suspend lambdas merged into one class; [caseId] selects the body that runs.
 */
class SuspendCaseLambda : SuspendLambdaBase, Function2<Any?, Any?, Any?> {
    /**
     * Starts at 0 on each new instance. A body sets it just before a call that may suspend, so
     * when the callee resumes this instance the body jumps to the code after that call. The
     * highest value differs by case, up to 5 in case 21.
     */
    @JvmField
    var label = 0

    /**
     * Fixed per instance. create copies it into each new instance, except that any id it does not
     * list is built as case 29, and the connection constructor always uses 25.
     */
    @JvmField
    val caseId: Int

    /**
     * Read-only for the instance's lifetime, so a body can re-read its receiver after every resume
     * without saving it first.
     */
    @JvmField
    val input: Any?

    @JvmField
    var result: Any?

    constructor(target: Any?, completion: CoroutineContinuation?, caseId: Int) : super(2, completion) {
        // Single-target form: result starts null, and create then stores the invocation argument
        // (scope, collector, producer or profile) in it.
        this.caseId = caseId
        input = target
        result = null
    }

    /**
     * Two-value form: the first value goes to result and the second to input. For example, case 12
     * passes the PromoCodeActivator first and the code String second, so result is the activator
     * and input is the code.
     */
    constructor(first: Any?, second: Any?, completion: CoroutineContinuation?, caseId: Int) : super(2, completion) {
        this.caseId = caseId
        result = first
        input = second
    }

    /**
     * Case 25 only: input keeps the ConnectionOwner, and result keeps the value that
     * disconnectClient sends once the connection is ready.
     */
    constructor(owner: ConnectionOwner, value: Any?, completion: CoroutineContinuation?) : super(2, completion) {
        caseId = 25
        input = owner
        result = value
    }

    /**
     * Case 22. Step 0 reads the method code from the activity's intent (extraTopUpMethodCode) and
     * starts loadMethod with this instance as continuation; step 1 receives the loaded method. A
     * missing method, or one with no types, finishes the activity. Otherwise the body tracks the
     * type event, inflates the top-up navigation graph, picks the start screen from the number of
     * types, passes the method in a bundle and tracks the details event.
     */
    private fun showTopUpMethodDetails(resumeValue: Any?): Any? {
        val activity = input as KasproWalletTopUpMethodActivity
        val scope = result as CoroutineScope
        val suspended = COROUTINE_SUSPENDED
        val step = label
        val value: Any?
        if (step != 0) {
            if (step != 1) {
                Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                return null
            }
            CoroutineSupport.throwOnFailure(resumeValue)
            value = resumeValue
        } else {
            CoroutineSupport.throwOnFailure(resumeValue)
            val viewModel = activity.viewModel
            val methodCode = activity.intent?.getStringExtra("extraTopUpMethodCode")
            result = scope
            label = 1
            // A null code is sent as an empty string. COROUTINE_SUSPENDED here means findItem will
            // later resume this instance with the loaded method.
            value = viewModel.loadMethod(methodCode, this)
            if (value == suspended) {
                return suspended
            }
        }
        var method = value as TopUpMethod?
        if (method != null && method.types.isEmpty()) {
            method = null
        }
        if (method != null) {
            val code = method.code
            val types = method.types
            val name = method.name
            activity.analytics.tracker.track(AnalyticsEvent(4, "bKasproTopUpType", mapOf("type" to name)))

            val fragment: Fragment? = activity.supportFragmentManager.findFragmentById(R.id.vFragmentContainer)
            val hostFragment = if (fragment is NavHostFragment) fragment else null
            val navController = hostFragment?.navController
            val graph = if (navController != null) {
                navController.navInflater
                    ?.inflate(R.navigation.kaspro_wallet_top_up_method_nav_graph)
            } else {
                null
            }
            if (graph != null) {
                // A single type opens its details directly, several types open the list.
                val startDestination = if (types.size > 1) R.id.typesList else R.id.typeInfo
                graph.setStartDestination(startDestination)
                // Each type becomes a dataset that copies its code, name, summary, description and
                // features (as a list), in the same order as the method's types.
                val typeDatasets = (types as List<TopUpMethodType>).map { type ->
                    TopUpMethodTypeDataset(type.code, type.name, type.summary, type.features.toList(), type.description)
                }
                val dataset = TopUpMethodDataset(code, name, typeDatasets)
                // extraType always holds the first type, which is the one the typeInfo screen
                // shows when there is exactly one. With three types the list screen opens, and
                // extraType still carries the first.
                val bundle = bundleOf("extraMethod" to dataset, "extraType" to dataset.types.firstOrNull())
                navController!!.setGraph(graph, bundle)
            }

            activity.analytics.tracker.track(AnalyticsEvent(4, "pKasproTopUpDetails", mapOf("code" to code)))
        } else {
            // Reached for a null method or an empty types list; no analytics event is tracked on
            // this path.
            activity.finish()
        }
        return Unit
    }


    /**
     * Builds the instance that actually runs. Single-target cases copy input and put value (the
     * invocation argument) in result. Two-value cases (3, 12, 14, 16-18, 20, 21, 23, 26 and the
     * last branch) carry both values over from this instance and ignore value. Any caseId not
     * listed, 29 included, falls to the last branch and becomes case 29, with a StateDispatcher in
     * result and a DispatchState in input. A cast that doesn't match the stored values throws
     * ClassCastException.
     */
    override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation {
        val caseId = this.caseId
        val input = this.input
        when (caseId) {
            1 -> {
                val lambda = SuspendCaseLambda(input as FusedLocationSource, completion, 1)
                lambda.result = value
                return lambda
            }
            2 -> {
                val lambda = SuspendCaseLambda(input as AboutSource, completion, 2)
                lambda.result = value
                return lambda
            }
            // In case 3, result holds the repository and input holds the request, so neither is
            // rebuilt from value.
            3 -> return SuspendCaseLambda(this.result as FlagsRepository, input as FlagsRequest, completion, 3)
            9 -> {
                val lambda = SuspendCaseLambda(input as VersionInfoSource, completion, 9)
                lambda.result = value
                return lambda
            }
            11 -> {
                val lambda = SuspendCaseLambda(input as ServicesAvailabilityChecker, completion, 11)
                lambda.result = value
                return lambda
            }
            22 -> {
                val lambda = SuspendCaseLambda(input as KasproWalletTopUpMethodActivity, completion, 22)
                lambda.result = value
                return lambda
            }
            12 -> return SuspendCaseLambda(this.result as PromoCodeActivator, input as String, completion, 12)
            // The connection form keeps this.result as the payload to send.
            25 -> return SuspendCaseLambda(input as ConnectionOwner, this.result, completion)
            20 -> return SuspendCaseLambda(this.result as StartupCoordinator, input as Context, completion, 20)
            26 -> return SuspendCaseLambda(this.result as StatusTrackingController, input as StatusMessage, completion, 26)
            27 -> {
                val lambda = SuspendCaseLambda(input as StatusTrackingController, completion, 27)
                lambda.result = value
                return lambda
            }
            // Cases 16-18 allow a null id in result; their bodies then return false without
            // querying.
            16 -> return SuspendCaseLambda(this.result as Long?, input as HistorySource, completion, 16)
            17 -> return SuspendCaseLambda(this.result as Long?, input as HistorySource, completion, 17)
            18 -> return SuspendCaseLambda(this.result as Long?, input as HistorySource, completion, 18)
            28 -> {
                val lambda = SuspendCaseLambda(input as FeedbackSettings, completion, 28)
                lambda.result = value
                return lambda
            }
            0 -> {
                val lambda = SuspendCaseLambda(input as ListenerRegistry, completion, 0)
                lambda.result = value
                return lambda
            }
            4 -> {
                val lambda = SuspendCaseLambda(input as ProfileSource, completion, 4)
                lambda.result = value
                return lambda
            }
            5 -> {
                val lambda = SuspendCaseLambda(input as ProfileSource, completion, 5)
                lambda.result = value
                return lambda
            }
            6 -> {
                val lambda = SuspendCaseLambda(input as TextSource, completion, 6)
                lambda.result = value
                return lambda
            }
            8 -> {
                val lambda = SuspendCaseLambda(input as AboutSource, completion, 8)
                lambda.result = value
                return lambda
            }
            13 -> {
                val lambda = SuspendCaseLambda(input as AvailabilityChecker, completion, 13)
                lambda.result = value
                return lambda
            }
            7 -> {
                val lambda = SuspendCaseLambda(input as NoticesSource, completion, 7)
                lambda.result = value
                return lambda
            }
            14 -> return SuspendCaseLambda(this.result as PingClient, input as String, completion, 14)
            21 -> return SuspendCaseLambda(this.result as StartupCoordinator, input as View, completion, 21)
            23 -> return SuspendCaseLambda(this.result as TextUpdater, input as String, completion, 23)
            24 -> {
                val lambda = SuspendCaseLambda(input as AuthSessionManager, completion, 24)
                lambda.result = value
                return lambda
            }
            else -> return SuspendCaseLambda(this.result as StateDispatcher, input as DispatchState, completion, 29)
        }
    }

    /**
     * The casts enforce the argument type each case expects. Every case not listed takes a
     * CoroutineScope. Each call runs a new instance from step 0.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // invokeSuspend returns either the body's final value or COROUTINE_SUSPENDED, and invoke
        // passes either one straight back. The Unit it starts with passes every step-0 failure
        // check.
        when (caseId) {
            // Case 0 takes the ProducerScope that its body wraps in a ProducerListener.
            0 -> return (create(p1 as Producer, p2 as CoroutineContinuation) as SuspendCaseLambda).invokeSuspend(Unit)
            // These flow cases receive the collector they emit their loading and loaded states
            // into.
            2, 4, 5, 6, 7, 8, 9, 13, 28 ->
                return (create(p1 as kotlinx.coroutines.flow.FlowCollector<Any?>, p2 as CoroutineContinuation) as SuspendCaseLambda).invokeSuspend(Unit)
            // Case 24 receives the profile whose authType decides whether a session reset runs.
            24 -> return (create(p1 as UserProfile, p2 as CoroutineContinuation) as SuspendCaseLambda).invokeSuspend(Unit)
            else -> return (create(p1 as CoroutineScope, p2 as CoroutineContinuation) as SuspendCaseLambda).invokeSuspend(Unit)
        }
    }

    /**
     * Case 1: null when the device can deliver fixes (fine-location permission, location on, and the
     * settings the source's request needs), else the failure ("[0]" no permission, "[4]" location off).
     */
    /**
     * Case 11: true when the Wearable API answers (its local node), false on a failure or a setup
     * error; a cancelled call cancels the wait.
     */
    private suspend fun checkServices(checker: ServicesAvailabilityChecker, scope: CoroutineScope): Any? =
        suspendCancellableCoroutine<Any?> { waiter ->
            val attempt = runCatching {
                // Everything that can throw while setting up the task sits inside runCatching. The
                // answer itself arrives later through the attached listeners, which resume waiter.
                val context = checker.context
                // The cancel listener is attached first, then the success and failure listeners,
                // all on the same localNode task.
                val task = Wearable.getNodeClient(context).localNode
                    .addOnCanceledListener(CancelListener(scope, waiter, 0))
                val onSuccess = SuccessHandler(scope, waiter)
                task.addOnSuccessListener(TaggedDispatcher(onSuccess, 22))
                    .addOnFailureListener(FailureListener(scope, waiter, 0))
            }
            // error is non-null only when building the task or attaching listeners threw, not when
            // the task later fails.
            val error = attempt.exceptionOrNull()
            if (error != null) {
                // Every setup error is logged first, even a cancellation that is then rethrown.
                AppLog.logError(scope, error)
                if (error is CancellationException) {
                    throw error
                }
                waiter.resume(false)
            }
        }

    /**
     * Runs the checks in order and stops at the first failure. So a device without fine-location
     * permission reports [0] even when location is also off, and the settings check only runs when
     * both local checks pass.
     */
    private suspend fun checkLocationSettings(source: FusedLocationSource): LocationOutcome? {
        val context = source.context
        if (!context.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")) {
            return LocationOutcome(Exception("FusedLocationProvider: Check failed [0]"), null)
        }
        // The system service is cast without a null check; LocationManagerCompat then reports
        // whether location is switched on for the device.
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!LocationManagerCompat.isLocationEnabled(manager)) {
            return LocationOutcome(Exception("FusedLocationProvider: Check failed [4]"), null)
        }
        // The settings query holds only the source's own location request, so the check covers
        // just what that request needs.
        val query = LocationSettingsRequest.Builder().addLocationRequest(source.locationRequest).build()
        // The first commit's listener (its TaskListenerAdapter: TaggedDispatcher 20) hands the check's outcome on.
        return suspendCancellableCoroutine<Any?> { waiter ->
            @Suppress("UNCHECKED_CAST")
            (LocationServices.getSettingsClient(context).checkLocationSettings(query) as com.google.android.gms.tasks.Task<Any?>)
                .addOnCompleteListener(TaggedDispatcher(source, waiter))
        } as LocationOutcome?
    }

    /**
     * Dispatches on caseId to that case's body. Each body reads label to tell a fresh start (0)
     * from a resume, and calls throwOnFailure on resumeValue so that a callee's failure is
     * rethrown inside the body.
     */
    override fun invokeSuspend(resumeValue: Any?): Any? {
        when (caseId) {
            // Case 1: step 0 starts checkLocationSettings with this instance as completion and
            // returns its outcome or COROUTINE_SUSPENDED. At step 1 the outcome delivered by the
            // resume is returned as it is.
            1 -> {
                val scope = result as CoroutineScope
                val step = label
                val value: Any?
                if (step != 0) {
                    if (step == 1) {
                        CoroutineSupport.throwOnFailure(resumeValue)
                        value = resumeValue
                    } else {
                        Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                        value = null
                    }
                } else {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    // The settings check runs on the public play-services API (checkLocationSettings); the
                    // first commit's copy of its internals is in SuspendCaseLambdaLeftOut.kt.
                    val source = input as FusedLocationSource
                    // The scope is stored again so a resume at step 1 can cast result once more.
                    result = scope
                    label = 1
                    value = (suspend { checkLocationSettings(source) }).startCoroutineUninterceptedOrReturn(this)
                }
                return value
            }
            // Case 2 emits in order over steps 1-3: first AboutLoading, then, after reading the
            // remote AboutText value, AboutLoaded holding that text parsed from HTML. Step 3 means
            // the final emit has completed.
            2 -> {
                val collector = result as kotlinx.coroutines.flow.FlowCollector<Any?>
                val suspended = COROUTINE_SUSPENDED
                val step = label
                if (step == 3) {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    return Unit
                }
                if (step != 0 && step != 1 && step != 2) {
                    Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                    return null
                }
                val text: Any?
                if (step == 2) {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    text = resumeValue
                } else {
                    if (step == 1) {
                        CoroutineSupport.throwOnFailure(resumeValue)
                    } else {
                        CoroutineSupport.throwOnFailure(resumeValue)
                        result = collector
                        label = 1
                        if (collector.emit(AboutLoading, this) == suspended) {
                            return suspended
                        }
                    }
                    val strings = (input as AboutSource).provider
                    result = collector
                    label = 2
                    // A null remote value becomes an empty string, so AboutLoaded then wraps the
                    // HTML parse of an empty text.
                    text = strings.getRemoteValue("AboutText") ?: ""
                    if (text == suspended) {
                        return suspended
                    }
                }
                val spanned = StringExtension.fromHtml(text as String)
                // requireNonNull throws NullPointerException if fromHtml returns null.
                val loaded = AboutLoaded(Objects.requireNonNull(spanned))
                result = collector
                label = 3
                if (collector.emit(loaded, this) == suspended) {
                    return suspended
                }
                return Unit
            }
            // Case 3 fetches flags for the request key. A null response, or one whose success is
            // not exactly true, gives OutcomeError(null). Otherwise each flag is true only when
            // its accessor returns true, so a null flag counts as false.
            3 -> {
                val suspended = COROUTINE_SUSPENDED
                val step = label
                val value: Any?
                if (step != 0) {
                    if (step != 1) {
                        Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                        return null
                    }
                    CoroutineSupport.throwOnFailure(resumeValue)
                    value = resumeValue
                } else {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    val api = (result as FlagsRepository).apiDelegate.value as FlagsApi
                    val key = (input as FlagsRequest).key
                    // Only the label is saved before suspending, since the repository and the
                    // request stay in result and input.
                    label = 1
                    value = api.fetchFlags(key, this)
                    if (value == suspended) {
                        return suspended
                    }
                }
                var response = value as FlagsResponse?
                if (response != null) {
                    if (response.success != true) {
                        response = null
                    }
                    if (response != null) {
                        val first = response.firstFlag() == true
                        val second = response.secondFlag() == true
                        val third = response.thirdFlag() == true
                        // Example: success true with flags true, null and false gives
                        // FlagSet(true, false, false).
                        return Success(FlagSet(first, second, third))
                    }
                }
                return OutcomeError(null)
            }
            // Case 9 emits VersionLoading, builds the version text, then emits VersionLoaded. Step
            // 1 resumes after the first emit and step 2 after the last.
            9 -> {
                val collector = result as kotlinx.coroutines.flow.FlowCollector<Any?>
                val suspended = COROUTINE_SUSPENDED
                val step = label
                if (step != 0) {
                    if (step != 1) {
                        if (step == 2) {
                            CoroutineSupport.throwOnFailure(resumeValue)
                            return Unit
                        }
                        Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                        return null
                    }
                    CoroutineSupport.throwOnFailure(resumeValue)
                } else {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    result = collector
                    label = 1
                    if (collector.emit(VersionLoading, this) == suspended) {
                        return suspended
                    }
                }
                val source = input as VersionInfoSource
                val localeProvider = source.localeProvider
                // The locale is refreshed before it is read, so the branch below follows the
                // current language.
                localeProvider.refresh()
                val locale = localeProvider.locale
                val isPersian = locale.language.equals("fa", ignoreCase = true)
                val qaSuffix = " QA"
                val buildInfo = source.buildInfo
                val text: String
                // A Persian locale uses versionFmt1 with the version name (plus " QA" on QA
                // builds) and the version code, and shows no build date or git details.
                if (isPersian) {
                    text = source.strings.getString(
                        R.string.versionFmt1,
                        buildInfo.versionName() + (if (buildInfo.isQaBuild()) " QA" else ""),
                        buildInfo.versionCode().toString(),
                    )
                } else {
                    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    val timestamp = buildInfo.context.getString(R.string.module_config_timestamp)
                    // The build timestamp is read as epoch milliseconds in UTC. A non-numeric
                    // value falls back to 0, so with the dd/MM/yyyy format the date shown is
                    // 01/01/1970.
                    calendar.timeInMillis = timestamp.toLongOrNull() ?: 0L
                    // QA builds always show the date and time. Otherwise Russian uses the locale's
                    // medium date style (DateFormat.MEDIUM is 2), and every other language uses
                    // dd/MM/yyyy with US formatting.
                    val format: Format = if (buildInfo.isQaBuild()) {
                        SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US)
                    } else if (locale.language.equals("ru", ignoreCase = true)) {
                        DateFormat.getDateInstance(2, locale)
                    } else {
                        SimpleDateFormat("dd/MM/yyyy", Locale.US)
                    }
                    val base = source.strings.getString(
                        R.string.versionFmt2,
                        buildInfo.versionName() + (if (!buildInfo.isQaBuild()) "" else qaSuffix),
                        format.format(calendar.timeInMillis),
                    )
                    var gitInfo = ""
                    // Comparing with true treats a null setting as off. Git details are added only
                    // when both the branch and the revision strings are non-blank, and they form a
                    // second line of the form "branch - revision".
                    if (DebugSettings.isEnabled(DebugFeature.buildDetails) == true) {
                        val branch = buildInfo.context.getString(R.string.module_config_git_branch)
                        if (!branch.isBlank()) {
                            val revision = buildInfo.context.getString(R.string.module_config_git_revision)
                            if (!revision.isBlank()) {
                                // Branch and revision are read a second time for the text; the
                                // blank checks above read the same resources.
                                val branchName = buildInfo.context.getString(R.string.module_config_git_branch)
                                val revisionName = buildInfo.context.getString(R.string.module_config_git_revision)
                                gitInfo = "\n" + branchName + " - " + revisionName
                            }
                        }
                    }
                    text = base + gitInfo
                }
                val loaded = VersionLoaded(text)
                result = collector
                label = 2
                if (collector.emit(loaded, this) == suspended) {
                    return suspended
                }
                return Unit
            }
            22 -> return showTopUpMethodDetails(resumeValue)
            // Case 11 works like case 1 but runs checkServices with the captured checker and the
            // scope. It returns the Boolean answer or COROUTINE_SUSPENDED.
            11 -> {
                val scope = result as CoroutineScope
                val step = label
                val value: Any?
                if (step != 0) {
                    if (step == 1) {
                        CoroutineSupport.throwOnFailure(resumeValue)
                        value = resumeValue
                    } else {
                        Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                        value = null
                    }
                } else {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    // The check runs on the public play-services-wearable API (NodeClient); the
                    // first commit's copy of its internals is in SuspendCaseLambdaLeftOut.kt.
                    val checker = input as ServicesAvailabilityChecker
                    result = scope
                    label = 1
                    value = (suspend { checkServices(checker, scope) }).startCoroutineUninterceptedOrReturn(this)
                }
                return value
            }

            // Case 12: step 1 receives the activation outcome, and step 2 follows the dialog. A
            // Success uses its data as the message, and an OutcomeError uses its error's message;
            // each tracks its own event with the code. Any other outcome, or an empty message,
            // shows nothing and returns Unit.
            12 -> {
                val code = input as String
                val activator = result as PromoCodeActivator
                val analytics = activator.analytics
                val suspended = COROUTINE_SUSPENDED
                val step = label
                val value: Any?
                if (step != 0) {
                    if (step != 1) {
                        if (step == 2) {
                            CoroutineSupport.throwOnFailure(resumeValue)
                            return Unit
                        }
                        Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                        return null
                    }
                    CoroutineSupport.throwOnFailure(resumeValue)
                    value = resumeValue
                } else {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    val repository = activator.repository
                    // Only the label is saved, since the code and the activator stay in input and
                    // result.
                    label = 1
                    value = repository.activatePromoCode(code, this)
                    if (value == suspended) {
                        return suspended
                    }
                }
                val outcome = value as CalculationResult
                val message: String
                if (outcome is Success) {
                    analytics.track(AnalyticsEvent(4, "sPromoCodeOk", mapOf("code" to code, "isHidden" to "1")))
                    message = outcome.data as String
                } else if (outcome is OutcomeError) {
                    analytics.track(AnalyticsEvent(4, "sPromoCodeError", mapOf("code" to code, "isHidden" to "1")))
                    message = outcome.error?.message ?: ""
                } else {
                    message = ""
                }
                // Example: an OutcomeError whose error is null gives the message "", so the error
                // event is tracked but no dialog appears.
                if (message.length > 0) {
                    // A Dialogue notice is created with no extra parameters. It is then copied
                    // with the fixed code ACTIVATE_PROMO_CODE_RESULT, the message as text, and
                    // push details whose other fields are empty, null or zero.
                    val notice = activator.noticeFactory.create(emptyMap<String, String>(), NoticeType.Dialogue)
                    val details = NoticeDetails(
                        null, "", DefaultNoticeLayout, null, emptyList(), 0, 0, "", "",
                        emptyList(), emptyList(), null, null, 0, 0,
                    )
                    val updated = notice.copy(code = "ACTIVATE_PROMO_CODE_RESULT", text = message, pushParams = details)
                    val queue = activator.noticeQueue
                    // Label 2 is set before showing; a resume at step 2 just returns Unit.
                    label = 2
                    if (DialogShower.show(queue, updated, this) == suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            25 -> return disconnectClient(resumeValue)
            // Case 20 calls prepare on the coordinator once with the captured context, and returns
            // Unit when it finishes.
            20 -> {
                val suspended = COROUTINE_SUSPENDED
                val step = label
                if (step != 0) {
                    if (step != 1) {
                        Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                        return null
                    }
                    CoroutineSupport.throwOnFailure(resumeValue)
                } else {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    val coordinator = result as StartupCoordinator
                    val context = input as Context
                    label = 1
                    if (coordinator.prepare(context, this) == suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            // Case 16 reads the change list for the id in result. A null id returns false at once,
            // and so does a null list. The result is true when any entry is a CreatedEntry,
            // because lastOrNull with that predicate finds one whenever one exists; for example,
            // [UpdatedEntry, CreatedEntry] gives true.
            16 -> {
                val suspended = COROUTINE_SUSPENDED
                val step = label
                val value: Any?
                if (step != 0) {
                    if (step != 1) {
                        Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                        return null
                    }
                    CoroutineSupport.throwOnFailure(resumeValue)
                    value = resumeValue
                } else {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    val id = result as Long? ?: return false
                    val entries = FlowAdapters.asFlow((input as HistorySource).dao.entriesFor(id))
                    label = 1
                    // Only the first emitted list is taken.
                    value = FlowUtils.firstOrNull(entries, this)
                    if (value == suspended) {
                        return suspended
                    }
                }
                val list = value as List<*>?
                val last = list?.lastOrNull { (it as HistoryChange) is CreatedEntry } as HistoryChange?
                return last is CreatedEntry
            }
            17 -> return hasUpdatedEntry(resumeValue)
            18 -> return hasDeletedEntry(resumeValue)
            28 -> return sendFeedbackSetting(resumeValue)
            // Case 0 steps: 0 registers the listener, 1 starts the wait, 2 resumes from the wait,
            // and 3 rethrows after unregistering. Apart from the bad-label path, this body only
            // ends by throwing.
            0 -> {
                // Registers on the main thread, waits until cancelled, then unregisters without cancellation.
                val registry = input as ListenerRegistry
                val suspended = COROUTINE_SUSPENDED
                val step = label
                if (step == 3) {
                    // At step 3 the failure from the wait is in result. A failure from
                    // unregistering is rethrown first; otherwise the stored one is.
                    val pending = result as Throwable
                    CoroutineSupport.throwOnFailure(resumeValue)
                    throw pending
                }
                if (step != 0 && step != 1 && step != 2) {
                    Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                    return null
                }
                val listener: ListenerHandle
                if (step == 0) {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    // The listener wraps the producer from result; from step 1 on, result holds
                    // the listener instead.
                    listener = ProducerListener(result as Producer, 2)
                } else {
                    listener = result as ListenerHandle
                }
                // Registration sits inside the try as well, so if it throws, unregistering still
                // runs and the registration error is the one rethrown.
                val failure: Throwable = try {
                    if (step == 0) {
                        val immediate = kotlinx.coroutines.Dispatchers.Main.immediate
                        val register = RegistrationLambda(registry, listener, null, 19)
                        result = listener
                        label = 1
                        if (CoroutineLauncher.withContext(immediate, register, this) == suspended) {
                            return suspended
                        }
                    } else {
                        CoroutineSupport.throwOnFailure(resumeValue)
                    }
                    if (step != 2) {
                        result = listener
                        label = 2
                        if (SuspendUtils.awaitCancellation(this) == suspended) {
                            return suspended
                        }
                    }
                    // If the wait ever returns normally, an IllegalStateException becomes the
                    // failure, so cleanup still runs.
                    throw IllegalStateException()
                } catch (e: Throwable) {
                    e
                }
                // NonCancellable lets unregistering run on the main thread even though the job is
                // already cancelled.
                val cleanupContext: CoroutineContext = kotlinx.coroutines.Dispatchers.Main.immediate + NonCancellable
                val unregister = RegistrationLambda(registry, listener, null, 20)
                // The failure is kept in result because unregistering may suspend; step 3 then
                // rethrows it.
                result = failure
                label = 3
                if (CoroutineLauncher.withContext(cleanupContext, unregister, this) != suspended) {
                    throw failure
                }
                return suspended
            }
            26 -> return runWithTimeoutReset(resumeValue)
            27 -> return pollWhileActive(resumeValue)
            // Case 13 reads one Boolean from the checker's state and emits FeatureAvailable for
            // true or FeatureUnavailable for false. Step 2 follows that emit.
            13 -> {
                val collector = result as kotlinx.coroutines.flow.FlowCollector<Any?>
                val suspended = COROUTINE_SUSPENDED
                val step = label
                val value: Any?
                if (step != 0) {
                    if (step != 1) {
                        if (step == 2) {
                            CoroutineSupport.throwOnFailure(resumeValue)
                            return Unit
                        }
                        Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                        return null
                    }
                    CoroutineSupport.throwOnFailure(resumeValue)
                    value = resumeValue
                } else {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    val state = (input as AvailabilityChecker).state
                    result = collector
                    label = 1
                    value = StateReader.readFlag(state, this)
                    if (value == suspended) {
                        return suspended
                    }
                }
                // The cast to a non-null Boolean throws if the read delivers null.
                val status: Any = if (value as Boolean) FeatureAvailable else FeatureUnavailable
                result = collector
                label = 2
                if (collector.emit(status, this) == suspended) {
                    return suspended
                }
                return Unit
            }
            // Case 4 emits HeaderLoading, takes the first profile the repository emits, then emits
            // HeaderLoaded with its header text. A null profile, a null mapper result or a null
            // header all give an empty header.
            4 -> {
                val collector = result as kotlinx.coroutines.flow.FlowCollector<Any?>
                val suspended = COROUTINE_SUSPENDED
                val step = label
                if (step == 3) {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    return Unit
                }
                if (step != 0 && step != 1 && step != 2) {
                    Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                    return null
                }
                val value: Any?
                if (step == 2) {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    value = resumeValue
                } else {
                    if (step == 1) {
                        CoroutineSupport.throwOnFailure(resumeValue)
                    } else {
                        CoroutineSupport.throwOnFailure(resumeValue)
                        result = collector
                        label = 1
                        if (collector.emit(HeaderLoading, this) == suspended) {
                            return suspended
                        }
                    }
                    val profiles = (input as ProfileSource).repository.observeProfile()
                    result = collector
                    label = 2
                    value = FlowUtils.firstOrNull(profiles, this)
                    if (value == suspended) {
                        return suspended
                    }
                }
                val profileData = value as ProfileData?
                val header = if (profileData != null) ProfileMapper.toProfile(profileData)?.headerText else null
                val loaded = HeaderLoaded(header ?: "")
                result = collector
                label = 3
                if (collector.emit(loaded, this) == suspended) {
                    return suspended
                }
                return Unit
            }
            // Case 5 follows the same three steps as case 4, but emits ListLoading and then
            // ListLoaded with one label/value item per profile entry. Without a profile or
            // entries, the list is empty.
            5 -> {
                val collector = result as kotlinx.coroutines.flow.FlowCollector<Any?>
                val suspended = COROUTINE_SUSPENDED
                val step = label
                if (step == 3) {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    return Unit
                }
                if (step != 0 && step != 1 && step != 2) {
                    Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                    return null
                }
                val value: Any?
                if (step == 2) {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    value = resumeValue
                } else {
                    if (step == 1) {
                        CoroutineSupport.throwOnFailure(resumeValue)
                    } else {
                        CoroutineSupport.throwOnFailure(resumeValue)
                        result = collector
                        label = 1
                        if (collector.emit(ListLoading, this) == suspended) {
                            return suspended
                        }
                    }
                    val profiles = (input as ProfileSource).repository.observeProfile()
                    result = collector
                    label = 2
                    value = FlowUtils.firstOrNull(profiles, this)
                    if (value == suspended) {
                        return suspended
                    }
                }
                val profileData = value as ProfileData?
                val profile = if (profileData != null) ProfileMapper.toProfile(profileData) else null
                val entries = profile?.items
                val items = if (profile != null && entries != null) {
                    (entries as Iterable<ProfileItem>).map { item -> ProfileListItem(item.label, item.value) }
                } else {
                    null
                }
                val loaded = ListLoaded(items ?: emptyList<Any?>())
                result = collector
                label = 3
                if (collector.emit(loaded, this) == suspended) {
                    return suspended
                }
                return Unit
            }
            // Case 6 has no loading state. It takes the first value of the repository's text flow
            // through MappedFlow and emits TextLoaded, using an empty string for null.
            6 -> {
                val collector = result as kotlinx.coroutines.flow.FlowCollector<Any?>
                val suspended = COROUTINE_SUSPENDED
                val step = label
                val value: Any?
                if (step != 0) {
                    if (step != 1) {
                        if (step == 2) {
                            CoroutineSupport.throwOnFailure(resumeValue)
                            return Unit
                        }
                        Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                        return null
                    }
                    CoroutineSupport.throwOnFailure(resumeValue)
                    value = resumeValue
                } else {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    val texts = MappedFlow((input as TextSource).repository.observeText(), 1)
                    result = collector
                    label = 1
                    value = FlowUtils.firstOrNull(texts, this)
                    if (value == suspended) {
                        return suspended
                    }
                }
                val loaded = TextLoaded((value as String?) ?: "")
                result = collector
                label = 2
                if (collector.emit(loaded, this) == suspended) {
                    return suspended
                }
                return Unit
            }
            // Case 8 emits a single BuildSummaryLoaded. The provider must be both a
            // BuildInfoSource and an AppBuildInfo, or the casts throw.
            8 -> {
                val collector = result as kotlinx.coroutines.flow.FlowCollector<Any?>
                val suspended = COROUTINE_SUSPENDED
                val step = label
                if (step != 0) {
                    if (step != 1) {
                        Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                        return null
                    }
                    CoroutineSupport.throwOnFailure(resumeValue)
                } else {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    val summary = ((input as AboutSource).provider as BuildInfoSource as AppBuildInfo).buildSummary()
                    val loaded = BuildSummaryLoaded(summary)
                    result = collector
                    label = 1
                    if (collector.emit(loaded, this) == suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            // Case 7 loads the notices and keeps those that are active and have a non-blank id. It
            // maps each kept notice to an item and emits NoticesLoaded. Step 1 receives the loaded
            // list, and step 2 follows the emit.
            7 -> {
                val source = input as NoticesSource
                val collector = result as kotlinx.coroutines.flow.FlowCollector<Any?>
                val suspended = COROUTINE_SUSPENDED
                val step = label
                val value: Any?
                if (step != 0) {
                    if (step != 1) {
                        if (step == 2) {
                            CoroutineSupport.throwOnFailure(resumeValue)
                            return Unit
                        }
                        Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                        return null
                    }
                    CoroutineSupport.throwOnFailure(resumeValue)
                    value = resumeValue
                } else {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    val repository = source.repository as NoticeRepository
                    result = collector
                    label = 1
                    value = repository.loadNotices(this)
                    if (value == suspended) {
                        return suspended
                    }
                }
                val notices = value as Iterable<*>
                val visible = ArrayList<Any?>()
                for (element in notices) {
                    val notice = element as Notice
                    if (notice.isActive() && !notice.id.isBlank()) {
                        visible.add(element)
                    }
                }
                // Each notice gets one item type. A style makes a StyledNoticeItem even when a
                // body exists; otherwise a body makes a BodyNoticeItem; otherwise it becomes a
                // PlainNoticeItem.
                val items = visible.map { element ->
                    val notice = element as Notice
                    val details = notice.details
                    val title = notice.title
                    val id = notice.id
                    if (details?.style != null) {
                        val noticeLabel = source.labelFor(notice)
                        val subtitle = details?.subtitle ?: ""
                        var background: NoticeBackground = NoBackground
                        val style = details?.style
                        if (style != null) {
                            val fallbackImage = style.fallbackImageUrl
                            val image = style.imageUrl
                            val color = style.color
                            // A non-blank color wins, then the image, then the fallback image. An
                            // unparseable color keeps NoBackground and does not fall through to
                            // the images; for example, color "blue2" with an image set still gives
                            // NoBackground.
                            if (color != null && !color.isBlank()) {
                                background = runCatching<NoticeBackground> {
                                    ColorBackground(Color.parseColor(color))
                                }.getOrDefault(background)
                            } else if (image != null && !image.isBlank()) {
                                background = ImageBackground(image)
                            } else if (fallbackImage != null && !fallbackImage.isBlank()) {
                                background = ImageBackground(fallbackImage)
                            }
                        }
                        val caption = details?.style?.label ?: ""
                        val attachments = NoticesSource.mapAttachments(details?.attachments)
                        StyledNoticeItem(id, noticeLabel, subtitle, title, attachments, notice.isMarked, caption, background)
                    } else if (details?.body != null) {
                        val content = details?.body?.content
                        // Content wins over url: when both are non-blank the kind is Content. A
                        // blank content with a non-blank url gives Url, and both blank give Empty
                        // with an empty body text.
                        val kind = if (content != null && !content.isBlank()) {
                            BodyKind.Content
                        } else {
                            val url = details?.body?.url
                            if (url != null && !url.isBlank()) BodyKind.Url else BodyKind.Empty
                        }
                        val noticeLabel = source.labelFor(notice)
                        val subtitle = details?.subtitle ?: ""
                        val attachments = NoticesSource.mapAttachments(details?.attachments)
                        val bodyText = when (kind) {
                            BodyKind.Content -> details?.body?.content ?: ""
                            BodyKind.Url -> details?.body?.url ?: ""
                            BodyKind.Empty -> ""
                        }
                        BodyNoticeItem(id, noticeLabel, subtitle, title, attachments, notice.isMarked, kind, bodyText)
                    } else {
                        val noticeLabel = source.labelFor(notice)
                        val subtitle = details?.subtitle ?: ""
                        val attachments = NoticesSource.mapAttachments(details?.attachments)
                        PlainNoticeItem(id, noticeLabel, subtitle, title, attachments, notice.isMarked)
                    }
                }
                val loaded = NoticesLoaded(items)
                result = collector
                label = 2
                if (collector.emit(loaded, this) == suspended) {
                    return suspended
                }
                return Unit
            }
            14 -> return checkPingResponse(resumeValue)
            21 -> return waitForViewAndUpdate(resumeValue)
            23 -> return updateWithString(resumeValue)
            24 -> return resetAuthIfManual(resumeValue)
            else -> {
                val suspended = COROUTINE_SUSPENDED
                val step = label
                if (step != 0) {
                    if (step != 1) {
                        Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                        return null
                    }
                    CoroutineSupport.throwOnFailure(resumeValue)
                } else {
                    CoroutineSupport.throwOnFailure(resumeValue)
                    val delayMillis: Long = 0L
                    var pause: Long? = null
                    if (delayMillis > 0L) {
                        pause = delayMillis
                    }
                    if (pause != null) {
                        label = 1
                        if (SuspendUtils.delayMillis(pause, this) == suspended) {
                            return suspended
                        }
                    }
                }
                (result as StateDispatcher).lastState = input as DispatchState
                // Listeners are notified in list order, and the provider is asked afresh for each
                // one. A null answer is replaced by the dispatched input, so when the provider
                // returns null, every listener gets the same state that was stored as lastState.
                val dispatcher = result as StateDispatcher
                val listeners = dispatcher.listeners
                val fallback = input
                for (listener in listeners) {
                    var state = dispatcher.config.currentProvider.invoke()
                    if (state == null) {
                        state = fallback
                    }
                    listener.onStateChanged(state)
                }
                return Unit
            }
        }
        return null
    }

    /**
     * Case 14 pings a host. The target comes from pendingTarget when set, otherwise host and port
     * come from the current stored endpoint; status code and location come only from
     * pendingTarget. The request runs on Dispatchers.IO. A 2xx status clears pendingTarget and
     * returns handleResponse's result, a 3xx throws PingRedirectException with the response
     * location, and anything else returns null.
     */
    private fun checkPingResponse(resumeValue: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val step = label
        if (step != 0 && step != 1) {
            Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
            return null
        }
        // At step 0 a failed resume value is thrown outside the try, so it propagates instead of
        // becoming null.
        if (step == 0) {
            CoroutineSupport.throwOnFailure(resumeValue)
        }
        var value = resumeValue
        val failure: Throwable = try {
            if (step == 1) {
                // On resume, the request's failure is rethrown inside the try, so network errors
                // also end as null unless they are redirects.
                CoroutineSupport.throwOnFailure(value)
            } else {
                val client = result as PingClient
                val address = input as String
                val port: Int? = client.pendingTarget?.port
                    ?: (client.configProvider.get() as HostConfigHolder).store.current().endpoint?.port
                val host: String? = (result as PingClient).pendingTarget?.host
                    ?: ((result as PingClient).configProvider.get() as HostConfigHolder).store.current().endpoint?.host
                val statusCode: Int? = (result as PingClient).pendingTarget?.statusCode
                val location: String? = (result as PingClient).pendingTarget?.location
                label = 1
                value = CoroutineLauncher.withContext(
                    Dispatchers.IO,
                    PingRequestLambda(port, host, statusCode, location, client, address, null, 2),
                    this,
                )
                if (value == suspended) {
                    return suspended
                }
            }
            val response = value as PingResponse
            // A missing status counts as 0 and reaches the generic exception. For example, null,
            // 404 and 500 all give null, while 302 throws the redirect.
            val code = response.statusCode() ?: 0
            if (code in 200..299) {
                (result as PingClient).pendingTarget = PingTarget(null, null, null, null)
                return (result as PingClient).handleResponse(response)
            }
            if (code in 300..399) {
                throw PingRedirectException(code, response.location())
            }
            throw Exception()
        } catch (e: Throwable) {
            e
        }
        // Only redirects are passed on; any other failure yields null.
        if (failure is PingRedirectException) {
            throw failure
        }
        return null
    }

    /**
     * Case 21. Step 0 reads the first startup state. A null state or IdlePhase updates the view on
     * the main thread with the first ViewUpdateLambda variant and finishes at step 2. Any other
     * phase waits one second (step 3), refreshes (step 4), then updates the view with the second
     * variant (step 5). Steps 2 and 5 only return Unit.
     */
    private fun waitForViewAndUpdate(resumeValue: Any?): Any? {
        val view = input as View
        val coordinator = result as StartupCoordinator
        val suspended = COROUTINE_SUSPENDED
        val step = label
        if (step < 0 || step > 5) {
            Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
            return null
        }
        if (step == 2 || step == 5) {
            CoroutineSupport.throwOnFailure(resumeValue)
            return Unit
        }
        if (step == 0 || step == 1) {
            val value: Any?
            if (step == 1) {
                CoroutineSupport.throwOnFailure(resumeValue)
                value = resumeValue
            } else {
                CoroutineSupport.throwOnFailure(resumeValue)
                val states = coordinator.stateStore.observeState()
                label = 1
                value = FlowUtils.firstOrNull(states, this)
                if (value == suspended) {
                    return suspended
                }
            }
            val state = value as StartupState?
            if (state == null || state.phase() == IdlePhase) {
                label = 2
                if (CoroutineLauncher.withContext(kotlinx.coroutines.Dispatchers.Main, ViewUpdateLambda(coordinator, view, null, 0), this) == suspended) {
                    return suspended
                }
                return Unit
            }
            // The one-second wait comes before the refresh.
            val pause = 1000L.toDuration(DurationUnit.MILLISECONDS)
            label = 3
            if (SuspendUtils.delayFor(pause, this) == suspended) {
                return suspended
            }
        } else if (step == 3) {
            CoroutineSupport.throwOnFailure(resumeValue)
        }
        // After the wait, step 3 falls through to here and starts the refresh; step 4 skips the
        // refresh and only checks its result.
        if (step != 4) {
            val refresher = coordinator.refresher
            label = 4
            if (refresher.refresh(this) == suspended) {
                return suspended
            }
        } else {
            CoroutineSupport.throwOnFailure(resumeValue)
        }
        label = 5
        if (CoroutineLauncher.withContext(kotlinx.coroutines.Dispatchers.Main, ViewUpdateLambda(coordinator, view, null, 1), this) == suspended) {
            return suspended
        }
        return Unit
    }

    /**
     * Case 23 runs UpdateTextLambda with the captured string on the TextUpdater's dispatcher, and
     * returns Unit when it finishes.
     */
    private fun updateWithString(resumeValue: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val step = label
        if (step != 0) {
            if (step != 1) {
                Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                return null
            }
            CoroutineSupport.throwOnFailure(resumeValue)
        } else {
            CoroutineSupport.throwOnFailure(resumeValue)
            val dispatcher = (result as TextUpdater).dispatcher
            val block = UpdateTextLambda(input as String, null, 0)
            label = 1
            if (ContextRunner.runIn(dispatcher, block, this) == suspended) {
                return suspended
            }
        }
        return Unit
    }

    /**
     * Case 24: only authType manual or cached_auth starts SessionLambda on the manager's work
     * context. Any other type returns Unit at once without suspending.
     */
    private fun resetAuthIfManual(resumeValue: Any?): Any? {
        val profile = result as UserProfile
        val suspended = COROUTINE_SUSPENDED
        val step = label
        if (step != 0) {
            if (step != 1) {
                Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                return null
            }
            CoroutineSupport.throwOnFailure(resumeValue)
        } else {
            CoroutineSupport.throwOnFailure(resumeValue)
            if (profile.authType == "manual" || profile.authType == "cached_auth") {
                val manager = input as AuthSessionManager
                val context = manager.workContext
                val block = SessionLambda(manager, null, 14)
                // The profile is stored again so result still holds it when the body resumes at
                // step 1.
                result = profile
                label = 1
                if (CoroutineLauncher.withContext(context, block, this) == suspended) {
                    return suspended
                }
            }
        }
        return Unit
    }

    /**
     * Case 25 waits until the owner's connection is ready, then sends the value held in result.
     */
    private fun disconnectClient(resumeValue: Any?): Any? {
        val owner = input as ConnectionOwner
        val suspended = COROUTINE_SUSPENDED
        val step = label
        if (step != 0) {
            if (step != 1) {
                Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                return null
            }
            CoroutineSupport.throwOnFailure(resumeValue)
        } else {
            CoroutineSupport.throwOnFailure(resumeValue)
            val connection = owner.connection
            label = 1
            if (connection.awaitReady(this) == suspended) {
                return suspended
            }
        }
        // owner.connection is read again after the wait, so the value goes to whatever connection
        // the owner holds at that point.
        owner.connection.send(result)
        return Unit
    }

    /**
     * Case 17, built like case 16: true when the first change list for the id holds any
     * UpdatedEntry. It gives false for a null id, a null list or a list with no such entry.
     */
    private fun hasUpdatedEntry(resumeValue: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val step = label
        val value: Any?
        if (step != 0) {
            if (step != 1) {
                Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                return null
            }
            CoroutineSupport.throwOnFailure(resumeValue)
            value = resumeValue
        } else {
            CoroutineSupport.throwOnFailure(resumeValue)
            val id = result as Long? ?: return false
            val entries = FlowAdapters.asFlow((input as HistorySource).dao.entriesFor(id))
            label = 1
            value = FlowUtils.firstOrNull(entries, this)
            if (value == suspended) {
                return suspended
            }
        }
        val list = value as List<*>?
        val last = list?.lastOrNull { (it as HistoryChange) is UpdatedEntry } as HistoryChange?
        return last is UpdatedEntry
    }

    /**
     * Case 18 makes the same check for DeletedEntry; for example, [CreatedEntry, DeletedEntry]
     * gives true.
     */
    private fun hasDeletedEntry(resumeValue: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val step = label
        val value: Any?
        if (step != 0) {
            if (step != 1) {
                Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                return null
            }
            CoroutineSupport.throwOnFailure(resumeValue)
            value = resumeValue
        } else {
            CoroutineSupport.throwOnFailure(resumeValue)
            val id = result as Long? ?: return false
            val entries = FlowAdapters.asFlow((input as HistorySource).dao.entriesFor(id))
            label = 1
            value = FlowUtils.firstOrNull(entries, this)
            if (value == suspended) {
                return suspended
            }
        }
        val list = value as List<*>?
        val last = list?.lastOrNull { (it as HistoryChange) is DeletedEntry } as HistoryChange?
        return last is DeletedEntry
    }

    /**
     * Case 28 emits one FeedbackState whose support item carries a badge only for a positive
     * FEEDBACK count. Missing counters, no entries, no FEEDBACK item (matched ignoring case), or a
     * count that is null, zero or below all give no badge.
     */
    private fun sendFeedbackSetting(resumeValue: Any?): Any? {
        val collector = result as kotlinx.coroutines.flow.FlowCollector<Any?>
        val suspended = COROUTINE_SUSPENDED
        val step = label
        if (step != 0) {
            if (step != 1) {
                Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                return null
            }
            CoroutineSupport.throwOnFailure(resumeValue)
        } else {
            CoroutineSupport.throwOnFailure(resumeValue)
            val counters = (input as FeedbackSettings).counters
            var count: Number? = null
            if (counters != null) {
                val entries = counters.entries
                if (entries != null) {
                    val feedback = (entries as Iterable<*>).firstOrNull {
                        (it as MenuItemStateDto).type.equals("FEEDBACK", ignoreCase = true)
                    } as MenuItemStateDto?
                    if (feedback != null) {
                        count = feedback.count
                        // The check runs on count.toInt(), so a fractional count such as 0.5
                        // truncates to 0 and drops the badge.
                        if (count == null || count.toInt() <= 0) {
                            count = null
                        }
                    }
                }
            }
            // The badge text is the count truncated to an Int; for example, a count of 3 shows
            // "3", and 2.9 would show "2".
            val badge = if (count != null) CountState(count.toInt().toString()) else null
            val state = FeedbackState(SupportMenuItem(badge))
            result = collector
            label = 1
            if (collector.emit(state, this) == suspended) {
                return suspended
            }
        }
        return Unit
    }

    /**
     * Case 26 shows the captured message in the status holder, waits five seconds, then clears it
     * with null.
     */
    private fun runWithTimeoutReset(resumeValue: Any?): Any? {
        val holder = (result as StatusTrackingController).statusHolder
        val suspended = COROUTINE_SUSPENDED
        val step = label
        if (step != 0) {
            if (step != 1) {
                Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                return null
            }
            CoroutineSupport.throwOnFailure(resumeValue)
        } else {
            CoroutineSupport.throwOnFailure(resumeValue)
            holder.update(input as StatusMessage)
            val pause = 5000L.toDuration(DurationUnit.MILLISECONDS)
            label = 1
            if (SuspendUtils.delayFor(pause, this) == suspended) {
                return suspended
            }
        }
        holder.update(null)
        return Unit
    }

    /**
     * Case 27. Step 0 checks the scope and waits ten seconds before the first fetch. Step 1
     * resumes after a wait and goes into the loop. Step 2 resumes after a fetch and takes the path
     * before the loop again: stop if the scope is inactive, otherwise wait. So fetches run ten
     * seconds apart, and the first one comes ten seconds after the start.
     */
    private fun pollWhileActive(resumeValue: Any?): Any? {
        val scope = result as CoroutineScope
        val suspended = COROUTINE_SUSPENDED
        val step = label
        if (step != 0 && step != 1 && step != 2) {
            Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
            return null
        }
        // Every step checks the resume value first, so a failure passed into any resume, whether
        // from a fetch or a wait, ends polling by throwing.
        CoroutineSupport.throwOnFailure(resumeValue)
        if (step != 1) {
            if (!scope.isActive) {
                return Unit
            }
            val pause = 10000L.toDuration(DurationUnit.MILLISECONDS)
            result = scope
            label = 1
            if (SuspendUtils.delayFor(pause, this) == suspended) {
                return suspended
            }
        }
        // Loads updates every ten seconds while the scope stays active.
        while (true) {
            val controller = input as StatusTrackingController
            val syncService = controller.syncService
            // The cursor is read on every pass, so each fetch asks for updates after its current
            // value; the fetch's own result is not used here.
            val since = controller.cursor.get()
            result = scope
            label = 2
            if (syncService.fetchUpdates(since, UpdateDirection.after, this) == suspended) {
                return suspended
            }
            if (!scope.isActive) {
                return Unit
            }
            val pause = 10000L.toDuration(DurationUnit.MILLISECONDS)
            result = scope
            label = 1
            if (SuspendUtils.delayFor(pause, this) == suspended) {
                return suspended
            }
        }
    }
}
