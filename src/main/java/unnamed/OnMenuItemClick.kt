/*
 * Screen event that carries the menu item the user clicked.
 */
package unnamed

import android.view.MenuItem

data class OnMenuItemClick(
    val menuItem: MenuItem
) : UiEvent
