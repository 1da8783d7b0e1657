package unnamed

import kotlin.coroutines.Continuation
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/*
 * SideEffectSuspendLambda 6 and 11's names, which no file of the commit holds (issue 34, s27/ob), written plain from
 * their lines; nothing builds either kind.
 */

/** Kind 6's trip view model: it keeps one timeout job at a time. */
open class TripViewModel : androidx.lifecycle.ViewModel() {
    @JvmField var timeoutJob: Job? = null
}

/** Kind 6's trip and its wait (SideEffectSuspendLambda imports it as Trip: the built Trip holds no config). */
interface TimedTrip { val config: WaitConfig }
interface WaitConfig { val waitSeconds: Int }

/** Kind 6's timeout job: it waits out [timeout] (what its kind 3 does then, no line gives: INFERRED). */
@Suppress("UNUSED_PARAMETER")
class DelayLambda(val viewModel: TripViewModel, val timeout: Duration, completion: Continuation<*>?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = delay(timeout)
}

/** Kind 11's value and the driver auction's state, which it hands to SuspendDispatchLambda 16. */
interface ListenableFutureValue
interface DriverAuctionState

/*
 * Kind 13's names (s27/ob): the ride whose offers came, the auction notification's builder (imported as
 * NotificationHelper: the built NotificationHelper builds other notifications), its channel by type (imported as
 * UserLocation, the built one being a location), its defaults and its kind (imported as StatusChange, the built one the
 * status-change kind); nothing builds kind 13.
 */
interface RideHolder { fun currentTripId(): Long }

object NotificationDefaults

enum class NotificationChannelType(val channelId: String) { AUCTION("1") }

enum class AuctionStatus { AUCTION }

/** An auction goes on its type's channel, "1" as the built service's auction copies (INFERRED). */
object AuctionChannels {
    @Suppress("UNUSED_PARAMETER")
    fun resolveChannel(type: NotificationChannelType, context: android.content.Context, appInfo: Any?): String = type.channelId
}

/** The auction notification: title, text, its open intent, and the action (its alternate intent, else the open one);
 * what the sound, silence and uid arguments do no line gives (INFERRED: the uid is the pending auction's, unset). */
object AuctionNotificationHelper {
    @JvmField var pendingAuctionUid: String? = null

    @Suppress("UNUSED_PARAMETER")
    fun buildAuctionNotification(
        context: android.content.Context, title: String?, text: String?, action: String?,
        intent: android.app.PendingIntent?, altIntent: android.app.PendingIntent?, defaults: NotificationDefaults,
        channelId: String, sound: Any?, silent: Boolean, uid: String?,
    ): android.app.Notification.Builder? = android.app.Notification.Builder(context, channelId)
        .setSmallIcon(com.pyaterochka.client.R.drawable.ic_notification)
        .setContentTitle(title)
        .setContentText(text)
        .setContentIntent(intent)
        .setAutoCancel(true)
        .addAction(android.app.Notification.Action.Builder(null, action, altIntent ?: intent).build())
}
