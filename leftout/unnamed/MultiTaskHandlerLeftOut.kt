/*
 * The roles of MultiTaskHandler that nothing in the tree constructs (the built ones are kind 7,
 * ReplenishAccountFragment's top-up button, and kind 10, SplashScreen's install referrer listener),
 * moved here verbatim (17:45 / 18:00 decisions on mixed switchboards): the measurement forwarder
 * (kind 27), the recaptcha and App Check continuations (23, 24), SMS retriever and auth service
 * calls (22), dual connection callbacks (TariffsPanel's tariff listener, kind 11, is back in MultiTaskHandler),
 * the multi-point check (9), the search-results order button (SearchResultsFragment exists nowhere),
 * profile installer results, location and flag-update notifiers (26), options list values and toolbar menu callbacks. Left out of
 * the build (see the README's list of pending files). The logo targets are back in MultiTaskHandler (TripActivity's;
 * LogoToolbarFragment's kind 0 with a plain interface). Library copies (README): the measurement, recaptcha/App Check,
 * SMS retriever and profile installer roles, the toolbar menu callbacks (appcompat's Toolbar$3) and
 * notifyListener's kind 26 (play-services-location's zzdz), and the dual connection callbacks (play-services-base's
 * internal zav, the composite client's callbacks; checked against 18.9.0).
 * isMultiPointAvailable (kind 9, with its constructor), the search-results order button (onAction's else: the
 * joint-trip results' regular order), applyOptionValue and the image target's empty callbacks (onPlaceholder, onStop,
 * onDestroy, onFallback, onCleared) are back in MultiTaskHandler; what stays is library code alone
 * (README): onResponse (play-services-measurement-impl's network callback, internal zzlk), notifyListener's else (its
 * flag-update notifier, internal.measurement.zzmb, with its listener inlined; both javap, 24.0.0), and onAuthResult /
 * onAuthFailure (firebase-auth's request callbacks: a token response to its sink, a failure message to a Status; not served).
 */
package unnamed

import unnamed.DisplayUtils as Dimens
import androidx.appcompat.view.menu.MenuBuilder as MenuModel
import androidx.appcompat.view.menu.MenuBuilder.Callback as MenuCallback
import com.google.android.gms.common.ConnectionResult as ConnectionResultInfo
import com.google.android.gms.common.api.internal.ConnectionCallbacks as ConnectionCallbacksListener
import com.google.android.gms.common.api.internal.OnConnectionFailedListener as ConnectionFailureListener
import com.google.gson.Gson
import android.content.Intent
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.util.Log
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.profileinstaller.ProfileInstallReceiver

import com.google.protobuf.InvalidProtocolBufferException as zzaeh
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.auth.internal.zzbw
import com.priravik.priravik.feature.options.OptionsListView
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.tariffs.panel.TariffsPanel

import java.util.Collections
import java.util.Date
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

private typealias ClientCall = com.google.android.gms.common.api.internal.RemoteCall<Any?, Any?>
private typealias ListenerNotifier = com.google.android.gms.common.api.internal.ListenerHolder.Notifier<Any?>

internal class MultiTaskHandlerLeftOut : TariffListener, ConnectionCallbacksListener, ConnectionFailureListener, ImageTarget,
    ProfileInstallCallback, InstallReferrerStateListener, MenuCallback, ResponseCallback, ListenerNotifier,
    SectionCallbacks, Continuation<Any?, Any?>, ClientCall, AuthCallback {
    val kind: Int
    var target: Any? = null

    /**
     * Kind 27: keeps listener as target and registers with sdk a MeasurementEventForwarder built
     * around this handler. kind and target are assigned before that call, so anything reaching
     * back through the forwarder sees them already set.
     */
    constructor(sdk: AppMeasurementSdk, listener: MeasurementListener) {
        kind = 27
        target = listener
        sdk.a(MeasurementEventForwarder(this, 1))
    }

    /**
     * The middle parameter is ignored; only kind and target are stored.
     */
    constructor(kind: Int, unused: Any?, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Leaves target null, so this form only suits callbacks that never read target.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Kind 21: stores a read-only view of the list, so later changes to the passed list still show
     * through, but nothing can modify it via this handler.
     */
    constructor(list: ArrayList<*>) {
        kind = 21
        target = Collections.unmodifiableList(list)
    }


    /**
     * Kind 24: the action becomes the target used by then's recaptcha branch. The client is only
     * null-checked and is not kept.
     */
    constructor(client: RecaptchaClientProvider, action: RecaptchaAction) {
        kind = 24
        target = action
        Objects.requireNonNull(client)
    }

    /**
     * Narrows the response to TokenResponse before handing it on; a response of another type
     * throws ClassCastException here.
     */
    override fun onAuthResult(response: AuthResponse?) {
        val tokenResponse = response as TokenResponse?
        (target as AuthResultSink).onTokenReceived(tokenResponse)
    }

    /**
     * Only the status code, error and body are forwarded; url and headers are dropped.
     */
    override fun onResponse(url: String?, responseCode: Int, error: Throwable?, body: ByteArray?, headers: Map<*, *>?) {
        (target as ResponseHandler).handleResponse(responseCode, error, body)
    }

    /**
     * Fills the TaskCompletionSource through a service call rather than a return value. Kind 22
     * sends a raw binder transaction carrying a callback bound to source, and any other kind sends
     * target as an auth request. Results arrive later through the callback objects.
     */
    override fun accept(client: Any?, completionSource: Any?) {
        @Suppress("UNCHECKED_CAST")
        val source = completionSource as TaskCompletionSource<Any?>
        when (kind) {
            22 -> {
                val service = (client as SmsRetrieverClientImpl).getService() as SmsRetrieverServiceProxy
                val callback = SmsRetrieverCallback(target as SmsRetrieverClient, source)
                val data = Parcel.obtain()
                data.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService")
                data.writeStrongBinder(callback)
                val reply = Parcel.obtain()
                try {
                    // Transaction 1 with flag 0 waits for the reply, and readException rethrows
                    // any exception the remote side wrote into it. The finally still recycles both
                    // parcels in that case.
                    service.remote.transact(1, data, reply, 0)
                    reply.readException()
                } finally {
                    data.recycle()
                    reply.recycle()
                }
            }
            else -> {
                val service = (client as AuthApiClient).getService() as AuthServiceProxy
                val request = target as AuthApiRequest
                val callback = TaskResultCallback(0, source)
                val data = service.obtainData()
                ParcelHelper.writeParcelable(data, request)
                data.writeStrongBinder(callback)
                data.writeString(null)
                service.transactOneway(63, data)
            }
        }
    }

    /**
     * Records the failure as the primary result and lets updateState recompute the combined state.
     * onConnected writes the same field, so both take the manager's lock first.
     */
    override fun onConnectionFailed(result: ConnectionResultInfo) {
        val manager = target as DualConnectionManager
        val lock = manager.lock
        lock.lock()
        try {
            manager.primaryResult = result
            manager.updateState()
        } finally {
            lock.unlock()
        }
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Maps the installer result code to its name, and any unlisted code gives an empty string.
     * Codes 6, 7 and 8 are logged as errors with data cast to a Throwable; all others are logged
     * at debug level. The code is passed to the receiver in every case.
     */
    override fun onResultReceived(code: Int, data: Any?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if ((code != 6) && (code != 7) && (code != 8)) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }

    /**
     * Kind 26 hands the stored Location to the subscriber. Other kinds parse target as a
     * flag-update message and, for each registered flag listener, check the caches of the named
     * packages. A parse failure of type zzaeh returns without notifying anyone.
     */
    override fun notifyListener(subscriber: Any?) {
        when (kind) {
            26 -> {
                (subscriber as LocationUpdateListener).onLocationChanged(target as Location)
            }
            else -> {
                val dispatcher = subscriber as FlagUpdateDispatcher
                val update = try {
                    val bytes = target as ByteArray
                    FlagUpdateProto.parseFrom(bytes, ProtoRegistries.empty)
                } catch (e: zzaeh) {
                    return
                }
                var notified = false
                @Suppress("UNCHECKED_CAST")
                for (flagListener in dispatcher.owner.listeners as CopyOnWriteArrayList<FlagListener>) {
                    val packages = update.getPackageNames()
                    val registry = FlagCache.REGISTRY
                    var invalidated = false
                    if (packages != null && !packages.isEmpty()) {
                        @Suppress("UNCHECKED_CAST")
                        for (name in packages as Collection<String>) {
                            val entry = (registry.caches as ConcurrentHashMap<*, *>).get(name) as CacheEntry?
                            if (entry != null) {
                                val cache = entry.cache
                                val changed: Boolean
                                // A disabled cache counts as changed. An enabled cache never
                                // counts as changed here; it only has its snapshot dropped when
                                // that snapshot is stale, has state status 3, or its clock has
                                // expired.
                                if (!cache.enabled) {
                                    changed = true
                                } else {
                                    val snapshot = cache.snapshot
                                    if (snapshot != null && (snapshot.stale || (snapshot.state as SnapshotState).status == 3 || cache.clock.isExpired())) {
                                        // Re-check under the lock before dropping the stale snapshot
                                        synchronized(cache) {
                                            val current = cache.snapshot
                                            if (current != null && (current.stale || (current.state as SnapshotState).status == 3 || cache.clock.isExpired())) {
                                                // Clearing the snapshot and incrementing the
                                                // invalidation counter happen together under the
                                                // cache's monitor, so each dropped snapshot is
                                                // counted once.
                                                cache.snapshot = null
                                                (cache.counters.invalidations as AtomicInteger).incrementAndGet()
                                            }
                                        }
                                    }
                                    changed = false
                                }
                                invalidated = invalidated or changed
                            }
                        }
                    }
                    if (invalidated && !notified) {
                        dispatcher.callback.onFlagsChanged()
                        notified = true
                    }
                }
            }
        }
    }

    /**
     * If the pair is not already suspended and the secondary result succeeded, it marks them
     * suspended, reports through callbacks and returns with both results kept. Otherwise it clears
     * the flag, tells the delegate and forgets both results. The finally also unlocks on the early
     * return.
     */
    override fun onConnectionSuspended(cause: Int) {
        val manager = target as DualConnectionManager
        val lock = manager.lock
        lock.lock()
        try {
            if (!manager.suspended) {
                val result = manager.secondaryResult
                if (result != null && result.isSuccess()) {
                    manager.suspended = true
                    manager.callbacks.onConnectionSuspended(cause)
                    return
                }
            }
            manager.suspended = false
            manager.delegate.onConnectionSuspended(cause)
            manager.secondaryResult = null
            manager.primaryResult = null
        } finally {
            lock.unlock()
        }
    }

    /**
     * The first hint bundle is stored as given. Later non-null hints are merged into it, and their
     * keys overwrite existing ones. The primary side is then marked successful and the combined
     * state is recomputed.
     */
    override fun onConnected(hint: Bundle?) {
        val manager = target as DualConnectionManager
        val lock = manager.lock
        lock.lock()
        try {
            val connectionHint = manager.connectionHint
            if (connectionHint == null) {
                manager.connectionHint = hint
            } else if (hint != null) {
                connectionHint.putAll(hint)
            }
            manager.primaryResult = ConnectionResultInfo.SUCCESS
            manager.updateState()
        } finally {
            lock.unlock()
        }
    }

    /**
     * Kind 23 appends the App Check token to the URI fragment as "fac=<token>", using the result's
     * token even when it also carries an error. A failed task returns the URI unchanged. Other
     * kinds chain the recaptcha action onto the client task.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            23 -> {
                val uri = target as Uri
                val builder = uri.buildUpon()
                if (task.isSuccessful) {
                    val result = task.result as AppCheckTokenResult
                    val error = result.error
                    if (error != null) {
                        Log.w(
                            "GenericIdpActivity",
                            "Error getting App Check token; using placeholder token instead. Error: " + error.toString(),
                        )
                    }
                    builder.fragment("fac=" + result.token)
                } else {
                    LogHelper.warn("Unexpected error getting App Check token: ", task.exception!!.message, "GenericIdpActivity")
                }
                return builder.build()
            }
            else -> {
                val next: Task<*>
                if (task.isSuccessful) {
                    next = (task.result as RecaptchaTasksClient).executeTask(target as RecaptchaAction)
                } else {
                    val exception = task.exception
                    Preconditions.checkNotNull(exception)
                    // A zzbw failure is logged and replaced by a successful task holding an empty
                    // string. Any other exception becomes a failed task.
                    if (exception is zzbw) {
                        if (Log.isLoggable("RecaptchaHandler", 4)) {
                            Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - " + exception.message)
                        }
                        next = Tasks.forResult("")
                    } else {
                        next = Tasks.forException<Any>(exception!!)
                    }
                }
                return next
            }
        }
    }

    override fun onNotifyListenerFailed() {
    }

    /**
     * Menu providers prepare the menu only when the presenter is null or its overflow menu is not
     * showing. The mode change is then forwarded to i0 whenever that is set.
     */
    override fun onMenuModeChange(menu: MenuModel) {
        val toolbar = target as Toolbar
        val presenter = toolbar.a.K
        if (presenter == null || !presenter.isOverflowMenuShowing()) {
            @Suppress("UNCHECKED_CAST")
            for (provider in toolbar.a0.c_2 as CopyOnWriteArrayList<MenuItemProvider>) {
                provider.onPrepareMenu(menu)
            }
        }
        toolbar.i0?.onMenuModeChange(menu)
    }

    /**
     * Converts the message to a status through AuthErrors before reporting it to the sink.
     */
    override fun onAuthFailure(message: String?) {
        val status = AuthErrors.statusFromMessage(message)
        (target as AuthResultSink).onError(status)
    }
}
