package unnamed

/**
 * One entry of the menu (the list's rows, MenuState's detail slot): its kind, its title and icon
 * resources and the badge its BadgeView shows (null hides it).
 */
interface MenuEntry {
    val type: MenuItemType
    val title: Int
    val icon: Int
    fun getBadge(): BadgeState?
}
