/*
 * ViewModelLazy's members that nothing in the tree calls, moved here verbatim so that the rest
 * compiles: firebase-auth's reCAPTCHA config/token tasks, request headers and enforcement checks,
 * and the datatransport schedule, copies of those libraries' internals. Left out of the build
 * (see the README's list of pending files).
 * Also: Tink's proto key serialization factory (createSerialization).
 * readMessages went back into ViewModelLazy: the driver chat's read receipt.
 * Library copies alone now (checked against the jars): the map constructor with putValue is
 * lifecycle-viewmodel-savedstate's internal.SavedStateHandleImpl (regular, providers, flows, mutableFlows,
 * savedStateProvider), createSerialization Tink's ProtoKeySerialization.create (tink-android 1.24.0: "Cannot set
 * idRequirement for OutputPrefixType RAW"); the rest firebase-auth's (not served).
 * Also: the constructors nothing builds over library internals (the SavedStateHandle-like map
 * form with putValue, firebase-auth's FirebaseAppHandle/FirebaseAuth and header forms) and the
 * firebase component-registrar map() override; the class's supertypes were `LazyValue, LazyValue2`
 * (the registrar's factory role and an un-parameterised lazy), now kotlin Lazy<Any?>, the role its
 * value/isInitialized serve.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.viewbinding.ViewBindings
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.button.MaterialButton
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthRegistrar
import com.pyaterochka.client.R
import com.priravik.domain.model.chat_new.exception.ChatRemoteException
import java.net.HttpURLConnection
import java.security.GeneralSecurityException
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal object ViewModelLazyLeftOut {
    /**
     * Needs the five-argument constructor with target, transport name, encoding, transformer and
     * runtime. A missing transportName or transformer throws NullPointerException before any
     * record is built.
     */
    fun schedule(event: TransportEvent, callback: ScheduleCallback) {
        val runtime = viewModelProvider as TransportRuntimeHandle?
        val target = cachedModel as TransportTarget?
        val transportName = cachedKeys as String?
        if (transportName != null) {
            val transformer = delays as PayloadTransformer?
            if (transformer != null) {
                val encoding = interceptors as PayloadEncoding?
                val scheduler = runtime!!.scheduler
                val prioritized = target!!.withPriority(event.priority)
                val builder = EventBuilder()
                builder.metadata = HashMap<String, String>()
                builder.eventMillis = runtime.eventClock.getTime()
                builder.uptimeMillis = runtime.uptimeClock.getTime()
                builder.transportName = transportName
                // The transformer must turn the payload into a ByteArray, which is then paired
                // with the encoding.
                builder.encodedPayload = EncodedPayload(encoding, transformer.apply(event.payload) as ByteArray)
                builder.code = null
                val productData = event.productData
                if (productData != null) {
                    builder.productId = productData.productId
                }
                val record = builder.build()
                // The actual scheduling is delegated to a ScheduleTask run on the scheduler's
                // executor.
                scheduler.executor.execute(ScheduleTask(scheduler, prioritized, callback, record, 0))
                return
            }
            throw NullPointerException("Null transformer")
            return
        }
        throw NullPointerException("Null transportName")
    }

    /**
     * Null or empty tenants share the "*" key, and forceRefresh must be non-null. When it is
     * false, a cached task is returned if present. Otherwise a new config request is sent, and its
     * handler receives this instance and the key.
     */
    fun getConfigTask(tenant: String?, forceRefresh: Boolean?): Task<*> {
        var key = tenant
        if (key.isNullOrEmpty()) {
            key = "*"
        }
        if (!forceRefresh!!) {
            val task = get(key)
            if (task != null) {
                return task
            }
        }
        val auth = viewModelProvider as FirebaseAuth
        val client = auth.e
        val tenantId = auth.tenantId
        return client.execute(ConfigRequest(tenantId, 2)).continueWithTask(AuthCallHandler(this, key, 23, false))
    }

    /**
     * Reuses the tenant's cached config task unless forceRefresh is true or none exists, then
     * chains RecaptchaTokenContinuation with the action. For example, a null tenant with nothing
     * cached calls getConfigTask("*", false).
     */
    fun getTokenTask(tenant: String?, forceRefresh: Boolean?, action: RecaptchaAction): Task<*> {
        var key = tenant
        if (key.isNullOrEmpty()) {
            key = "*"
        }
        val task = get(key)
        return (if (forceRefresh!! || task == null) getConfigTask(key, forceRefresh) else task)
            .continueWithTask(RecaptchaTokenContinuation(this, action))
    }

    /**
     * Needs the Context constructor. Sets the package, certificate, language, client version,
     * locale and app id headers, then the heartbeat and App Check headers.
     */
    fun addHeaders(connection: HttpURLConnection) {
        val app = delays as FirebaseAppHandle
        val clientVersion = (interceptors as String?) + "/FirebaseCore-Android"
        var packageInfo = cachedKeys as AppPackageInfo?
        if (packageInfo == null) {
            packageInfo = AppPackageInfo(cachedModel as Context)
            cachedKeys = packageInfo
        }
        connection.setRequestProperty("X-Android-Package", packageInfo.packageName)
        connection.setRequestProperty("X-Android-Cert", (cachedKeys as AppPackageInfo).certHash)
        connection.setRequestProperty("Accept-Language", LocaleHeaders.acceptLanguage())
        connection.setRequestProperty("X-Client-Version", clientVersion)
        connection.setRequestProperty("X-Firebase-Locale", viewModelProvider as String?)
        app.ensureActive()
        connection.setRequestProperty("X-Firebase-GMPID", app.options.applicationId)

        var heartbeats: String?
        val providers = app.get(HeaderProviders::class.java) as HeaderProviders?
        if (providers != null) {
            val source = providers.heartbeatProvider.get() as HeartbeatSource?
            if (source != null) {
                try {
                    val controller = source as HeartbeatController
                    // Blocks the calling thread until heartbeats arrive. When the context check
                    // fails, an empty string is used instead of asking the controller.
                    heartbeats = Tasks.await(
                        if (!androidx.core.os.UserManagerCompat.isUserUnlocked(controller.context)) Tasks.forResult("")
                        else Tasks.call(controller.executor, HeartbeatCallable(controller, 0))
                    ) as String?
                } catch (e: ExecutionException) {
                    // Heartbeat failures are only logged and leave the value null, and the header
                    // is still set.
                    Log.w("LocalRequestInterceptor", "Unable to get heartbeats: " + e.message)
                    heartbeats = null
                } catch (e: InterruptedException) {
                    Log.w("LocalRequestInterceptor", "Unable to get heartbeats: " + e.message)
                    heartbeats = null
                }
            } else {
                heartbeats = null
            }
        } else {
            heartbeats = null
        }
        connection.setRequestProperty("X-Firebase-Client", heartbeats)

        var appCheckToken: String?
        val tokenProviders = app.get(HeaderProviders::class.java) as HeaderProviders?
        if (tokenProviders != null) {
            val source = tokenProviders.appCheckProvider.get() as AppCheckSource?
            if (source != null) {
                try {
                    val controller = source as AppCheckController
                    // Also blocks until the token task and its continuation finish.
                    val result = Tasks.await(
                        controller.tokenTask.continueWithTask(controller.executor, TokenContinuation(controller, 14))
                    ) as AppCheckResult
                    val error = result.error
                    // An error is only logged; the result's token is still used.
                    if (error != null) {
                        Log.w(
                            "LocalRequestInterceptor",
                            "Error getting App Check token; using placeholder token instead. Error: " + error.toString()
                        )
                    }
                    appCheckToken = result.token
                } catch (e: ExecutionException) {
                    Log.w("LocalRequestInterceptor", "Unexpected error getting App Check token: " + e.message)
                    appCheckToken = null
                } catch (e: InterruptedException) {
                    Log.w("LocalRequestInterceptor", "Unexpected error getting App Check token: " + e.message)
                    appCheckToken = null
                }
            } else {
                appCheckToken = null
            }
        } else {
            appCheckToken = null
        }
        // Added only for a non-empty token, unlike the heartbeat header, which is set even when
        // its value is null.
        if (!TextUtils.isEmpty(appCheckToken)) {
            connection.setRequestProperty("X-Firebase-AppCheck", appCheckToken)
        }
        // Clears viewModelProvider, so the locale value is sent once and later calls send null
        // unless it is stored again.
        viewModelProvider = null
    }

    val isPhoneAudit: Boolean
        get() {
            // True only when the config reports "AUDIT" for PHONE_PROVIDER; a missing config or
            // state gives false. Unlike isEnforced, this reads without taking the lock.
            val config = interceptors as RecaptchaConfig?
            if (config != null) {
                val state = config.getEnforcementState("PHONE_PROVIDER")
                if (state != null) {
                    return state == "AUDIT"
                }
            }
            return false
        }

    fun isEnforced(key: String): Boolean {
        // "ENFORCE" and "AUDIT" both count as enforced. The check runs under the cachedModel lock,
        // so that slot must be non-null.
        synchronized(cachedModel!!) {
            val config = interceptors as RecaptchaConfig?
            if (config != null) {
                val state = config.getEnforcementState(key)
                if (state != null && (state == "ENFORCE" || state == "AUDIT")) {
                    return true
                }
            }
            return false
        }
    }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun createSerialization(
            typeUrl: String,
            value: KeyBytes,
            materialType: KeyMaterialKind,
            prefixType: PrefixType,
            idRequirement: Int?
        ): ViewModelLazy? {
            // idRequirement must be null exactly when prefixType is RAW, so RAW with 5 is
            // rejected, as is any other prefix with null.
            val raw = PrefixType.RAW
            if (idRequirement != null && prefixType == raw) {
                throw GeneralSecurityException("Cannot set idRequirement for OutputPrefixType RAW")
                return null
            }
            if (idRequirement == null && prefixType != raw) {
                throw GeneralSecurityException("Cannot have null idRequirement unless OutputPrefixType is RAW")
                return null
            }
            for (i in 0 until typeUrl.length) {
                val ch = typeUrl[i]
                // Every character must lie between '!' and '~', which is printable ASCII without
                // the space, so a space at index 3 fails with position 3.
                if (ch < '!' || ch > '~') {
                    throw GeneralSecurityException("typeURL " + typeUrl + " contains non-ascii character at position " + i)
                }
            }
            // The five arguments fill the slots in order.
            return ViewModelLazy(typeUrl, value, materialType, prefixType, idRequirement)
        }
}



    /**
     * Copies the incoming map so that later putValue writes leave the caller's map alone. The two
     * flow maps start empty, and viewModelProvider is set at once, so isInitialized is true from
     * the start.
     */
    constructor(map: Map<String, Any?>) {
        cachedModel = LinkedHashMap<String, Any?>(map)
        cachedKeys = LinkedHashMap<Any?, Any?>()
        interceptors = LinkedHashMap<Any?, Any?>()
        delays = LinkedHashMap<Any?, Any?>()
        viewModelProvider = StateProviderLambda(this, 5)
    }

    /**
     * cachedModel gets a fresh Object that serves only as the lock for get and isEnforced.
     * interceptors stays null, so both enforcement checks report false.
     */
    constructor(app: FirebaseAppHandle, auth: FirebaseAuth) {
        cachedModel = Any()
        cachedKeys = HashMap<Any?, Any?>()
        delays = app
        viewModelProvider = auth
    }

    /**
     * interceptors becomes the client-version prefix, so version "1.2" gives
     * "Android/Fallback/1.2", which addHeaders joins with "/FirebaseCore-Android". cachedKeys
     * starts null, so addHeaders builds the package info on first use.
     */
    constructor(context: Context, app: FirebaseAppHandle, version: String) {
        Preconditions.checkNotNull(context)
        cachedModel = context
        Preconditions.checkNotNull(app)
        delays = app
        interceptors = "Android/Fallback/" + version
    }

    /**
     * Writes the value into the map, then pushes it into any flow registered under the same key in
     * either flow map; keys without a flow only update the map.
     */
    fun putValue(value: Any?, key: String) {
        (cachedModel as LinkedHashMap<String, Any?>)[key] = value
        ((interceptors as LinkedHashMap<*, *>)[key] as MutableStateFlow<Any?>?)?.value = value
        ((delays as LinkedHashMap<*, *>)[key] as MutableStateFlow<Any?>?)?.value = value
    }

    /**
     * Passes all five slots, each cast to ComponentKey, together with the container to the
     * registrar's component factory, so it needs the five-argument constructor.
     */
    override fun map(container: DependencyContainer): Any? {
        return FirebaseAuthRegistrar.`_lambda$getComponents$0`(
            cachedModel as ComponentKey,
            cachedKeys as ComponentKey,
            interceptors as ComponentKey,
            delays as ComponentKey,
            viewModelProvider as ComponentKey,
            container
        )
    }

