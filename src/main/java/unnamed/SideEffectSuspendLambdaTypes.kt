package unnamed

import kotlin.coroutines.Continuation
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/*
 * SideEffectSuspendLambda 6 and 11's names, which no file of the commit holds, written plain from
 * their lines; nothing builds either kind.
 */

/** Kind 6's trip view model: it keeps one timeout job at a time. */
open class TripViewModel : androidx.lifecycle.ViewModel() {
    @JvmField var timeoutJob: Job? = null
}

/** Kind 6's trip and its wait (SideEffectSuspendLambda imports it as Trip: the built Trip holds no config). */
interface TimedTrip { val config: WaitConfig }
interface WaitConfig { val waitSeconds: Int }

/** Kind 6's timeout job: it waits out [timeout] (what its kind 3 does then, no line gives: inferred). */
@Suppress("UNUSED_PARAMETER")
class DelayLambda(val viewModel: TripViewModel, val timeout: Duration, completion: Continuation<*>?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = delay(timeout)
}

/** Kind 11's value and the driver auction's state, which it hands to SuspendDispatchLambda 16. */
interface ListenableFutureValue
interface DriverAuctionState

/*
 * Kind 13's names: the ride whose offers came, the auction notification's builder (imported as
 * NotificationHelper: the built NotificationHelper builds other notifications), its channel by type (imported as
 * UserLocation, the built one being a location), its defaults and its kind (imported as StatusChange, the built one the
 * status-change kind); nothing builds kind 13.
 */
interface RideHolder { fun currentTripId(): Long }

object NotificationDefaults

enum class NotificationChannelType(val channelId: String) { AUCTION("1") }

enum class AuctionStatus { AUCTION }

/** An auction goes on its type's channel, "1" as the built service's auction copies. */
object AuctionChannels {
    @Suppress("UNUSED_PARAMETER")
    fun resolveChannel(type: NotificationChannelType, context: android.content.Context, appInfo: Any?): String = type.channelId
}

/** The auction notification: title, text, its open intent, and the action (its alternate intent, else the open one);
 * what the sound, silence and uid arguments do no line gives (the uid is the pending auction's, unset). */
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

/*
 * Case 1's names, plain from its lines: the joint trip screen's first camera move to the trip's first point,
 * labelled with the trip's address, with a loading overlay as the screen's helper; nothing builds kind 1.
 */
data class TripAddress(val baseAddress: String?, val fullAddress: String?)

/** The point the camera goes to, with the screen's sheet offset (imported as MarkerOptions: the built one is a car's mark). */
class CameraMarker(val point: LocationPoint, val offset: Float)

/** The camera move's label (the trip's base and full address) and its point. */
class CamAnimOpts(val title: String, val subtitle: String, val marker: CameraMarker)

/** The joint trip screen's helper while its first load shows (imported as LoadingOverlay; TripActivityCallback keeps a private one). */
class JointTripLoadingOverlay(val activity: com.priravik.priravik.feature.joint_trip.JointTripInfoActivity, val host: Any) : ActivityHelper()

/** Kind 0, after the first camera move: the route counts as animated, so drawRoute moves the camera no more. */
fun ActivityLaunchLambda(activity: com.priravik.priravik.feature.joint_trip.JointTripInfoActivity, completion: Any?, kind: Int): suspend CoroutineScope.() -> Unit =
    { activity.routeAnimated = true }

