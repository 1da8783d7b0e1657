package unnamed

import android.view.View
import com.priravik.feature.menu.ui.MenuFragment

/** Runs once a menu list is submitted: its card shows only with rows (0 the main list, 1 the link sections). */
class MenuListCallback(
    private val fragment: MenuFragment,
    private val binding: FragmentMenuBinding,
    private val state: MenuState,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (kind == 0) {
            binding.menuItemListContainer.visibility = if (state.mainItems.isEmpty()) View.GONE else View.VISIBLE
        } else {
            binding.linkItemListContainer.visibility = if (state.extraItems.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
