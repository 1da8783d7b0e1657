/*
 * The constructors and members of CallbackAdapter2 that nothing in the tree builds (only kinds 5
 * PriceTextAccentButton, 6 ProfileFragmentCallback, 10 ServiceProvider3, 14 TimePicker and 17
 * ViewImageCallback are built), moved here verbatim (17:45 decision on mixed switchboards) with
 * the supertypes only they implement: wallet and callback binder calls, Firebase Auth token,
 * sign-up error and reCAPTCHA callbacks, DataStore corruption, swipe-dismiss, the Play services
 * package lookup, Performance trace metrics, gms status completion, Crashlytics rollouts,
 * measurement logging, RecyclerView child removal, and the insets / int-array / list
 * constructors. Left out of the build (see the README's list of pending files).
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.view.View
import androidx.datastore.core.CorruptionException
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.perf.metrics.Trace
import com.priravik.feature.chat.live_chat.ui.ViewImageActivity
import com.priravik.feature.widget.PriceTextAccentButton
import com.priravik.priravik.feature.main.trips.TripsFragment
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.ui.fragments.TimePicker
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Each instance pairs one untyped target with a kind number, and every method casts target to the
 * one type it needs, so calling a method on an instance whose target has another type fails with
 * ClassCastException. Only accept and the byte constructor read kind; the other methods ignore it.
 */
internal class CallbackAdapter2LeftOut(val target: Any, val kind: Int) : CorruptionCallback, javax.inject.Provider<Any>,
    DismissCommand, RemoteCallHandler, TokenCallback, OnCompleteListener<Any?>, OnFailureListener {

    /**
     * The target depends on kind alone: 28 gets an AtomicBoolean starting false, and every other
     * kind gets a new empty ArrayList, the type that snapshot and replaceRolloutAssignments cast
     * target to.
     */
    constructor(marker: Byte, kind: Int) : this(if (kind == 28) AtomicBoolean(false) else ArrayList<Any?>(), kind)

    /**
     * Chooses the controller by API level: on 30 or higher an InsetsControllerApi30 is built and
     * its view field set to the same view, while lower levels get InsetsControllerLegacy; both
     * paths use kind 12.
     */
    constructor(view: View) : this(
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = InsetsControllerApi30(view, 4)
            controller.view = view
            controller
        } else {
            InsetsControllerLegacy(view, 4)
        },
        12
    )

    /**
     * The array is zero-filled with the given length and the kind is 0; a negative size makes
     * IntArray throw NegativeArraySizeException before the primary constructor runs.
     */
    constructor(size: Int) : this(IntArrayBox.of(IntArray(size)), 0)

    override fun onTokenResult(response: AuthResponse) {
        // Any AuthResponse that is not a TokenResponse throws here, so the callback never hears of
        // it.
        val tokenResponse = response as TokenResponse
        (target as AuthCallbacks).onTokenReceived(tokenResponse.token)
    }

    override fun accept(client: Any, completion: Any) {
        // Kind 18 sends a request over a plain binder, 19 sends one with a callback binder
        // attached, and every other kind takes the wallet payment path; completion is cast to a
        // TaskCompletionSource in each branch.
        when (kind) {
            18 -> {
                val source = completion as TaskCompletionSource<Any?>
                val proxy: RemoteProxy = (client as RemoteApiClient).getService() as OnewayServiceProxy
                val request = target as ServiceRequest
                val parcel = Parcel.obtain()
                // The interface token goes first, and the 1 before the request follows the usual
                // parcel convention for a non-null parcelable; the remote side reads the fields in
                // exactly this order.
                parcel.writeInterfaceToken(proxy.descriptor)
                parcel.writeInt(1)
                request.writeToParcel(parcel, 0)
                try {
                    // No reply parcel is passed, and the finally returns the parcel to the pool
                    // even when transact throws.
                    proxy.remote.transact(1, parcel, null, 1)
                } finally {
                    parcel.recycle()
                }
                // The source is completed only after transact returns; an exception from transact
                // leaves it uncompleted and propagates to the caller.
                source.setResult(null)
            }
            19 -> {
                val request = target as CallbackRequest
                val serviceClient: BaseServiceClient = client as CallbackServiceClient
                val source = completion as TaskCompletionSource<Any?>
                // Unlike kind 18, this branch does not complete source itself but hands it to the
                // callback binder written into the parcel below, so completing it rests with that
                // callback.
                val callback = TaskResultCallback(2, source)
                val proxy: RemoteProxy = serviceClient.getService() as CallbackServiceProxy
                val parcel = proxy.obtainData()
                parcel.writeStrongBinder(callback)
                ParcelWriter.writeParcelable(parcel, request)
                proxy.transactOneway(3, parcel)
            }
            else -> {
                val source = completion as TaskCompletionSource<Any?>
                val walletClient = client as WalletServiceClient
                val request = target as PaymentRequest
                val bundle: Bundle = walletClient.createBaseBundle()
                // The flag is put in the bundle before the bundle is written, so it travels with
                // the request.
                bundle.putBoolean("com.google.android.gms.wallet.EXTRA_USING_AUTO_RESOLVABLE_RESULT", true)
                val callback = PaymentDataCallback(1, source)
                try {
                    val proxy = walletClient.getService() as OwServiceProxy
                    val parcel = Parcel.obtain()
                    parcel.writeInterfaceToken("com.google.android.gms.wallet.internal.IOwService")
                    parcel.writeInt(1)
                    request.writeToParcel(parcel, 0)
                    // Order on the wire is the token, a marker and the request, a marker and the
                    // bundle, then the callback binder; changing it breaks the remote side's
                    // reading.
                    parcel.writeInt(1)
                    bundle.writeToParcel(parcel, 0)
                    parcel.writeStrongBinder(callback)
                    try {
                        proxy.remote.transact(19, parcel, null, 1)
                    } finally {
                        parcel.recycle()
                    }
                } catch (e: RemoteException) {
                    // A RemoteException from getService or transact lands here after the inner
                    // finally has already recycled the parcel, and it is reported as
                    // RESULT_INTERNAL_ERROR with no data to the same callback object.
                    Log.e("WalletClientImpl", "RemoteException getting payment data", e)
                    callback.onResult(Status.RESULT_INTERNAL_ERROR, null)
                }
            }
        }
    }

    /**
     * The unchecked cast means a target that is not a one-argument function fails here; whatever
     * the function returns or throws passes straight to the caller.
     */
    override fun onCorruption(e: CorruptionException): Any? {
        return (target as Function1<CorruptionException, Any?>).invoke(e)
    }

    override fun dismissView(view: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        // When the behavior refuses the view, nothing is moved and false is returned.
        val canDismiss = behavior.canSwipeDismissView(view)
        var isRtl = false
        if (canDismiss) {
            if (view.layoutDirection == 1) {
                isRtl = true
            }
            val direction = behavior.e
            // Slides the view off by one full width: leftward when direction is 0 in RTL or 1 in
            // LTR, and rightward otherwise. For example, width 300 with direction 0 in LTR gives
            // +300.
            val offset = if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width
            view.offsetLeftAndRight(offset)
            view.alpha = 0.0f
            val dismissListener = behavior.b
            // The listener is told only after the view has been moved and made transparent; a null
            // listener is skipped.
            if (dismissListener != null) {
                dismissListener.onDismiss(view)
            }
            return true
        }
        return false
    }

    override fun get(): Any {
        val context = (target as ContextHolder).context as Context
        // Queries the package manager on every call, with nothing cached. A found package yields a
        // PresentValue holding its ApplicationInfo, and a missing one yields AbsentValue.INSTANCE.
        return try {
            val applicationInfo: ApplicationInfo =
                context.packageManager.getApplicationInfo("com.google.android.gms", 0)
            PresentValue(Objects.requireNonNull(applicationInfo))
        } catch (e: PackageManager.NameNotFoundException) {
            AbsentValue.INSTANCE
        }
    }

    /**
     * Builds one message from the trace in this order: name, start, a duration worked out from the
     * trace's stored values, counters, nested subtraces, attributes, then sessions.
     */
    fun toMetric(): TraceMetricMessage {
        val builder = TraceMetricMessage.newBuilder()
        builder.setName((target as Trace).d)
        builder.setStartMicros((target as Trace).B.a)
        val trace = target as Trace
        builder.setDurationMicros(trace.B.c(trace.C))
        for (counter in (target as Trace).e.values as Collection<CounterEntry>) {
            val name = counter.name
            // The counter's current value goes first and its name second, matching putCounter's
            // parameter order.
            builder.putCounter(counter.count.get(), name)
        }
        val subtraces = (target as Trace).t
        if (!subtraces.isEmpty()) {
            val size = subtraces.size
            var i = 0
            while (i < size) {
                val item = subtraces.get(i)
                i++
                val subtrace = item as Trace
                // Each subtrace is wrapped in a new adapter with kind 15 and converted the same
                // way, so nesting in the message mirrors the nesting of the traces, one recursion
                // level per level.
                builder.addSubtrace(CallbackAdapter2(subtrace, 15).toMetric())
            }
        }
        val attributes: Map<String, String> = (target as Trace).attributes
        builder.ensureMutable()
        (builder.message as TraceMetricMessage).mutableAttributes().putAll(attributes)
        val sessionTrace = target as Trace
        // The copy is taken while holding the lock on the session list itself, so a writer
        // synchronizing on that list cannot change it mid-copy; null entries are dropped and the
        // result is read-only.
        val sessions: List<SessionRecord> = synchronized(sessionTrace.i) {
            val nonNullSessions = ArrayList<SessionRecord>()
            for (session in sessionTrace.i as List<SessionRecord?>) {
                if (session != null) {
                    nonNullSessions.add(session)
                }
            }
            Collections.unmodifiableList(nonNullSessions)
        }
        val sessionProtos = SessionRecord.toProtoArray(sessions)
        // A null array from toProtoArray means no sessions are added at all.
        if (sessionProtos != null) {
            val sessionList = Arrays.asList(*sessionProtos)
            builder.ensureMutable()
            (builder.message as TraceMetricMessage).addAllSessions(sessionList)
        }
        return builder.buildMessage() as TraceMetricMessage
    }

    /**
     * Checks run in order: success gives RESULT_SUCCESS, cancellation gives RESULT_CANCELED, an
     * ApiException gives its own status, and anything else, including a null exception, gives
     * RESULT_INTERNAL_ERROR.
     */
    override fun onComplete(task: Task<Any?>) {
        val callback = target as StatusCallback
        if (task.isSuccessful) {
            callback.deliverSuccess(Status.RESULT_SUCCESS)
            return
        }
        if (task.isCanceled) {
            callback.deliverFailure(Status.RESULT_CANCELED)
            return
        }
        val exception = task.exception
        if (exception is ApiException) {
            callback.deliverFailure(exception.status)
            return
        }
        callback.deliverFailure(Status.RESULT_INTERNAL_ERROR)
    }

    override fun onFailure(e: Exception) {
        val tcs: TaskCompletionSource<Any?> = target as TaskCompletionSource<Any?>
        Log.e("t89", "Failed to get reCAPTCHA token with error [" + e.message + "]- calling backend without app verification")
        // Only an auth error whose code ends in UNAUTHORIZED_DOMAIN fails the task. Every other
        // failure completes it with an all-null token result, so the caller carries on without a
        // token, as the log line says.
        if (e is FirebaseAuthException && e.errorCode.endsWith("UNAUTHORIZED_DOMAIN")) {
            tcs.setException(e)
        } else {
            tcs.setResult(RecaptchaTokenResult(null, null, null))
        }
    }

    @Synchronized
    fun snapshot(): List<Any?> {
        // Copies under this instance's monitor, the same one replaceRolloutAssignments holds, so a
        // snapshot never sees a half-replaced list; later changes do not reach the copy.
        return Collections.unmodifiableList(ArrayList(target as ArrayList<Any?>))
    }

    fun removeItemAt(position: Int) {
        val recyclerView: RecyclerView = target as RecyclerView
        // getChildAt returns null for a position outside the attached children, and then only
        // removeViewAt runs.
        val child: View? = recyclerView.getChildAt(position)
        if (child != null) {
            recyclerView.s(child)
            child.clearAnimation()
        }
        recyclerView.removeViewAt(position)
    }

    @Synchronized
    fun replaceRolloutAssignments(rolloutAssignmentList: List<Any?>): Boolean {
        (target as ArrayList<Any?>).clear()
        // Clearing comes first, so the old entries are gone even when the new list is empty, in
        // which case addAll returns false. Above 128 entries only the first 128 are kept, so 200
        // entries store indices 0 to 127.
        if (rolloutAssignmentList.size > 128) {
            Log.w("FirebaseCrashlytics", "Ignored 0 entries when adding rollout assignments. Maximum allowable: 128", null)
            return (target as ArrayList<Any?>).addAll(rolloutAssignmentList.subList(0, 128))
        }
        return (target as ArrayList<Any?>).addAll(rolloutAssignmentList)
    }

    fun logMessage(level: Int, message: String, args: List<Any?>, monitored: Boolean, useDefault: Boolean) {
        val service = (target as MeasurementLoggerHost).service as MeasurementService
        // Levels are 1-based: debug, error, info, verbose, warning
        val index = level - 1
        // Index 0 picks debug, 1 error, 3 verbose and 4 warning; any other index, including level
        // 3 and out-of-range levels, picks info. For error and warning, monitored wins, then
        // useDefault false picks the not-monitored channel, otherwise the plain one. Each branch
        // checks that the logger is initialized before reading its channel.
        val channel: LogChannel
        if (index != 0) {
            if (index != 1) {
                if (index != 3) {
                    if (index != 4) {
                        val logger = service.logger
                        MeasurementService.checkInitialized(logger)
                        channel = logger.info
                    } else if (monitored) {
                        val logger = service.logger
                        MeasurementService.checkInitialized(logger)
                        channel = logger.warnMonitored
                    } else if (!useDefault) {
                        val logger = service.logger
                        MeasurementService.checkInitialized(logger)
                        channel = logger.warnNotMonitored
                    } else {
                        val logger = service.logger
                        MeasurementService.checkInitialized(logger)
                        channel = logger.warn
                    }
                } else {
                    val logger = service.logger
                    MeasurementService.checkInitialized(logger)
                    channel = logger.verbose
                }
            } else if (monitored) {
                val logger = service.logger
                MeasurementService.checkInitialized(logger)
                channel = logger.errorMonitored
            } else if (!useDefault) {
                val logger = service.logger
                MeasurementService.checkInitialized(logger)
                channel = logger.errorNotMonitored
            } else {
                val logger = service.logger
                MeasurementService.checkInitialized(logger)
                channel = logger.error
            }
        } else {
            val logger = service.logger
            MeasurementService.checkInitialized(logger)
            channel = logger.debug
        }
        // Only one to three arguments are passed on. Zero arguments, or four and more, log the
        // bare message and drop the arguments; four arguments, for example, call log(message).
        when (args.size) {
            1 -> channel.logWithOne(message, args[0])
            2 -> channel.logWithTwo(message, args[0], args[1])
            3 -> channel.logWithThree(message, args[0], args[1], args[2])
            else -> channel.log(message)
        }
    }

    override fun onError(code: String) {
        // The error code is turned into a status and reported as a failure, never as a token.
        val status = CommonUtils.statusFromError(code)
        (target as AuthCallbacks).onFailure(status)
    }
}
