package unnamed

import android.view.ViewGroup

/**
 * The unread-messages badge on the chat-to-driver button (JointTripInfoActivity). No unread count
 * reaches the joint-trip screen, so the badge stays hidden.
 */
object ChatBadgeUtils {
    @JvmStatic
    fun updateBadge(container: ViewGroup) = BadgeUtils.hideBadge(container)
}
