/*
 * Each method casts the five untyped slots to the types its matching constructor stored, so the
 * constructor decides which methods can run, and the others fail on a bad cast or null. One group
 * keeps a string-keyed value map with per-key state flows. Another creates a view model lazily
 * from producer functions, a third caches Firebase auth config and reCAPTCHA token tasks per
 * tenant under a lock, and a fourth adds headers to Firebase HTTP requests. Other methods send
 * chat read receipts, log permission answers and schedule transport events. The companion builds
 * instances for a view binding and for a key serialization.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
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
import unnamed.AppEnvironment
import unnamed.ChatMessage2 as ChatMessage
import unnamed.ChatSendAnswer as ChatResponse
import unnamed.ChatTokenSource
import unnamed.ChatUserSource
import unnamed.MessageStore

/*
 * readMessages reads the driver chat's slots (ScreenViewModelFactory 13) under its own names: the
 * auth key and user flows as the endpoint and token (as sendChatText reads them), the messages per
 * order, a message's new flag as unread, an incoming one as the one the server wants acknowledged,
 * and the app's signed-in facts as the client info.
 */
private val ChatTokenSource.endpointState get() = state
private val ChatUserSource.tokenState get() = state
private fun FlowSources.adapt(source: kotlinx.coroutines.flow.Flow<*>) = of(source)
private val MessageStore.messagesByChat get() = messageFlows
private val ChatMessage.unread get() = isNew
private val ChatMessage.requiresAck get() = isIncoming
private val AppEnvironment.info get() = current

/**
 * Holds up to five values whose meaning depends on the constructor that was used.
 */
class ViewModelLazy : Lazy<Any?> {

    /**
     * Depending on the constructor, holds the value map, the lock object for the tenant task
     * cache, the Context, the view-model class or a list.
     */
    @JvmField
    var cachedModel: Any? = null

    /**
     * Depending on the constructor, holds the tenant-to-task HashMap read by get, the lazily built
     * AppPackageInfo used by addHeaders, or the store producer used by value.
     */
    @JvmField
    var cachedKeys: Any? = null

    /**
     * Depending on the constructor, holds per-key state flows for putValue, the client-version
     * prefix used by addHeaders, the RecaptchaConfig read by the enforcement checks, or the
     * factory producer.
     */
    @JvmField
    var interceptors: Any? = null

    /**
     * Depending on the constructor, holds a second set of per-key state flows for putValue, the
     * FirebaseAppHandle for the auth and header constructors, or the extras producer.
     */
    @JvmField
    var delays: Any? = null

    /**
     * Holds the lazily created view model, so isInitialized turns true once value has stored one.
     * It also holds the FirebaseAuth for config tasks or the locale header string, which
     * addHeaders clears after use.
     */
    @JvmField
    var viewModelProvider: Any? = null

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?) {
        cachedModel = first
        cachedKeys = second
        interceptors = third
        delays = fourth
        viewModelProvider = fifth
    }

    constructor(viewModelClass: KClass<ViewModel>, storeProducer: Function0<*>, factoryProducer: Function0<*>, extrasProducer: Function0<*>) {
        cachedModel = viewModelClass
        cachedKeys = storeProducer
        interceptors = factoryProducer
        delays = extrasProducer
    }

    /**
     * Only three slots get lists; delays and viewModelProvider stay null, so isInitialized returns
     * false.
     */
    constructor() {
        cachedModel = ArrayList<Any?>()
        cachedKeys = ArrayList<Any?>()
        interceptors = ArrayList<Any?>()
    }

    /**
     * Leaves all five slots null.
     */
    constructor(value: Int)

    /**
     * True once viewModelProvider is set, for example after the first read of value or right after
     * the map constructor.
     */
    override fun isInitialized(): Boolean {
        return viewModelProvider != null
    }

    /**
     * Marks cached messages of the chat up to [lastMessageId] as read and sends the ids of
     * those that need it to the server.
     */
    suspend fun readMessages(chatId: Long, lastMessageId: Long): Any {
        // The endpoint and the token are each the first value of their mapped flow, so the call
        // waits until both flows have emitted.
        val endpointSource = FlowSources.adapt(((cachedModel as Lazy<*>).value as ChatTokenSource).endpointState)
        val endpoint = MappedFlow(endpointSource, 17).first() as String?
        val tokenSource = FlowSources.adapt(((cachedKeys as Lazy<*>).value as ChatUserSource).tokenState)
        val token = MappedFlow(tokenSource, 18).first() as String?

        val cache = (delays as Lazy<*>).value as MessageStore
        // Double-checked creation: the unlocked read serves the common case, and the second read
        // under the cache lock keeps two callers from installing separate flows for the same chat.
        val messages = cache.messagesByChat[chatId] ?: synchronized(cache) {
            cache.messagesByChat[chatId]
                ?: MutableStateFlow<List<ChatMessage>>(emptyList()).also { cache.messagesByChat[chatId] = it }
        }

        // Selected before the update, while the list still holds the unread flags. With
        // lastMessageId 10 and unread messages 8 and 12, toRead is [8].
        val toRead = messages.value.filter { message ->
            val id = message.id
            id != null && id <= lastMessageId && message.unread == true
        }
        // Every message with an id at or below lastMessageId is marked read, including ones
        // already read; messages without an id stay unchanged.
        messages.update { list ->
            list.map { message ->
                val id = message.id
                if (id != null && id <= lastMessageId) ChatMessage.markedRead(message) else message
            }
        }
        // Only unread messages flagged requiresAck are sent. If there are none, the method returns
        // success without contacting the server.
        val ids = toRead.filter { it.requiresAck == true }.mapNotNull { it.id }
        if (ids.isEmpty()) {
            return Success(Unit)
        }

        val api = (interceptors as Lazy<*>).value as ChatApi
        val clientInfo = (viewModelProvider as Lazy<*>).value as AppEnvironment
        // Awaited before info is read for the device id.
        clientInfo.ensureLoaded()
        val deviceId = clientInfo.info.deviceId
        val response = api.sendRead(endpoint, token, deviceId, ReadMessagesBody(ids))
        if (response != null) {
            val code = response.code
            // Only a non-null response with code 0 counts as success. A null response or any other
            // code yields Failure with the server message, or an empty message when none is given.
            if (code != null && code == 0) {
                return Success(Unit)
            }
        }
        response?.code
        val message = response?.message
        return Failure(ChatRemoteException(message ?: ""))
    }

    /**
     * An empty type skips tracking. name may be null and is passed through as the name parameter.
     */
    fun trackPermission(activity: Activity, type: String, granted: Boolean, name: String?) {
        if (type.length > 0) {
            val tracker = cachedModel as AnalyticsTracker
            val pair = Pair("type", type)
            val button = if (granted) "yes" else "no"
            val params = mapOf(pair, Pair("button", button), Pair("name", name))
            tracker.track(AnalyticsEvent(4, "bPermission", params))
        }
    }

    override val value: Any?
        get() {
            // The first read builds a ViewModelProvider from the three producers and stores the model
            // fetched under the default key plus the class's qualified name. Later reads return
            // the stored model without calling the producers again.
            val cached = viewModelProvider as ViewModel?
            if (cached == null) {
                val store = (cachedKeys as Function0<*>).invoke() as ViewModelStore
                val factory = (interceptors as Function0<*>).invoke() as ViewModelProvider.Factory
                val extras = (delays as Function0<*>).invoke() as CreationExtras
                val provider = ViewModelProvider(store, factory, extras)
                val modelClass = cachedModel as KClass<ViewModel>
                val name = modelClass.qualifiedName
                if (name != null) {
                    viewModelProvider = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass)
                    return viewModelProvider
                }
                // Classes with no qualified name, such as local or anonymous ones, are rejected
                // and nothing is stored.
                throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                return null
            }
            return cached
        }

    operator fun get(name: String?): Task<*>? {
        // Reads the cached task for a tenant key under the same lock as isEnforced.
        synchronized(cachedModel!!) {
            return (cachedKeys as HashMap<*, *>)[name] as Task<*>?
        }
    }

    companion object {

        @JvmStatic
        fun bind(view: View): ViewModelLazy? {
            // id tracks the child currently being looked up, so the error names the first missing
            // view. The LinearLayout root fills both the first and the fifth slot.
            var id = R.id.auth_button
            val authButton = ViewBindings.findChildViewById(view, R.id.auth_button) as MaterialButton?
            if (authButton != null) {
                id = R.id.auth_text
                val authText = ViewBindings.findChildViewById(view, R.id.auth_text) as TextView?
                if (authText != null) {
                    id = R.id.image
                    val image = ViewBindings.findChildViewById(view, R.id.image) as LottieAnimationView?
                    if (image != null) {
                        val root = view as LinearLayout
                        return ViewModelLazy(root, authButton, authText, image, root)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return null
        }

    }

    /*
     * The driver chat's lazies (ScreenViewModelFactory 13): token, user, API, message store and
     * client info, in the slots readMessages reads.
     */
    var routeOptionAProvider: Any?
        get() = cachedModel
        set(value) { cachedModel = value }
    var routeOptionBProvider: Any?
        get() = cachedKeys
        set(value) { cachedKeys = value }
    var routeOptionCProvider: Any?
        get() = interceptors
        set(value) { interceptors = value }
    var routeOptionFProvider: Any?
        get() = delays
        set(value) { delays = value }
    var appInfoProvider: Any?
        get() = viewModelProvider
        set(value) { viewModelProvider = value }

    /** DriverChatViewModel's name for readMessages. */
    suspend fun markAsRead(chatId: Long, lastMessageId: Long): Any = readMessages(chatId, lastMessageId)
}
