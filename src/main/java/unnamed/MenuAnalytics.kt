package unnamed

import com.priravik.feature.menu.presentation.MenuItemClicked
import com.priravik.tea.Handler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * The menu store's analytics (TripSuspendTask 14, 15, 17, 18): a click the reducer passes on as a
 * command is logged on the tracker's scope; the store's other commands are not its own.
 */
class MenuAnalytics(@JvmField val tracker: MenuAnalyticsTracker) : Handler {
    override fun handle(command: Any): Flow<Any> {
        when (command) {
            is TrackBannerClick -> launch(TripSuspendTask(this, command, null, 14))
            is WideBannerClick -> launch(TripSuspendTask(this, command, null, 15))
            is MenuItemClicked -> launch(TripSuspendTask(command, this, null, 17))
            is NotificationMenuClick -> launch(TripSuspendTask(command, this, null, 18))
        }
        return emptyFlow()
    }

    private fun launch(task: TripSuspendTask) = CoroutineLauncher.launchDefault(tracker.scope, null, null, task, 3)
}

/** What MenuAnalytics logs to, and the scope its events run on. */
class MenuAnalyticsTracker(@JvmField val analytics: AnalyticsTracker, @JvmField val scope: CoroutineScope)

/** A tap on the menu's wide banner (TripSuspendTask 15: wBannerNotification). */
data class WideBannerClick(val url: String, val image: String?)

/** A tap on the menu's notification row, with its badge (TripSuspendTask 18: bNotificationMenu). */
data class NotificationMenuClick(val badge: BadgeState?)

/** The menu's count badge, as TripSuspendTask 18 reads it. */
typealias CountBadge = CountState
