/*
 * Describes the shared-orders menu entry, with a fixed type, icon and title and a badge that may
 * be null.
 */
package unnamed

import com.pyaterochka.client.R
import unnamed.BadgeState as Badge
import unnamed.BadgeState as MenuBadge

class SharedOrdersMenuItem(
    badge: MenuBadge?,
) : MenuEntry {

    private val badge: Badge? = badge
    override fun getBadge(): Badge? = badge

    override val type = MenuItemType.SHAREDORDERS

    override val icon: Int
        get() = R.drawable.ic_menu_together

    override val title: Int
        get() = R.string.SharedIntercity

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SharedOrdersMenuItem) return false
        // Type, icon and title never vary, so two instances are equal exactly when their badges
        // are equal.
        return badge == other.badge
    }

    override fun hashCode(): Int = badge?.hashCode() ?: 0

    override fun toString(): String = "SharedOrders(badge=$badge)"

}
