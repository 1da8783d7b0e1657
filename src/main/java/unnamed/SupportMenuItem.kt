/*
 * Menu entry of type FEEDBACK with a fixed support icon and title; only the optional badge differs
 * between instances.
 */
package unnamed

import com.pyaterochka.client.R

data class SupportMenuItem(private val badge: CountState?) : MenuEntry {
    override fun getBadge(): CountState? = badge

    override val type: MenuItemType = MenuItemType.FEEDBACK

    override val icon: Int = R.drawable.ic_menu_support

    override val title: Int = R.string.SupportService

    override fun toString(): String = "Support(badge=" + badge + ")"
}
