/*
 * Drives the bottom navigation badge: one suspend call emits a value after a two-second wait,
 * another emits null, and the last shows or hides the badge with the stored count.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.delay
import kotlin.Unit
import kotlin.time.toDuration
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.priravik.priravik.feature.main.MainActivityV2

internal class BottomNavBadgeUpdater(private val kind: Int, private var badgeCount: Int) {

    suspend fun emitAfterDelay(collector: FlowCollector<Unit?>) {
        delay(2.toDuration(DurationUnit.SECONDS))
        collector.emit(Unit)
    }

    suspend fun clearBadge(collector: FlowCollector<Unit?>) {
        collector.emit(null)
    }

    fun updateBottomNavigation(activity: MainActivityV2) {
        // The badge is shown only for a positive count, so zero or a negative count hides it.
        val show = badgeCount > 0
        activity.binding.bottomNavigation.menu.getItem(3)
            .apply { activity.updateBadge(this, show, badgeCount) }
    }
}
