/*
 * Screen event that carries the menu item the user clicked.
 */
package unnamed

data class OnMenuItemClick(
    val menuItem: MenuItem
) : ScreenEvent
