/*
 * The cases of SuspendCaseLambda that nothing in the tree starts (17:45 and 18:00 decisions on mixed
 * switchboards; the started ones are 1 FusedLocationProviderImpl, 2 AboutSource, 3 ApiClient2,
 * 22 KasproWalletTopUpMethodActivity, 28 FlowCollectLambda (back); 9, the about page's version line, is back), moved here
 * verbatim from create, invoke and invokeSuspend: 10 the Google Pay readiness wait, 11 and 13 Play
 * services availability, 15 ktor's engine request, 19 the Java DataStore edit (editPreferences);
 * and those whose types exist nowhere in the tree: 4-5 (ProfileSource),
 * 6 (TextSource), 7 (NoticesSource), 8 (the build summary: BuildInfoSource, BuildSummaryLoaded),
 * 14 (PingClient),
 * 21 (StartupCoordinator's stateStore/refresher, ViewUpdateLambda), 23 (TextUpdater).
 * 24 (the sign-in reset of SuspendingTaskRunner variant 0: only SP 209 builds it, and provider209 is
 * read by nothing; UserProfile/authType/SessionLambda stand nowhere).
 * 4, 5, 6, 8 and 13 went back (their sources and loaded states written in SuspendCaseLambdaTypes.kt),
 * 7, 14, 21, 23 and 24 (SuspendCaseLambdaNoticeTypes.kt), 11 (over the public NodeClient;
 * its inlined internals stay below).
 * 12 (PromoCodeActivator), 20 (StartupCoordinator.prepare), 25 (ConnectionOwner, with its constructor),
 * 26-27 (StatusTrackingController) and 29 the else (StateDispatcher) went back, 0 (ListenerRegistry/Producer), 16-18 (HistorySource) and 28 (FeedbackSettings).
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

            15 -> return SuspendCaseLambda(this.result as HttpEngineBase, input as RequestData, completion, 15)

            19 -> return SuspendCaseLambda(this.result as JavaDataStorage, input as Function1<*, *>, completion, 19)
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

            // 11's inlined call (play-services-wearable 20.0.1's NodeClient (internal.zzhy) over NodeApi
            // (zzhq): asGoogleApiClient(), the api's null check, its ApiMethodImpl enqueued (doRead),
            // PendingResultUtil.toTask with the result converter) and the kotlinx waiter; case 11 is back in
            // SuspendCaseLambda over the public Wearable.getNodeClient(context).localNode:
            //     val waiter = CancellableWaiter<Any?>(1, this.intercepted())
            //     waiter.initCancellability()
            //     val client = ServicesClient(context, ApiSettings.defaults, 2)
            //     val apiClient = client.apiClient
            //     Objects.requireNonNull(client.apiImpl as ApiImpl)
            //     val call = PendingApiCall(apiClient, 2)
            //     apiClient.dispatcher.enqueue(0, call)
            //     val task = CoroutineSupport.toTask(call, ResultConverters.unitConverter)
            //     value = waiter.getResult()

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
}

// case 1's settings check over play-services internals (CancellableWaiter, LocationSettingsClient,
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


}
