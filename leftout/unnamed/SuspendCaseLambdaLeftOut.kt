/*
 * The cases of SuspendCaseLambda that nothing in the tree starts (17:45 and 18:00 decisions on mixed
 * switchboards; the started ones are 1 FusedLocationProviderImpl, 2 AboutSource, 3 ApiClient2,
 * 22 KasproWalletTopUpMethodActivity, 28 FlowCollectLambda (back in s23/scl); 9, the about page's version line, is back), moved here
 * verbatim from create, invoke and invokeSuspend: 10 the Google Pay readiness wait, 11 and 13 Play
 * services availability, 15 ktor's engine request, 19 the Java DataStore edit (editPreferences);
 * and those whose types exist nowhere in the tree: 4-5 (ProfileSource),
 * 6 (TextSource), 7 (NoticesSource), 8 (the build summary: BuildInfoSource, BuildSummaryLoaded),
 * 14 (PingClient),
 * 21 (StartupCoordinator's stateStore/refresher, ViewUpdateLambda), 23 (TextUpdater).
 * 24 (the sign-in reset of SuspendingTaskRunner variant 0: only SP 209 builds it, and provider209 is
 * read by nothing; UserProfile/authType/SessionLambda stand nowhere).
 * 4, 5, 6, 8 and 13 went back in s27/lm (their sources and loaded states written in SuspendCaseLambdaTypes.kt).
 * 12 (PromoCodeActivator), 20 (StartupCoordinator.prepare), 25 (ConnectionOwner, with its constructor),
 * 26-27 (StatusTrackingController) and 29 the else (StateDispatcher) went back in s22/scl, 0 (ListenerRegistry/Producer), 16-18 (HistorySource) and 28 (FeedbackSettings) in s23/scl.
 * Left out of the build (see the README's list of pending files).
 */
package unnamed

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import unnamed.AnalyticsTracker as Analytics
import unnamed.ResultUtils as CoroutineSupport
import kotlinx.coroutines.CoroutineScope as ScopeHandle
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
import kotlinx.coroutines.Job as JobHandle
import unnamed.BannerBackground as NoticeBackground
import unnamed.NoBackground as DefaultBackground
import unnamed.PageContentType as BodyKind
import unnamed.PushMessageParams as NoticeDetails
import unnamed.PushShowType.DEFAULT as DefaultNoticeLayout
import unnamed.ChannelType as NoticeType
import unnamed.DialogShower as NoticeQueue
import com.google.firebase.datastorage.JavaDataStorage
import unnamed.GetAboutTextFinished as AboutLoaded
import unnamed.ActivityRouter as RemoteStrings
import unnamed.AppEnvironment as AppBuildInfo
import unnamed.FusedLocationProviderImpl as FusedLocationSource

/**
 * Raised when label holds a value the selected body never assigns.
 */
internal class SuspendCaseLambdaLeftOut(@JvmField val caseId: Int, @JvmField val input: Any?, @JvmField var result: Any?) {
    @JvmField
    var label = 0


    fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation? {
        val caseId = this.caseId
        val input = this.input
        when (caseId) {
            10 -> return SuspendCaseLambda(this.result as GooglePayChecker, input as Context, completion, 10)

            11 -> {
                val lambda = SuspendCaseLambda(input as ServicesAvailabilityChecker, completion, 11)
                lambda.result = value
                return lambda
            }

            15 -> return SuspendCaseLambda(this.result as HttpEngineBase, input as RequestData, completion, 15)

            19 -> return SuspendCaseLambda(this.result as JavaDataStorage, input as Function1<*, *>, completion, 19)
            7 -> {
                val lambda = SuspendCaseLambda(input as NoticesSource, completion, 7)
                lambda.result = value
                return lambda
            }
            14 -> return SuspendCaseLambda(this.result as PingClient, input as String, completion, 14)
            21 -> return SuspendCaseLambda(this.result as StartupCoordinator, input as View, completion, 21)
            23 -> return SuspendCaseLambda(this.result as TextUpdater, input as String, completion, 23)
        }
        return null
    }

    fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseId) {
        }
        return null
    }

    fun invokeSuspend(resumeValue: Any?): Any? {
        when (caseId) {
            10 -> {
                val payments = result as GooglePayChecker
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
                    // A disabled payment setting answers false without building any request or
                    // suspending.
                    if (PaymentChecks.isDisabled(payments.paymentSettings)) {
                        value = false
                    } else {
                        val context = input as Context
                        label = 1
                        val waiter = CancellableWaiter<Any?>(1, this.intercepted())
                        waiter.initCancellability()
                        // Without Play services the answer is false.
                        if (PlayServices.isAvailable(context)) {
                            val config = payments.config
                            val gateway = SuspendUtils.orEmpty(config.lookup("GOOGLE_PAY_GATEWAY"))
                            val merchantId = SuspendUtils.orEmpty(config.lookup("GOOGLE_PAY_GATEWAY_MERCHANT_ID"))
                            val configuredAuthMethods = SuspendUtils.orEmpty(config.lookup("GOOGLE_PAY_ALLOWED_AUTH_METHODS"))
                            // Configured values are inserted verbatim into a JSON array. They must
                            // already be quoted and comma-separated, like the defaults, for
                            // example "\"VISA\", \"MASTERCARD\"".
                            val authMethods = if (configuredAuthMethods.length == 0) "\"PAN_ONLY\", \"CRYPTOGRAM_3DS\"" else configuredAuthMethods
                            val configuredNetworks = SuspendUtils.orEmpty(config.lookup("GOOGLE_PAY_ALLOWED_CARD_NETWORKS"))
                            val cardNetworks = if (configuredNetworks.length == 0) "\"VISA\", \"MASTERCARD\"" else configuredNetworks
                            // Gateway and merchant id are placed inside JSON string quotes without
                            // escaping. A quote in either value changes the structure of the JSON.
                            val requestJson = "{\n  \"allowedPaymentMethods\": [\n    {\n      \"parameters\": {\n        \"allowedAuthMethods\": [\n          %ALLOWED_AUTH_METHODS%\n        ],\n        \"allowedCardNetworks\": [\n          %ALLOWED_CARD_NETWORKS%\n        ]\n      },\n      \"tokenizationSpecification\": {\n        \"parameters\": {\n          \"gateway\": \"%GATEWAY%\",\n          \"gatewayMerchantId\": \"%GATEWAY_MERCHANT_ID%\"\n        },\n        \"type\": \"PAYMENT_GATEWAY\"\n      },\n      \"type\": \"CARD\"\n    }\n  ],\n  \"apiVersion\": 2,\n  \"apiVersionMinor\": 0\n}"
                                .replace("%GATEWAY%", gateway, false)
                                .replace("%GATEWAY_MERCHANT_ID%", merchantId, false)
                                .replace("%ALLOWED_AUTH_METHODS%", authMethods, false)
                                .replace("%ALLOWED_CARD_NETWORKS%", cardNetworks, false)
                            val readyRequest = ReadyToPayRequest()
                            readyRequest.json = requestJson
                            val client = payments.createClient(context)
                            val builder = TaskCalls.builder()
                            builder.methodKey = 23705
                            builder.executor = ReadyToPayCall(readyRequest, 21)
                            // The completion listener resumes the waiter with the readiness
                            // answer; getResult returns the suspension marker until then.
                            client.doRead(0, builder.build()).addOnCompleteListener(ReadyToPayListener(waiter, 1))
                        } else {
                            waiter.resume(false)
                        }
                        value = waiter.getResult()
                    }
                }
                return value
            }

            11 -> {
                val scope = result as ScopeHandle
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
                    val checker = input as ServicesAvailabilityChecker
                    result = scope
                    label = 1
                    val waiter = CancellableWaiter<Any?>(1, this.intercepted())
                    waiter.initCancellability()
                    // Only exceptions thrown while setting up the call land here. Later outcomes
                    // arrive through the cancel, success and failure listeners.
                    val attempt = runCatching {
                        val context = checker.context
                        val client = ServicesClient(context, ApiSettings.defaults, 2)
                        val apiClient = client.apiClient
                        Objects.requireNonNull(client.apiImpl as ApiImpl)
                        val call = PendingApiCall(apiClient, 2)
                        apiClient.dispatcher.enqueue(0, call)
                        val task = CoroutineSupport.toTask(call, ResultConverters.unitConverter)
                            .addOnCanceledListener(CancelListener(scope, waiter, 0))
                        val onSuccess = SuccessHandler(scope, waiter)
                        task.addOnSuccessListener(TaskListenerAdapter(onSuccess, 22))
                            .addOnFailureListener(FailureListener(scope, waiter, 0))
                    }
                    val error = attempt.exceptionOrNull()
                    if (error != null) {
                        AppLog.logError(scope, error)
                        // Cancellation is rethrown after being reported; any other setup error
                        // answers false.
                        if (error is CancellationException) {
                            throw error
                        }
                        waiter.resume(false)
                    }
                    value = waiter.getResult()
                }
                return value
            }

            15 -> {
                val engine = result as HttpEngineBase
                val suspended = COROUTINE_SUSPENDED
                val step = label
                var value: Any?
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
                    // A missing job counts as closed. The request is never sent once the client's
                    // job is inactive.
                    val job = engine.context().get(JobHandle) as JobHandle?
                    if (job?.isActive != true) {
                        throw ClientEngineClosedException("Client already closed")
                    }
                    val request = input as RequestData
                    label = 1
                    value = engine.executeRequest(request, this)
                    if (value == suspended) {
                        value = suspended
                    }
                }
                return value
            }

            19 -> return editPreferences(resumeValue)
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
                    // Only active notices with a non-blank id are shown.
                    if (notice.isActive() && !notice.id.isBlank()) {
                        visible.add(element)
                    }
                }
                val items = visible.map { element ->
                    val notice = element as Notice
                    val details = notice.details
                    val title = notice.title
                    val id = notice.id
                    // A style takes precedence over a body. A notice with neither becomes a plain
                    // item.
                    if (details?.style != null) {
                        val noticeLabel = source.labelFor(notice)
                        val subtitle = details?.subtitle ?: ""
                        var background: NoticeBackground = DefaultBackground
                        val style = details?.style
                        if (style != null) {
                            val fallbackImage = style.fallbackImageUrl
                            val image = style.imageUrl
                            val color = style.color
                            // Background priority is color, then image, then fallback image; blank
                            // values are skipped.
                            if (color != null && !color.isBlank()) {
                                // parseColor throws IllegalArgumentException on an unknown color
                                // string, which keeps the default background.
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
                        // Non-blank content wins over a non-blank url. If both are blank the kind
                        // is Empty and the text is "".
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
                result = null
                label = 2
                if (collector.emit(loaded, this) == suspended) {
                    return suspended
                }
                return Unit
            }
            14 -> return checkPingResponse(resumeValue)
            21 -> return waitForViewAndUpdate(resumeValue)
            23 -> return updateWithString(resumeValue)
        }
        return null
    }

    /**
     * Rejects a nested edit through the storage's editInProgress flag. The flag is set before the
     * callback runs and is cleared on every exit: normal return, a failure delivered on resume, a
     * throw while starting, or a result that does not cast.
     */
    private fun editPreferences(resumeValue: Any?): Any? {
        val storage = result as JavaDataStorage
        val editing = storage.editInProgress
        val suspended = COROUTINE_SUSPENDED
        val step = label
        var value = resumeValue
        if (step != 0) {
            if (step != 1) {
                Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
                return null
            }
            try {
                CoroutineSupport.throwOnFailure(value)
            } catch (e: Throwable) {
                // A failure delivered with the resumed value must also clear the flag, or every
                // later edit would be rejected.
                editing.set(false)
                throw e
            }
        } else {
            CoroutineSupport.throwOnFailure(value)
            val current = editing.get()
            // Only a stored true counts as editing; false or null lets the edit start.
            if (current == true) {
                Failures.throwIllegalState("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                return null
            }
            // The flag is set before dispatching, so an edit() started inside the callback sees
            // true and fails instead of waiting.
            editing.set(true)
            try {
                val dispatcher = storage.dispatcher
                val block = EditLambda(input as Function1<*, *>, null)
                label = 1
                value = ContextRunner.runIn(dispatcher, block, this)
                if (value == suspended) {
                    return suspended
                }
            } catch (e: Throwable) {
                editing.set(false)
                throw e
            }
        }
        val preferences: StoredPreferences
        try {
            preferences = value as StoredPreferences
        } catch (e: Throwable) {
            editing.set(false)
            throw e
        }
        editing.set(false)
        return preferences
    }

    /**
     * Pings on the IO dispatcher. A 2xx status clears the pending target and hands the response to
     * handleResponse. A 3xx status throws PingRedirectException with the code and the Location
     * value. Every other status or failure returns null.
     */
    private fun checkPingResponse(resumeValue: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val step = label
        if (step != 0 && step != 1) {
            Failures.throwIllegalState(RESUME_BEFORE_INVOKE)
            return null
        }
        if (step == 0) {
            CoroutineSupport.throwOnFailure(resumeValue)
        }
        var value = resumeValue
        val failure: Throwable = try {
            if (step == 1) {
                CoroutineSupport.throwOnFailure(value)
            } else {
                val client = result as PingClient
                val address = input as String
                // Port and host fall back to the current endpoint of the config store only when
                // pendingTarget or its field is null. Either value can still end up null.
                val port: Int? = client.pendingTarget?.port
                    ?: (client.configProvider.get() as HostConfigHolder).store.current().endpoint?.port
                val host: String? = (result as PingClient).pendingTarget?.host
                    ?: ((result as PingClient).configProvider.get() as HostConfigHolder).store.current().endpoint?.host
                // Status code and location come only from pendingTarget and have no fallback.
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
            // A missing status counts as 0, which matches neither range and so returns null.
            val code = response.statusCode() ?: 0
            if (code in 200..299) {
                (result as PingClient).pendingTarget = PingTarget(null, null, null, null)
                return (result as PingClient).handleResponse(response)
            }
            if (code in 300..399) {
                throw PingRedirectException(code, response.location())
            }
            // A bare Exception is thrown only to reach the catch, which turns it into null.
            throw Exception()
        } catch (e: Throwable) {
            // Catches any Throwable, including a failure delivered on resume at step 1. A failure
            // delivered at step 0 is thrown before the try and propagates.
            e
        }
        // Only redirects are passed on; any other failure yields null.
        if (failure is PingRedirectException) {
            throw failure
        }
        return null
    }

    /**
     * If the first startup state is null or IdlePhase, runs ViewUpdateLambda variant 0 on main and
     * ends (label 2). Otherwise it waits 1000 ms (label 3), calls refresh (label 4), then runs
     * variant 1 on main (label 5).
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
        // Labels 2 and 5 follow the last call, so resuming there only checks for a failure.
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
                val states = (coordinator.stateStore as StartupStateStore).observeState()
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
            // 1000 milliseconds, a one-second pause before refreshing.
            val pause = 1000L.toDuration(DurationUnit.MILLISECONDS)
            label = 3
            if (SuspendUtils.delayFor(pause, this) == suspended) {
                return suspended
            }
        } else if (step == 3) {
            CoroutineSupport.throwOnFailure(resumeValue)
        }
        // Reached from the wait path and from label 3. Label 4 means refresh has already returned,
        // so only the final view update remains.
        if (step != 4) {
            val refresher = coordinator.refresher as SyncService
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
}

// (s7-misc) case 1's settings check over play-services internals (CancellableWaiter, LocationSettingsClient,
// TaskCalls, SettingsCheckCall, TaskListenerAdapter); the case now calls checkLocationSettings on the public API
                    val source = input as FusedLocationSource
                    val context = source.context
                    result = scope
                    label = 1
                    val waiter = CancellableWaiter<Any?>(1, this.intercepted())
                    waiter.initCancellability()
                    // Without fine-location permission the outcome carries the "[0]" check
                    // failure. With location disabled it carries "[4]". Only when both pass is a
                    // settings check started.
                    if (!context.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION")) {
                        waiter.resume(LocationOutcome(Exception("FusedLocationProvider: Check failed [0]"), null))
                    } else if (LocationChecks.isLocationEnabled(context)) {
                        val client: GoogleApiBase = LocationSettingsClient(
                            context,
                            null,
                            LocationApis.settingsApi,
                            ApiOptionsDefaults.noOptions,
                            ApiSettings.defaults,
                        )
                        // The list stays empty when the source has no location request; the
                        // settings check still runs.
                        val requests = ArrayList<LocationRequest>()
                        val request = source.locationRequest
                        if (request != null) {
                            requests.add(request)
                        }
                        val query = LocationSettingsQuery(requests, false, false)
                        val builder = TaskCalls.builder()
                        builder.executor = SettingsCheckCall(query, 25)
                        builder.methodKey = 2426
                        client.doRead(0, builder.build()).addOnCompleteListener(TaskListenerAdapter(scope, waiter))
                    } else {
                        waiter.resume(LocationOutcome(Exception("FusedLocationProvider: Check failed [4]"), null))
                    }
                    // The waiter resumes this continuation once. getResult gives the outcome
                    // directly if it was already resumed, as in both failure branches, and the
                    // suspension marker otherwise.
                    value = waiter.getResult()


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
            // Only "manual" and "cached_auth" profiles run the session lambda. Other types end
            // without suspending.
            if (profile.authType == "manual" || profile.authType == "cached_auth") {
                val manager = input as AuthSessionManager
                val context = manager.workContext
                val block = SessionLambda(manager, null, 14)
                result = null
                label = 1
                if (CoroutineLauncher.withContext(context, block, this) == suspended) {
                    return suspended
                }
            }
        }
        return Unit
    }
            24 -> {
                val lambda = SuspendCaseLambda(input as AuthSessionManager, completion, 24)
                lambda.result = value
                return lambda
            }
            24 -> return (create(p1 as UserProfile, p2 as CoroutineContinuation) as SuspendCaseLambda).invokeSuspend(Unit)
            24 -> return resetAuthIfManual(resumeValue)
}
