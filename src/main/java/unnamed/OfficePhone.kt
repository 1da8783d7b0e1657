/*
 * Describes the office-phone menu entry: a fixed item type, a call-centre icon and an
 * operator-order title, with an optional badge as its only state.
 */
package unnamed

import com.pyaterochka.client.R
import unnamed.MenuEntry as Element
import unnamed.MenuItemType as ItemKind

class OfficePhone(badge: CountState?) : Element {
    private val badge: BadgeState? = badge
    override fun getBadge(): BadgeState? = badge
    override val type: ItemKind = ItemKind.OFFICEPHONE

    override val icon: Int
        get() = R.drawable.ic_menu_call_center

    override val title: Int
        get() = R.string.OrderViaOperator

    /**
     * Equality and hashCode depend only on the badge, so two entries whose badges are both null
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OfficePhone) return false
        return badge == other.badge
    }

    override fun hashCode(): Int = badge?.hashCode() ?: 0

    override fun toString(): String = "OfficePhone(badge=$badge)"
}
