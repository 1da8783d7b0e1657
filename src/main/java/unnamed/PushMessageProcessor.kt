/*
 * Processes incoming push messages: it records delivery, passes the message through the
 * interceptor chain, drops it when the push's host list excludes the current host, and then acts
 * on its code. Some codes trigger side effects and are consumed, others are returned for the
 * caller to show, and storable messages are saved to an inbox. Dependencies come in as Dagger Lazy
 * providers and are unwrapped by by-lazy properties on first use, except the interceptor chain,
 * which a coroutine resolves at construction.
 */
package unnamed

import android.app.ActivityManager
import android.content.Intent
import android.net.Uri
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.utils.applinks.HostsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ContactsObserver
import unnamed.FeedbackLoader
import unnamed.NotificationPrefs
import unnamed.NotificationToggleLoader
import unnamed.SupportLoader
import dagger.Lazy
import unnamed.CredentialsStore
import unnamed.HelloSender
import unnamed.CoroutineDispatchers

class PushMessageProcessor(
    val scope: CoroutineScope,
    val pushRepository: Lazy<Set<PushInterceptor>>,
    val deliveryRepository: Lazy<Analytics>,
    val orderRepository: Lazy<*>,
    val profileRepository: Lazy<OrderShortcutUpdater>,
    val balanceRepository: Lazy<*>,
    val hostRepository: Lazy<NotificationToggleLoader>,
    val chatRepository: Lazy<NotificationPrefs>,
    val settingsRepository: Lazy<*>,
    val loginRepository: Lazy<*>,
    val tokenRepository: Lazy<*>,
    val logRepository: Lazy<*>,
    val notificationRepository: Lazy<*>,
    val trackingRepository: Lazy<*>,
    val sessionRepository: Lazy<SupportLoader>,
    val cacheRepository: Lazy<ContactsObserver>,
    val routerRepository: Lazy<FeedbackLoader>,
    val analyticsRepository: Lazy<CredentialsStore>,
    val deepLinkRepository: Lazy<CoroutineDispatchers>,
    val configRepository: Lazy<HelloSender>,
    val userRepository: Lazy<*>
) {

    /**
     * Each property calls get on the constructor provider on its right only when first read, so
     * unused dependencies are never built.
     */
    val interceptorChain by lazy { pushRepository.get() }
    val analyticsLazy by lazy { deliveryRepository.get() }
    val pushHandlerLazy by lazy { orderRepository.get() }
    val hostsLazy by lazy { profileRepository.get() }
    val loginLazy by lazy { balanceRepository.get() }
    val helloLazy by lazy { hostRepository.get() }
    val gatewayLazy by lazy { chatRepository.get() }
    val cancelLazy by lazy { settingsRepository.get() }
    val resetLazy by lazy { loginRepository.get() }
    val saldoLazy by lazy { tokenRepository.get() }
    val orderLazy by lazy { logRepository.get() }
    val orderChangeLazy by lazy { notificationRepository.get() }
    val payLazy by lazy { trackingRepository.get() }
    val deliveredLazy by lazy { sessionRepository.get() }
    val geoLazy by lazy { cacheRepository.get() }
    val mapLazy by lazy { routerRepository.get() }
    val helloProviderLazy by lazy { analyticsRepository.get() }
    val loginProviderLazy by lazy { deepLinkRepository.get() }
    val pushSenderLazy by lazy { configRepository.get() }
    val cleanupLazy by lazy { userRepository.get() }

    /**
     * Because by lazy defaults to synchronized mode, a handlePush that reads interceptorChain
     * while this coroutine is still building it waits rather than building a second set.
     */
    init {
        // Resolves the interceptor chain in the background
        scope.launch { interceptorChain }
    }

    /**
     * Each interceptor receives the previous one's output; once any returns null, the rest are
     * skipped and the result stays null, and a null input calls none of them.
     */
    suspend fun applyInterceptors(message: MessageEnvelope?): MessageEnvelope? =
        interceptorChain.fold(message) { msg, interceptor ->
            msg?.let { interceptor.process(it) }
        }

    /**
     * A null result means the message was consumed or dropped; a non-null result is the message
     * the caller should continue with. Delivery is tracked before interceptors run, so dropped
     * messages are still counted.
     */
    suspend fun handlePush(message: MessageEnvelope?): MessageEnvelope? {
        trackDelivery(message)
        val chain = applyInterceptors(message) ?: return null
        val transport = chain.uuid
        // A non-numeric or missing id yields null and skips the host check entirely.
        val id = chain.id?.toLongOrNull()
        val servers = chain.pushParams?.hosts.orEmpty()
        // For example, id "42" with hosts [a, b] where getHost(42) returns c sends the uuid to
        // onPush and drops the message.
        if (id != null && servers.isNotEmpty()) {
            val server = hostsLazy.getHost(id)
            if (!servers.contains(server)) {
                gatewayLazy.onPush(transport)
                return null
            }
        }
        // Codes match exactly; any code not listed falls through to the storage step below.
        when (chain.code) {
            "DELETE_ALL" -> {
                helloLazy.reset()
                return null
            }
            "CLI_ORD_CHPAY", "CLI_SALDO" -> {
                // The refresh runs only for an authorized user, but the message is returned either
                // way.
                if (loginProviderLazy.isAuthorized()) {
                    mapLazy.refresh(null, null, null)
                }
                return chain
            }
            "CLI_ORDCNL", "CLI_ORDSET", "CLI_ORD" -> {
                // The tracking service starts only for a message with a non-empty id and only if
                // it is not already running.
                if (!chain.id.isNullOrEmpty()) {
                    val context = hostsLazy.context
                    if (!TrackingService.isRunning(context)) {
                        TrackingService.start(context)
                    }
                }
                return chain
            }
            "ADD_HOST" -> {
                // Without a host list the message is returned unchanged and no activity is
                // launched.
                val hosts = chain.pushParams?.hosts ?: return chain
                val resolver = hostsLazy
                val context = resolver.context
                val scheme = resolver.appInfo.getLinkScheme()
                // Launched without the silent flag only while the app is in the foreground
                val isForeground = context.getSystemService(ActivityManager::class.java)
                    ?.runningAppProcesses
                    ?.any { info ->
                        info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                            info.pkgList.any { it == context.packageName }
                    } == true
                val silent = if (isForeground) "" else "&silent"
                val intent = Intent(context, HostsActivity::class.java)
                val encodedHosts = Uri.encode(hosts.joinToString(","))
                intent.data = Uri.parse("$scheme://app?action=addhost$silent&hosts=$encodedHosts")
                // Starting an activity from a non-Activity context requires a new task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Any failure to start the activity is swallowed, and the message is consumed
                // either way.
                runCatching { context.startActivity(intent) }
                return null
            }
            "HELLO" -> {
                val info = helloProviderLazy.currentInfo()
                pushSenderLazy.send(info, "push")
                return null
            }
            "LOGIN" -> {
                // A LOGIN push is dropped for a user who is already authorized and passed on
                // otherwise.
                if (loginProviderLazy.isAuthorized()) {
                    return null
                }
                return chain
            }
            "DELETE" -> {
                gatewayLazy.onPush(transport)
                return null
            }
        }
        // The save runs on the inbox's own dispatcher; a stored message is returned only when its
        // inbox flag is 1, otherwise it is saved silently.
        if (chain.shouldStore()) {
            val inbox = geoLazy.inbox.value
            val storedPush = toStoredPush(chain)
            withContext(inbox.dispatcher) { inbox.save(storedPush) }
            return if (chain.pushParams?.inbox == 1) chain else null
        }
        return chain
    }

    /**
     * The "Delivered" status goes out only when the message's dr flag is 1, while the analytics
     * event is always sent, with empty strings and inbox "0" standing for missing fields.
     */
    suspend fun trackDelivery(originalMessage: MessageEnvelope?) {
        if (originalMessage != null && originalMessage.pushParams?.dr == 1) {
            deliveredLazy.statusRepository.value.sendStatusEvent(originalMessage.toEntity(), "Delivered")
        }
        analyticsLazy.track(
            AnalyticsEvent(
                4,
                "sNotification",
                mapOf(
                    "id" to (originalMessage?.uuid ?: ""),
                    "code" to (originalMessage?.code ?: ""),
                    "channel" to (originalMessage?.channel?.name ?: ""),
                    "inbox" to (originalMessage?.pushParams?.inbox?.toString() ?: "0")
                )
            )
        )
    }
}

// the HELLO push signs the stored user in again (reason "push"): the credentials store's
// user and the hello sender's sign-in under the names handlePush reads.
private fun CredentialsStore.currentInfo(): User = getCredentials()

/**
 * handlePush awaits this call, so for HELLO it returns null only after sendUser finishes.
 */
private suspend fun HelloSender.send(user: User, reason: String) = sendUser(user, reason)
