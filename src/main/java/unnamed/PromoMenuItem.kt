/*
 * Menu entry for the premium program with fixed title and icon and an optional badge.
 */
package unnamed

import com.pyaterochka.client.R

internal data class PromoMenuItem(
    private val badge: CountState?,
) : MenuEntry {
    override val type: MenuItemType = MenuItemType.PROMOCODE
    override val title: Int get() = R.string.premium_program
    override val icon: Int get() = R.drawable.ic_menu_promo
    override fun getBadge(): CountState? {
        return badge
    }

    /**
     * Always prints bonus as null, since the item holds only a badge.
     */
    override fun toString(): String = "Promo(bonus=null, badge=$badge)"
}
