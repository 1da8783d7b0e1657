package unnamed

import kotlin.Result
import unnamed.SuspendLambdaBase as SuspendLambda
import unnamed.GetBooleanSystemParameterUseCase as FeatureConfig
import unnamed.LoginResponseDto as StoredProfile
import unnamed.ActivityResultLauncher2 as IntentLauncher
import unnamed.NetworkRouter as ApiClient
import unnamed.HostResolver as UrlResolver
import unnamed.HostResolverImpl as UrlResolverImpl
import unnamed.HttpResponse as ApiResponse
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.priravik.feature.app_launcher_icon.ChangeIconInitializer.ChangeIconBackgroundWorker
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.asStateFlow
import com.priravik.analytics.data.models.PriravikAnalyticsConfig

/**
 * Suspend blocks for the map screens, the launcher icon work, place info loading, image caching,
 * intent launching, analytics start-up and template saving. [caseId] selects the block and
 * [label] holds the point at which a suspended block resumes.
 */
@Suppress("UNCHECKED_CAST")
class AddressSearchCoroutine private constructor(
    @JvmField val caseId: Int,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    /**
     * Starts at 0 for a fresh run. Each suspension point sets its own value before the suspending
     * call, so the next invokeSuspend continues right after that call. A value the current block
     * does not expect throws IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    // Captured values and values kept across suspension points.
    @JvmField
    var captured: Any? = null

    @JvmField
    var argument: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var owner: Any? = null

    @JvmField
    var saved: Any? = null

    @JvmField
    var pending: Any? = null

    @JvmField
    var receiver: Any? = null

    /**
     * caseId 2. create stores the scope in argument.
     */
    constructor(scheduler: ChangeIconScheduler, completion: Continuation<Any?>?) : this(2, completion) {
        this.extra = scheduler
    }

    /**
     * Used by caseId 7 and 8. captured, argument and extra mean different things in each.
     */
    constructor(
        intentBuilder: IntentBuilder,
        activity: FragmentActivity,
        captured: Any?,
        argument: Any?,
        extra: Any?,
        completion: Continuation<Any?>?,
        caseId: Int,
    ) : this(caseId, completion) {
        this.receiver = intentBuilder
        this.owner = activity
        this.captured = captured
        this.argument = argument
        this.extra = extra
    }

    /**
     * Used by caseId 3 and 10.
     */
    constructor(
        owner: Any?,
        captured: Any?,
        argument: Any?,
        extra: Any?,
        completion: Continuation<Any?>?,
        caseId: Int,
    ) : this(caseId, completion) {
        this.owner = owner
        this.captured = captured
        this.argument = argument
        this.extra = extra
    }

    /**
     * caseId 9. create stores the scope in captured.
     */
    constructor(analytics: AnalyticsClient, params: Map<*, *>, completion: Continuation<Any?>?) : this(9, completion) {
        this.argument = analytics
        this.extra = params
    }

    /**
     * Builds a fresh instance for the same caseId and copies the captured fields into it. For
     * cases 1, 2, 6 and 9, the incoming value is kept in the field that block later reads as its
     * CoroutineScope: receiver, argument, owner and captured respectively.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val created = when (caseId) {
            2 -> AddressSearchCoroutine(extra as ChangeIconScheduler, continuation).also { it.argument = value }
            7 -> AddressSearchCoroutine(
                receiver as IntentBuilder,
                owner as FragmentActivity,
                captured as RequestCode,
                argument as IntentLauncher?,
                extra as LaunchListener,
                continuation,
                7,
            )
            8 -> AddressSearchCoroutine(
                receiver as IntentBuilder,
                owner as FragmentActivity,
                captured as IntentLauncher?,
                argument as LaunchListener,
                extra as String?,
                continuation,
                8,
            )
            3 -> AddressSearchCoroutine(owner as Int?, captured as Double?, argument as Double?, extra as PlaceInfoRepository, continuation, 3)
            9 -> AddressSearchCoroutine(argument as AnalyticsClient, extra as Map<*, *>, continuation).also { it.captured = value }
            else -> throw NoWhenBranchMatchedException()
        }
        return created as Continuation<Unit>
    }

    /**
     * Every call runs on a new copy from create, so concurrent invocations never share label or
     * the fields saved across suspension.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as AddressSearchCoroutine).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        return when (caseId) {
            2 -> {
                val coroutineScope = argument as CoroutineScope
                lateinit var requestBuilder: OneTimeWorkRequest.Builder
                lateinit var entries: Array<Pair<String, Boolean>?>
                lateinit var loginKey: String
                lateinit var scheduler: ChangeIconScheduler
                var storedProfile: Any? = null
                var failure: Throwable? = null
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        scheduler = extra as ChangeIconScheduler
                        try {
                            requestBuilder = OneTimeWorkRequest.Builder(ChangeIconBackgroundWorker::class.java)
                            entries = arrayOfNulls(2)
                            val profileFlow = (scheduler.profileRepository.value as ProfileRepository).profile()
                            argument = coroutineScope
                            pending = scheduler
                            saved = entries
                            // The key string is parked with the other values because loginKey is
                            // only assigned once the profile is available.
                            receiver = "extraHasLogin"
                            owner = entries
                            captured = requestBuilder
                            label = 1
                            storedProfile = suspend { profileFlow.firstOrNull() }.startCoroutineUninterceptedOrReturn(this)
                            if (storedProfile === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            loginKey = "extraHasLogin"
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    1 -> {
                        requestBuilder = captured as OneTimeWorkRequest.Builder
                        entries = owner as Array<Pair<String, Boolean>?>
                        loginKey = receiver as String
                        scheduler = pending as ChangeIconScheduler
                        try {
                            ResultUtils.throwOnFailure(result)
                            storedProfile = result
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val outcome: Result<Any?> = if (failure != null) {
                    Result.failure(failure)
                } else {
                    try {
                        // The login flag is true only when a stored profile exists and hr3.i gives
                        // a non-null value for it.
                        val profile = (storedProfile as StoredProfile?)?.let { toProfile(it) }
                        entries[0] = Pair(loginKey, profile != null)
                        // The icon flag defaults to false when the config lacks
                        // "SHOW_PROMOCODE_APP_ICON".
                        val iconEnabled = (scheduler.featureConfig.value as FeatureConfig).getBoolean("SHOW_PROMOCODE_APP_ICON", false)
                        entries[1] = Pair("extraChangeIconEnabled", iconEnabled)
                        val dataBuilder = Data.Builder()
                        for (entry in entries) {
                            // Both slots are filled above, so the non-null assertion holds.
                            dataBuilder.putBoolean(entry!!.first, entry.second)
                        }
                        val inputData = dataBuilder.build()
                        requestBuilder.setInputData(inputData)
                        requestBuilder.setInitialDelay(1L, TimeUnit.MINUTES)
                        val workRequest = requestBuilder.build()
                        // Work is submitted under the fixed name "CHANGE_ICON_WORK_NAME" with the
                        // REPLACE policy.
                        Result.success(WorkManager.getInstance(scheduler.context).enqueueUniqueWork("CHANGE_ICON_WORK_NAME", ExistingWorkPolicy.REPLACE, workRequest))
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                }
                val error = outcome.exceptionOrNull()
                if (error != null) {
                    // Cancellation is rethrown so the coroutine still cancels. Any other error
                    // goes to eaa.u and the block returns Unit.
                    if (error is CancellationException) throw error
                    AppLog.logError(coroutineScope, error)
                }
                Unit
            }
            3 -> {
                val repository = extra as PlaceInfoRepository
                val longitude = argument as Double?
                val latitude = captured as Double?
                val response: Any?
                if (label == 2) {
                    ResultUtils.throwOnFailure(result)
                    response = result
                } else {
                    val apiClient: ApiClient
                    val method: HttpMethod
                    val params: MutableMap<String, String>
                    val url: Any?
                    when (label) {
                        0 -> {
                            params = LinkedHashMap<String, String>().also { ResultUtils.throwOnFailure(result) }
                            val placeId = owner as Int?
                            if (placeId != null) {
                                params["placeId"] = placeId.toString()
                            }
                            // A zero coordinate is treated as missing, and the pair is only sent
                            // when both are non-null and non-zero. For example, lat 55.75 with lon
                            // 0.0 sends neither.
                            if (latitude != null && latitude != 0.0 && longitude != null && longitude != 0.0) {
                                params["lat"] = latitude.toString()
                                params["lon"] = longitude.toString()
                            }
                            apiClient = repository.apiClient.value as ApiClient
                            method = HttpMethod.GET
                            val urlResolver = repository.urlResolver.value as UrlResolver
                            val path = Endpoints.placeInfo.path as String
                            pending = params
                            saved = apiClient
                            receiver = method
                            label = 1
                            url = (urlResolver as UrlResolverImpl).resolve(path, this)
                            if (url === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                        1 -> {
                            method = receiver as HttpMethod
                            apiClient = saved as ApiClient
                            params = pending as MutableMap<String, String>
                            ResultUtils.throwOnFailure(result)
                            url = result
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    val request = Request2(method, url as String, params, headers = Endpoints.placeInfo.headers as Map<String, String>)
                    pending = null
                    saved = null
                    receiver = null
                    label = 2
                    response = apiClient.execute(request, 0, this)
                    if (response === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                val apiResponse = response as ApiResponse
                // A body that fails to parse is passed to eaa.u and treated as null. That case, or
                // any other failure here, ends in PlaceInfo(status = -1), so the caller always
                // gets a non-null value.
                val parsed: Result<Any?> = try {
                    val body = apiResponse.body
                    val decoded: Result<Any?> = try {
                        Result.success(GsonHelper.gson.fromJson<Any?>(body, PlaceInfoType().type))
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                    decoded.exceptionOrNull()?.let { AppLog.logError(GsonHelper.INSTANCE, it) }
                    Result.success(decoded.getOrNull())
                } catch (e: Throwable) {
                    Result.failure(e)
                }
                (parsed.getOrNull() as PlaceInfo?) ?: PlaceInfo(status = -1)
            }
            7 -> {
                val intentBuilder = receiver as IntentBuilder
                val requestCode = (captured as RequestCode).value
                val intent: Intent
                val extras: Any?
                val launchIntent: Intent
                // Label 2 resumes after buildExtras. pending and saved both hold the same intent,
                // so both are restored.
                if (label == 2) {
                    intent = saved as Intent
                    launchIntent = pending as Intent
                    ResultUtils.throwOnFailure(result)
                    extras = result
                } else {
                    val created: Any?
                    when (label) {
                        0 -> {
                            ResultUtils.throwOnFailure(result)
                            label = 1
                            created = intentBuilder.createIntent(owner as FragmentActivity, this)
                            if (created === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                        1 -> {
                            ResultUtils.throwOnFailure(result)
                            created = result
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    intent = created as Intent
                    pending = intent
                    saved = intent
                    label = 2
                    extras = intentBuilder.buildExtras(requestCode, null, this)
                    if (extras === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    launchIntent = intent
                }
                // The listener is notified even when no launcher was given and nothing was
                // launched.
                intent.putExtras(extras as Bundle)
                (argument as IntentLauncher?)?.launch(launchIntent)
                (extra as LaunchListener).onLaunched(requestCode, null)
                Unit
            }
            8 -> {
                val intentBuilder = receiver as IntentBuilder
                val intent: Intent
                val extras: Any?
                val launchIntent: Intent
                if (label == 2) {
                    intent = saved as Intent
                    launchIntent = pending as Intent
                    ResultUtils.throwOnFailure(result)
                    extras = result
                } else {
                    val created: Any?
                    when (label) {
                        0 -> {
                            ResultUtils.throwOnFailure(result)
                            label = 1
                            created = intentBuilder.createIntent(owner as FragmentActivity, this)
                            if (created === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                        1 -> {
                            ResultUtils.throwOnFailure(result)
                            created = result
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    intent = created as Intent
                    pending = intent
                    saved = intent
                    label = 2
                    extras = intentBuilder.buildExtras(0, null, this)
                    if (extras === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    launchIntent = intent
                }
                // This variant always uses request code 0 and passes the extra string to the
                // listener.
                intent.putExtras(extras as Bundle)
                (captured as IntentLauncher?)?.launch(launchIntent)
                (argument as LaunchListener).onLaunched(0, extra as String?)
                Unit
            }
            9 -> initializeAnalytics(result)
            else -> Unit
        }
    }

    /**
     * Loads the analytics configuration, applies it, starts the session and installs the crash
     * handler; every failure is reported and clears the session.
     */
    private fun initializeAnalytics(result: Any?): Any? {
        val params = extra as Map<*, *>
        val analytics = argument as AnalyticsClient
        var client = analytics
        var reportParams: Map<*, *>? = params
        var hostProvider: HostProvider? = null
        var config: PriravikAnalyticsConfig? = null
        val step: Int
        when (label) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                step = 0
            }
            1 -> {
                hostProvider = receiver as HostProvider?
                reportParams = saved as Map<*, *>
                client = pending as AnalyticsClient
                step = 1
            }
            2 -> {
                config = owner as PriravikAnalyticsConfig
                reportParams = saved as Map<*, *>
                client = pending as AnalyticsClient
                step = 2
            }
            3, 4 -> {
                reportParams = saved as Map<*, *>
                client = pending as AnalyticsClient
                step = label
            }
            5 -> {
                client = pending as AnalyticsClient
                step = 5
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val outcome: Result<Unit> = try {
            var value: Any? = result
            var current = step
            var rejected = false
            // The resumed result is checked only on resumption, since at step 0 it holds the
            // initial value.
            if (current != 0) {
                ResultUtils.throwOnFailure(result)
            }
            run steps@{
                if (current == 0) {
                    val logger = timber.log.Timber.Forest
                    logger.tag("PriravikAnalytics")
                    logger.d("Initialize analytics...")
                    // The host provider is computed before loading the config and parked in
                    // receiver, because it is installed only after a non-null config arrives.
                    hostProvider = (client.configRepository as ConfigRepositoryImpl).settings.hostSource.asStateFlow()
                    val repository = client.configRepository
                    captured = null
                    pending = client
                    saved = reportParams
                    receiver = hostProvider
                    label = 1
                    value = (repository as ConfigRepositoryImpl).loadConfig(this)
                    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    current = 1
                }
                if (current == 1) {
                    val loaded = value as PriravikAnalyticsConfig?
                    if (loaded == null) {
                        val logger = timber.log.Timber.Forest
                        logger.tag("PriravikAnalytics")
                        logger.d("AnalyticsConfig must be not null")
                        logger.tag("PriravikAnalytics")
                        logger.e("Failed to initialize analytics [1]")
                        client.notifyInitResult(reportParams, null)
                        val session = client.session
                        session.currentUser = null
                        session.currentDevice = null
                        session.currentSession = null
                        return@steps
                    }
                    config = loaded
                    val holder = client.hostHolder
                    captured = null
                    pending = client
                    saved = reportParams
                    receiver = null
                    owner = loaded
                    label = 2
                    holder.provider = hostProvider
                    val logger = timber.log.Timber.Forest
                    logger.tag("PriravikAnalytics")
                    logger.d("Analytics host provider saved")
                    current = 2
                }
                if (current == 2) {
                    val applier = client.configApplier
                    captured = null
                    pending = client
                    saved = reportParams
                    receiver = null
                    owner = null
                    label = 3
                    value = applier.apply(config as PriravikAnalyticsConfig, this)
                    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    current = 3
                }
                if (current == 3) {
                    // A config that applies with false marks the run as rejected, and the session
                    // is not started.
                    if (!(value as Boolean)) {
                        rejected = true
                        return@steps
                    }
                    val session = client.session
                    captured = null
                    pending = client
                    saved = reportParams
                    receiver = null
                    owner = null
                    label = 4
                    value = session.start(this)
                    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    current = 4
                }
                if (current == 4) {
                    // A session that fails to start marks the run as rejected, and the queue is
                    // not flushed.
                    if (!(value as Boolean)) {
                        rejected = true
                        return@steps
                    }
                    val queue = client.eventQueue
                    captured = null
                    pending = client
                    saved = null
                    receiver = null
                    owner = null
                    label = 5
                    if (queue.flush(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // The crash handler is installed only after every step has succeeded. It is given
                // the handler it replaces.
                val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler(AnalyticsCrashHandler(client, previousHandler))
            }
            // Rejection is reported with reportParams and also clears the current user, device and
            // session.
            if (rejected) {
                val logger = timber.log.Timber.Forest
                logger.tag("PriravikAnalytics")
                logger.e("Failed to initialize analytics [2]")
                client.notifyInitResult(reportParams, null)
                val session = client.session
                session.currentUser = null
                session.currentDevice = null
                session.currentSession = null
            }
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // A thrown error is reported with the original params and client. The session is cleared
        // before cancellation is rethrown, so cleanup also happens when the run is cancelled.
        val error = outcome.exceptionOrNull()
        if (error != null) {
            val logger = timber.log.Timber.Forest
            logger.tag("PriravikAnalytics")
            logger.e("Failed to initialize analytics [3] $error")
            analytics.notifyInitResult(params, error)
            val session = analytics.session
            session.currentUser = null
            session.currentDevice = null
            session.currentSession = null
            logger.e(error)
            if (error is CancellationException) throw error
        }
        return Unit
    }
}

// Case 3's continuation-passing calls over the suspend API: the request's host, then the request.
private fun UrlResolverImpl.resolve(path: String, c: Continuation<Any?>): Any? =
    suspend { queryHostCandidate(path) }.startCoroutineUninterceptedOrReturn(c)

private fun ApiClient.execute(request: Request2, retries: Int, c: Continuation<Any?>): Any? =
    suspend { executeWithRetry(request, retries) }.startCoroutineUninterceptedOrReturn(c)

// Case 9's (s27/oa): the host provider is the settings' host source made read-only (hl1.b = asStateFlow, as in
// SuspendActionContinuation and WebCaptchaInterceptor's state reads).
private typealias HostProvider = kotlinx.coroutines.flow.StateFlow<*>
