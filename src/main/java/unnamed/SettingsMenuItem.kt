/*
 * Describes the settings entry of a menu, with a fixed type, title string and icon, plus an
 * optional badge that is its only state.
 */
package unnamed

import com.pyaterochka.client.R
import unnamed.BadgeState as Badge
import unnamed.BadgeState as SettingsBadge

class SettingsMenuItem(badge: SettingsBadge?) : MenuEntry {

    private val badge: Badge? = badge

    override val type: MenuItemType
        get() = MenuItemType.SETTINGS

    override val title: Int
        get() = R.string.AppSettings

    override val icon: Int
        get() = R.drawable.ic_menu_settings

    override fun getBadge(): Badge? {
        return badge
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingsMenuItem) return false

        if (badge != other.badge) return false

        return true
    }

    override fun hashCode(): Int {
        // A null badge hashes to 0, matching equals, where two null badges count as equal.
        return badge?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Settings(badge=$badge)"
    }

}
