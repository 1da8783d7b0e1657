/*
 * The roles of SortCallback that nothing in the tree constructs (only kind 0, OrderServiceFragment's
 * price button, and kind 11, WaitDriverOfferPanel's action button, are built), moved here verbatim
 * (17:45 / 18:00 decisions on mixed switchboards): the RuStore SDK start (kind 4), consent source
 * maps (kinds 19, 20), a protobuf writer (kind 17), RxJava-style single observers (kind 6), the
 * measurement session tracker, FIDO/Fido2 and Wearable client calls (kinds 15, 21, 25), the GDrive
 * search time, RecyclerView layout helper and change flags, toolbar menu callbacks, location and
 * availability deliveries (kind 22), App Check token continuation, crypto engine providers and auth
 * callbacks. The encoded-key preference store (storeValue, getKeys, putStringList) is back in SortCallback.
 * Left out of the build (see the README's list of pending files).
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.Calendar
import java.util.Date
import java.util.EnumMap
import java.util.Objects
import java.util.concurrent.TimeoutException
import javax.crypto.NoSuchPaddingException
import ru.rustore.sdk.core.exception.RuStoreConnectionTimeout
import ru.rustore.sdk.reactive.core.CompositeException

/**
 * Holds one delegate object plus an integer kind, and every method casts the delegate to the type
 * its role needs, so a method only works on an instance built by the matching constructor. The
 * context constructor resolves a shared holder under a lock, then builds a single-result chain
 * from the SDK component's parameters and subscribes it on a background scheduler. Consent
 * instances keep an EnumMap from consent type to source: setSourceCode or setSource fill it, and
 * toString renders it as a string. The session methods read and write measurement preferences.
 * onForeground and updateSession decide whether a session is due and then call startSession, which
 * stores the session id and logs the start events. The remaining overrides forward to the
 * delegate, switch on kind, or complete a TaskCompletionSource.
 */
internal class SortCallbackLeftOut {
   private var kind: Int = 0
   private var delegate: Any? = null

   /**
    * Kind 4 keeps a ContextTask as its delegate. The shared CompositeHolder is created lazily
    * inside a lock on SdkLocator's class, so concurrent constructors end up with the same
    * instance.
    */
   constructor(context: Context) {
      kind = 4
      delegate = ContextTask(context, 8)
      val holder = synchronized(SdkLocator::class.java) {
         var instance = CompositeHolder.instance
         if (instance == null) {
            instance = CompositeHolder(context, 21)
            CompositeHolder.instance = instance
         }
         instance
      }

      // Each OperatorSingle wraps the stage before it, so the order is fixed: a request built from
      // api and a MapSource over the component parameters, a single, a mapping through ApiMapper,
      // a move onto the background scheduler, and finally resultConsumer. Errors go to
      // errorConsumer.
      val component = (holder.second as Lazy<*>).value as SdkComponent
      val source = MapSource(component.parameters.value as Map<Any?, Any?>)
      val api = component.api
      val request = CallableTask(25, api, source)
      val single = CreateSingle(request, 1)
      val mapper = ApiMapper(api, 4)
      val mapped = OperatorSingle(single, mapper, 1)
      val scheduler = WorkSchedulers.background()
      val scheduled = OperatorSingle(mapped, scheduler)
      val handler = SharedCallbacks.resultConsumer
      CommonUtils.subscribe(OperatorSingle(scheduled, handler, 2), SharedCallbacks.errorConsumer)
   }

   /**
    * Every kind except 20 starts with an empty EnumMap as its delegate. Kind 20 leaves the
    * delegate null, so the map-based methods need one of the other kinds.
    */
   constructor(kind: Int) {
      this.kind = kind
      when (kind) {
         20 -> {
         }
         else -> delegate = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
      }
   }

   /**
    * Only kind and delegate are stored; the middle argument is not kept.
    */
   constructor(kind: Int, ignored: Any?, delegate: Any?) {
      this.kind = kind
      this.delegate = delegate
   }

   /**
    * Registering this instance as the writer's adapter lets writeMessage hand this object to the
    * schema, so nested fields are written back through the same writer.
    */
   constructor(writer: ProtoWriter) {
      kind = 17
      delegate = writer
      writer.adapter = this
   }

   /**
    * Copying the map means later changes to the caller's map do not reach this instance, and
    * changes here do not reach the caller's map.
    */
   constructor(sources: EnumMap<ConsentType, ConsentSource>) {
      kind = 19
      val copy = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
      delegate = copy
      copy.putAll(sources)
   }

   /**
    * Only the observer is kept. The source argument is not stored.
    */
   constructor(observer: ResultObserver, source: CreateSingle) {
      kind = 6
      delegate = observer
   }

   private fun x() {
   }

   private fun y() {
   }

   override fun onResponse(response: ApiResponse) {
      val tokenResponse = response as TokenResponse
      (this.delegate as AuthCallback).onTokenResponse(tokenResponse)
   }

   /**
    * A session is marked pending only when the prefs report it expired at the current wall-clock
    * time. It starts right away only if the process importance equals 100, which the log line
    * treats as foreground. Otherwise the pending flag waits for the next updateSession.
    * elapsedRealtime stays 0 unless the session timing flag is enabled.
    */
   fun onForeground() {
      val tracker = this.delegate as SessionTracker
      tracker.checkOnWorkerThread()
      val host = tracker.host as MeasurementHost
      val prefs = host.prefs
      MeasurementHost.verifyPrefs(prefs)
      Objects.requireNonNull(host.clock)
      if (prefs.isSessionExpired(System.currentTimeMillis())) {
         val currentPrefs = host.prefs
         MeasurementHost.verifyPrefs(currentPrefs)
         currentPrefs.pendingSession.set(true)
         val info = ActivityManager.RunningAppProcessInfo()
         ActivityManager.getMyMemoryState(info)
         if (info.importance == 100) {
            val logger = host.logger
            MeasurementHost.verifyLogger(logger)
            logger.debug.log("Detected application was in foreground")
            val currentTimeMillis = System.currentTimeMillis()
            var elapsedRealtime = 0L
            if (host.config.isFlagEnabled(null, MeasurementFlags.sessionTiming)) {
               elapsedRealtime = SystemClock.elapsedRealtime()
            }

            startSession(currentTimeMillis, elapsedRealtime)
         }
      }
   }

   /**
    * An expired session sets pending and resets the session state. The last activity time is then
    * always updated. A pending flag, whether set here or left earlier by onForeground in the
    * background, starts a session with the same timestamp and elapsed values.
    */
   fun updateSession(timestamp: Long, elapsed: Long) {
      val tracker = this.delegate as SessionTracker
      tracker.checkOnWorkerThread()
      tracker.checkInitialized()
      val host = tracker.host as MeasurementHost
      val prefs = host.prefs
      MeasurementHost.verifyPrefs(prefs)
      if (prefs.isSessionExpired(timestamp)) {
         MeasurementHost.verifyPrefs(prefs)
         prefs.pendingSession.set(true)
         host.getSessionState().reset()
      }

      MeasurementHost.verifyPrefs(prefs)
      prefs.lastActivityTime.set(timestamp)
      if (prefs.pendingSession.get()) {
         startSession(timestamp, elapsed)
      }
   }

   /**
    * Codes map as follows: -30 to TCF, -20 and 0 to API, -10 to MANIFEST, and 30 to
    * INITIALIZATION. Any other code, such as 10, stores UNSET. Each call overwrites any earlier
    * source for that type.
    */
   fun setSourceCode(type: ConsentType, code: Int) {
      var source: ConsentSource = ConsentSource.UNSET
      when (code) {
         -30 -> {
            source = ConsentSource.TCF
         }
         -20 -> {
            source = ConsentSource.API
         }
         -10 -> {
            source = ConsentSource.MANIFEST
         }
         0 -> {
            source = ConsentSource.API
         }
         30 -> {
            source = ConsentSource.INITIALIZATION
         }
      }

      (this.delegate as EnumMap<ConsentType, ConsentSource>)[type] = source
   }

   /**
    * Does nothing when the host is disabled. The session id is the timestamp in whole seconds, so
    * 5500 ms becomes 5. Clearing pending after storing the id stops updateSession from starting
    * the same session again. The log line uses a fresh elapsedRealtime, while the events use the
    * elapsed argument.
    */
   fun startSession(timestamp: Long, elapsed: Long) {
      val tracker = this.delegate as SessionTracker
      tracker.checkOnWorkerThread()
      val host = tracker.host as MeasurementHost
      if (host.isEnabled()) {
         val prefs = host.prefs
         MeasurementHost.verifyPrefs(prefs)
         prefs.lastActivityTime.set(timestamp)
         Objects.requireNonNull(host.clock)
         val elapsedRealtime = SystemClock.elapsedRealtime()
         val logger = host.logger
         MeasurementHost.verifyLogger(logger)
         logger.debug.logValue("Session started, time", elapsedRealtime)
         val sessionId = timestamp / 1000L
         val events = host.events
         MeasurementHost.verifyEvents(events)
         events.setUserProperty(timestamp, sessionId, "auto", "_sid")
         MeasurementHost.verifyPrefs(prefs)
         prefs.sessionId.set(sessionId)
         prefs.pendingSession.set(false)
         val bundle = Bundle()
         bundle.putLong("_sid", sessionId)
         MeasurementHost.verifyEvents(events)
         events.logEvent(timestamp, elapsed, bundle, "auto", "_s")
         val referrer: String? = prefs.referrer.get()
         // TextUtils.isEmpty treats null as empty, so the _ssr event carrying _ffr is logged only
         // when a non-empty referrer is stored.
         if (!TextUtils.isEmpty(referrer)) {
            val referrerBundle = Bundle()
            referrerBundle.putString("_ffr", referrer)
            MeasurementHost.verifyEvents(events)
            events.logEvent(timestamp, elapsed, referrerBundle, "auto", "_ssr")
         }
      }
   }

   fun setSource(type: ConsentType, source: ConsentSource) {
      (this.delegate as EnumMap<ConsentType, ConsentSource>)[type] = source
   }

   /**
    * The field is written length-delimited, using wire type 2 in the tag. The byte size from the
    * schema has to come before the body, because the schema then writes the body through this
    * adapter.
    */
   @Throws(IOException::class)
   fun writeMessage(fieldNumber: Int, message: Any?, schema: Schema) {
      val writer = this.delegate as ProtoWriter
      val protoMessage = message as ProtoMessage
      writer.writeTag(fieldNumber, 2)
      writer.writeLength(protoMessage.serializedSize(schema))
      schema.writeTo(protoMessage, this)
   }

   /**
    * Kind 15 sends the FIDO request with code 2 and a callback binder. Kind 21 builds its parcel
    * by hand and transacts code 1. Every other kind removes a wearable data listener while holding
    * the lock on the listener map.
    */
   override fun accept(client: Any?, result: Any?) {
      when (kind) {
         15 -> {
            val request = this.delegate as FidoRequest
            val fidoClient = client as FidoClient
            val source = result as TaskCompletionSource<Any?>
            val callback = FidoResultCallback(0, source)
            val service = fidoClient.getServiceInterface() as FidoService
            val parcel = service.obtainRequest()
            parcel.writeStrongBinder(callback)
            FidoParcels.writeParcelable(parcel, request)
            service.sendRequest(2, parcel)
         }
         21 -> {
            val options = this.delegate as com.google.android.gms.fido.fido2.api.common.b
            val fido2Client = client as Fido2Client
            val source = result as TaskCompletionSource<Any?>
            val callback = Fido2ResultCallback(source)
            val service = fido2Client.getServiceInterface() as Fido2Service
            val parcel = Parcel.obtain()
            parcel.writeInterfaceToken(service.descriptor)
            parcel.writeStrongBinder(callback)
            // The 1 written before the options acts as a non-null marker ahead of the parcelable
            // body.
            parcel.writeInt(1)
            options.writeToParcel(parcel, 0)
            val reply = Parcel.obtain()
            try {
               service.remote.transact(1, parcel, reply, 0)
               // readException rethrows any exception the remote side wrote. The finally block
               // recycles both parcels even when the call fails.
               reply.readException()
            } finally {
               parcel.recycle()
               reply.recycle()
            }
         }
         else -> {
            val source = result as TaskCompletionSource<Any?>
            val wearClient = client as WearConnection
            val statusCallback = SortCallback(source, 25)
            val listenerKey = this.delegate as DataListenerKey?
            val listeners = wearClient.listenerRegistry.listeners
            synchronized(listeners) {
               val stub = listeners.remove(listenerKey) as ListenerStub?
               if (stub == null) {
                  if (Log.isLoggable("WearableClient", 2)) {
                     val text = listenerKey.toString()
                     // The extra 25 is the length of the prefix "remove Listener unknown: ", so
                     // the builder never grows. The extra 24 below matches
                     // "service.removeListener: " in the same way.
                     val capacity = text.length + 25
                     Log.v(
                        "WearableClient",
                        StringBuilder(capacity).append("remove Listener unknown: ").append(text).toString()
                     )
                  }
                  statusCallback.resolveResult(Status(4002, null, null, null))
               } else {
                  // The stub is cleared before the remote call. RemoveListenerCallback gets the
                  // map, the key and the status callback so it can finish the removal.
                  stub.clear()
                  if (Log.isLoggable("WearableClient", 2)) {
                     val text = listenerKey.toString()
                     val capacity = text.length + 24
                     Log.v(
                        "WearableClient",
                        StringBuilder(capacity).append("service.removeListener: ").append(text).toString()
                     )
                  }
                  val service = wearClient.getServiceInterface() as WearableService
                  val removeCallback = RemoveListenerCallback(listeners, listenerKey, statusCallback)
                  val parcel = service.obtainData()
                  parcel.writeStrongBinder(removeCallback)
                  parcel.writeInt(1)
                  // The request object holds one field, number 2, which carries the stub's binder.
                  // It is sent with code 17.
                  val header = SafeParcels.beginObject(20293, parcel)
                  SafeParcels.writeHeader(parcel, 1, 4)
                  parcel.writeInt(1)
                  SafeParcels.writeBinder(parcel, 2, stub.asBinder())
                  SafeParcels.finishObject(header, parcel)
                  service.sendData(17, parcel)
               }
            }
         }
      }
   }

   override fun onItemChanged(subscription: SubscriptionHandle) {
      (this.delegate as ResultObserver).onItemChanged(subscription)
   }

   /**
    * Every range notification sets the same flag, and nothing in this class clears it.
    */
   override fun onRangeInserted(position: Int, count: Int) {
      (this.delegate as ChangeFlag).changed = true
   }

   /**
    * The start is the value returned by F minus the top margin. getChildEnd adds the bottom margin
    * to the value from z, so both edges include the margins.
    */
   override fun getChildStart(view: View): Int {
      val layoutParams = view.layoutParams as RecyclerLayoutParams
      return androidx.recyclerview.widget.a.F(view) - layoutParams.topMargin
   }

   /**
    * Always returns false, so the click is never consumed here.
    */
   override fun onMenuItemClick(menu: MenuModel, item: MenuItem): Boolean {
      return false
   }

   /**
    * Kind 22 passes the LocationResult to the listener. For every other kind the listener is not
    * called, and only the availability is required to be non-null.
    */
   override fun deliver(listener: Any?) {
      when (kind) {
         22 -> (listener as LocationUpdateListener).onLocationUpdate(this.delegate as LocationResult)
         else -> {
            listener as AvailabilityListener?
            Objects.requireNonNull((this.delegate as AvailabilityUpdate).availability)
         }
      }
   }

   override fun onRangeRemoved(position: Int, count: Int) {
      (this.delegate as ChangeFlag).changed = true
   }

   override fun getParentStart(): Int {
      return (this.delegate as androidx.recyclerview.widget.a).K()
   }

   override fun dispatchStatus(sink: StatusSink) {
      sink.put(StatusResults.of(this.delegate as Status))
   }

   override fun onComplete() {
   }

   override fun onConnectionSuspended(cause: Int) {
      (this.delegate as ConnectionHandler).onConnectionSuspended(cause)
   }

   /**
    * A TimeoutException is replaced by RuStoreConnectionTimeout so the observer sees the SDK's own
    * timeout type. Every other error is passed on unchanged.
    */
   override fun onError(e: Throwable) {
      var error = e
      try {
         if (error is TimeoutException) {
            error = RuStoreConnectionTimeout("Connect to RuStore timeout exception")
         }
      } catch (mappingError: Throwable) {
         val message = ThrowableFormatter.format(mappingError)
         error = CompositeException(message, e)
      }

      (this.delegate as ResultObserver).onError(error)
   }

   override fun onSuccess(value: Any?) {
      (this.delegate as ResultObserver).onSuccess(value)
   }

   override fun onRangeMoved(fromPosition: Int, toPosition: Int) {
      (this.delegate as ChangeFlag).changed = true
   }

   override fun getParentEnd(): Int {
      val layoutManager = this.delegate as androidx.recyclerview.widget.a
      return layoutManager.o - layoutManager.H()
   }

   override fun onConnected() {
      (this.delegate as ConnectionHandler).onConnected(null)
   }

   override fun getChildAt(index: Int): View? {
      return (this.delegate as androidx.recyclerview.widget.a).v(index)
   }

   /**
    * Status 0 completes the task with true and 4002 completes it with false, the same value accept
    * produces for an unknown listener. Any other code fails the task with an ApiException carrying
    * the status.
    */
   override fun resolveResult(result: Any?) {
      val source = this.delegate as TaskCompletionSource<Any?>
      val status = result as Status
      val code = status.statusCode
      if (code == 0) {
         source.setResult(true)
      } else if (code == 4002) {
         source.setResult(false)
      } else {
         (this.delegate as TaskCompletionSource<Any?>).setException(ApiException(status))
      }
   }

   /**
    * On success the token goes into the URI fragment as fac=<token>, even when the result also
    * carries an error, which is only logged as a warning. On failure the URI is returned without a
    * fragment.
    */
   override fun then(task: Task<Any?>): Any? {
      val uri = this.delegate as Uri
      val builder = uri.buildUpon()
      if (task.isSuccessful) {
         val result = task.result as AppCheckResult
         val error = result.error
         if (error != null) {
            Log.w(
               "RecaptchaActivity",
               "Error getting App Check token; using placeholder token instead. Error: " + error.toString()
            )
         }
         builder.fragment("fac=" + result.token)
      } else {
         LogUtils.logError("Unexpected error getting App Check token: ", task.exception!!.message, "RecaptchaActivity")
      }
      return builder.build()
   }

   /**
    * Kind 19 renders "1" followed by one code per ConsentType in declaration order, using UNSET
    * for missing entries. With three types, the result is "1" and then three codes. Every other
    * kind uses the default Object string.
    */
   override fun toString(): String {
      if (this.kind != 19) {
         return super.toString()
      } else {
         val builder = StringBuilder("1")

         for (type in ConsentType.values()) {
            var source: ConsentSource? = (this.delegate as EnumMap<ConsentType, ConsentSource>)[type]
            if (source == null) {
               source = ConsentSource.UNSET
            }

            builder.append(source.code())
         }

         return builder.toString()
      }
   }

   override fun onDeliveryFailed() {
   }

   override fun onRangeChanged(position: Int, count: Int, payload: Any?) {
      (this.delegate as ChangeFlag).changed = true
   }

   override fun getChildEnd(view: View): Int {
      val layoutParams = view.layoutParams as RecyclerLayoutParams
      return androidx.recyclerview.widget.a.z(view) + layoutParams.bottomMargin
   }

   /**
    * When the overflow is showing, the panel is reported closed. Otherwise it is reported opened
    * only if onPreparePanel accepts the menu.
    */
   override fun onMenuOpened(menu: MenuModel) {
      val host = this.delegate as ToolbarMenuHost
      val overflowShowing = host.decorToolbar.toolbar.isOverflowShowing()
      val callback = host.windowCallback
      if (overflowShowing) {
         callback.onPanelClosed(108, menu)
      } else if (callback.onPreparePanel(0, null, menu)) {
         callback.onMenuOpened(108, menu)
      }
   }

   /**
    * Tries GmsCore_OpenSSL and then AndroidOpenSSL, skipping any provider that is not installed,
    * and returns the first engine that is created without an exception. If none are installed or
    * none succeed, it calls the creator with a null provider, and any exception from that last
    * call propagates to the caller.
    */
   @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
   override fun createEngine(algorithm: String): Any? {
      val creator = this.delegate as EngineCreator
      val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
      val providers = ArrayList<Provider>()
      var index = 0
      for (nameIndex in 0 until 2) {
         val provider = Security.getProvider(providerNames[nameIndex])
         if (provider != null) {
            providers.add(provider)
         }
      }

      val size = providers.size
      var firstError: Exception? = null
      while (index < size) {
         val provider = providers[index]
         index++
         try {
            return creator.create(algorithm, provider)
         } catch (e: Exception) {
            if (firstError == null) {
               firstError = e
            }
         }
      }

      return creator.create(algorithm, null)
   }

   /**
    * The failure path for AuthCallback. The message is turned into a Status through statusFor,
    * while onResponse delivers the success path to the same delegate.
    */
   override fun reportError(message: String?) {
      val status: Status = CommonUtils.statusFor(message)
      (this.delegate as AuthCallback).onFailure(status)
   }
}
