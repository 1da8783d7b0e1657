/*
 * A non-cash payment method with fixed type, icon and title. Only the optional badge varies.
 */
package unnamed

import com.pyaterochka.client.R
import unnamed.BadgeState as NonCashBadge

data class NonCash(
    private val badge: NonCashBadge?
) : MenuEntry {
    override fun getBadge(): NonCashBadge? = badge
    override val type: MenuItemType = MenuItemType.NONCASH
    override val icon: Int
        get() = R.drawable.ic_menu_wallet
    override val title: Int
        get() = R.string.non_cash_method
}
