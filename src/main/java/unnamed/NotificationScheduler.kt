/*
 * Shows a one-off push that suggests creating an order, at most once per EXPIRY_PERIOD_MS.
 * Dependencies are lazy values built by LazyInitializer, one index per slot, and each is cast to
 * its expected type where it is used. The init block starts a flow on the pollTrigger dispatcher
 * as soon as the object is constructed. showCreateOrderNotification and isNotificationDue share
 * one timestamp stored under NOTIFICATION_TIMESTAMP_KEY: showing a notification writes it and the
 * check reads it, so a second show within the period is skipped.
 */
package unnamed

import android.app.Application
import com.pyaterochka.client.R
import kotlinx.coroutines.CoroutineScope
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import unnamed.PushShowType.DEFAULT as DefaultPushOptions
import unnamed.SupportRepository
import kotlinx.coroutines.Job

class NotificationScheduler(
    val scope: CoroutineScope,
    val application: Application,
    val settingsStore: LocationSource,
    val orderStore: LocationSource,
    val userStore: LocationSource,
    val tripStore: LocationSource,
    val tariffStore: LocationSource,
    val profileStore: LocationSource,
    val cityStore: LocationSource,
    val pushStore: LocationSource,
) {
    /**
     * The index picks which dependency LazyInitializer builds. The value is created only on first
     * access, and the cast at each use must match that index.
     */
    val channelProvider = LazyFactory.create(LazyInitializer(this, 0))
    val notificationManager = LazyFactory.create(LazyInitializer(this, 1))
    val pollTrigger = LazyFactory.create(LazyInitializer(this, 2))
    var cachedJob: Job? = null
    var lastNotificationId: Int? = null
    val resources = LazyFactory.create(LazyInitializer(this, 3))
    val keyValueStorage = LazyFactory.create(LazyInitializer(this, 4))
    val sessionProvider = LazyFactory.create(LazyInitializer(this, 5))
    val analyticsSource = LazyFactory.create(LazyInitializer(this, 6))
    val featureFlags = LazyFactory.create(LazyInitializer(this, 7))
    val vehicleClasses = listOf(*arrayOf("CAR", "TAXI", "MOTORCYCLE"))
    val stateFlow = AndroidUtils.produceFlow(
        NotificationFlowProducer(this, null, 1)
    )


    init {
        AndroidUtils.buildFlowWithDefaults(
            pollTrigger.value as CoroutineDispatchers,
            scope,
            null,
            PollTriggerLambda(this, null, 0),
            10
        )
    }

    suspend fun showCreateOrderNotification() {
        if (!isNotificationDue()) return

        val messageEnvelope = (channelProvider.value as MessageFactory).create(
            emptyMap<String, String>(),
            ChannelType.Push
        )
        val stringResolver = resources.value as LocalizedStringResolver
        val message = stringResolver.getStringById(R.string.CreateOrderNotificationMessage)
        val orderAction = (sessionProvider.value as AppInfoProvider)
            .getLinkScheme()
            .let { AppUtils.buildDeepLink(mapOf(Pair("id", "order")), "tab", it) }
        // ORDER_DELAY_MS is 10 minutes, so the push TTL comes out as 600 seconds.
        val ttlSeconds = ORDER_DELAY_MS.inWholeSeconds.toInt()
        val title = stringResolver.getStringById(R.string.CreateOrderNotificationTitle)

        val body = messageEnvelope.copy(
            code = "SUGGEST_CREATE_ORDER",
            text = message,
            pushParams = PushMessageParams(
                chatMessageId = null,
                deeplink = orderAction,
                showType = DefaultPushOptions,
                showCount = null,
                dialogButtons = null,
                ttl = ttlSeconds,
                dr = 0,
                data = null,
                header = title,
                hosts = emptyList(),
                allowedStatuses = emptyList(),
                customHeader = null,
                htmlContent = null,
                inbox = 0,
                inboxLifetime = 0,
            )
        )

        // Waits SHORT_DELAY_MS (60 seconds) before the notification is recorded and shown, and the
        // due check ran before this wait.
        AppUtils2.delay(SHORT_DELAY_MS)
        lastNotificationId = body.uuid?.toIntOrNull()

        val keyValueStorage = keyValueStorage.value as AnalyticsStorage
        val key = PreferenceKey<Long>("NOTIFICATION_TIMESTAMP_KEY")
        val currentTimeMillis = System.currentTimeMillis()
        // The timestamp is saved before posting, so even if showing fails, the next due check
        // waits the full period. For example, a save on day 0 makes the check return false until
        // more than 30 days have passed.
        keyValueStorage.write(key, currentTimeMillis)

        (notificationManager.value as SupportRepository).show(body)
    }

    // True when no notification was shown yet or the last one is older than EXPIRY_PERIOD_MS.
    suspend fun isNotificationDue(): Boolean {
        // A missing entry reads as 0L, which the next check treats as never shown.
        val notificationTimestamp = (keyValueStorage.value as AnalyticsStorage)
            .read(PreferenceKey<Long>("NOTIFICATION_TIMESTAMP_KEY"), 0L)
            .toLong()

        if (notificationTimestamp <= 0L) {
            return true
        }

        val durationMs = (System.currentTimeMillis() - notificationTimestamp).milliseconds
        // The comparison is strictly greater, so exactly 30 days after the last show is still not
        // due.
        return durationMs > EXPIRY_PERIOD_MS
    }

    companion object {
        val SHORT_DELAY_MS = 60.seconds
        const val ZERO_VALUE = 0
        val EXPIRY_PERIOD_MS = 30.days
        val ORDER_DELAY_MS = 10.minutes
    }
}
