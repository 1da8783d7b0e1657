/*
 * Handles two kinds of data for a menu fragment by tag. Tag 0 applies an Int inset to the menu
 * container, and any other tag sets a snackbar config's message to an error string.
 */
package unnamed

import android.widget.LinearLayout
import com.pyaterochka.client.R
import com.priravik.feature.menu.ui.MenuFragment

class MenuFragmentCallback(val fragment: MenuFragment, val tag: Int) : Function1<Any?, Unit> {

    override fun invoke(data: Any?) {
        when (tag) {
            0 -> with(fragment) {
                ViewUtils.applyInset(binding.menuContainer as LinearLayout, data as Int)
            }

            else -> with(fragment) {
                (data as SnackbarConfig).let { snack ->
                    snack.message = stringManager.getStringById(R.string.ProgramErrorMsg)
                }
            }
        }
    }
}
