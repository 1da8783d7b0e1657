package unnamed

import android.content.Intent

/**
 * The chat screen's analytics (ChatActivity.analytics; AppComponent.chatRepositoryProvider builds it):
 * each intent that opens the screen logs the chat's opening with its ride, as the driver chat's
 * "pChatsOpen" does (inferred).
 */
class ChatAnalytics(@JvmField val tracker: AnalyticsTracker) {
    fun trackIntent(intent: Intent?) {
        val rideId = intent?.getLongExtra("ride_id", -1L) ?: -1L
        tracker.track(AnalyticsEvent(4, "pChatsOpen", if (rideId != -1L) mapOf("o_id" to rideId.toString()) else emptyMap()))
    }
}
