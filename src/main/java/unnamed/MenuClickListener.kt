package unnamed

import android.view.View
import com.priravik.feature.menu.presentation.MenuItem
import com.priravik.feature.menu.presentation.MenuItemClicked
import com.priravik.feature.menu.ui.MenuFragment

/** Clicks on the menu's cards: 1 the detail row (sends its item to the store), 2 the banner (opens its link). */
class MenuClickListener(private val kind: Int, private val fragment: MenuFragment, private val value: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> fragment.viewModel.actions.send(MenuItemClicked(value as MenuItem))
            else -> (value as String?)?.let { ScreenLauncher.tryOpenLink(fragment.requireContext(), it) }
        }
    }
}
