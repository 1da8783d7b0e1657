/*
 * A non-cash payment method with fixed type, icon and title. Only the optional badge varies.
 */
package unnamed

import com.pyaterochka.client.R
import unnamed.BadgeState as NonCashBadge
import unnamed.MenuEntry as PaymentMethod
import unnamed.MenuItemType as PaymentMethodType

data class NonCash(
    private val badge: NonCashBadge?
) : PaymentMethod {
    override fun getBadge(): NonCashBadge? = badge
    override val type: PaymentMethodType = PaymentMethodType.NONCASH
    override val icon: Int
        get() = R.drawable.ic_menu_wallet
    override val title: Int
        get() = R.string.non_cash_method
}
