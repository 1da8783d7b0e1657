/*
 * Routes clicks to a behaviour chosen by kind (five, library copies, stand in ActionClickListenerLeftOut.kt), casting target to the
 * type that behaviour needs. The behaviours are running an action, forwarding dialog button
 * messages, cancelling a dialog on a touch outside it, opening a theme picker, toggling a date
 * selector between year and day, handling a bottom menu item, reporting a time picker selection,
 * and collapsing a toolbar's expanded action view. Target and kind are fixed at construction, so a
 * mismatched pair fails only with a cast exception when the view is clicked.
 */
package unnamed

import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.pyaterochka.client.R
import com.priravik.priravik.feature.preferences.DecorActivity
import com.priravik.priravik.feature.preferences.DecorActivity.Companion.getThemeNameResId
import com.priravik.priravik.ui.fragments.RadioButtonListPanel

// One listener shared by several click targets; kind selects how target handles the click.
public class ActionClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ClickAction).perform()
            3 -> {
                val activity = target as DecorActivity
                activity.baseActivityAnalytics.tracker.track(AnalyticsEvent(6, "bTheme", null))
                val title = activity.strings().getStringById(R.string.Theme)
                val iterable = AppTheme.all
                // Sizes the title list to the theme count when AppTheme.all is a Collection and to
                // 10 otherwise; titles keep AppTheme.all order, so their indexes match the
                // selection search below.
                val collection = ArrayList<String>(if (iterable is Collection<*>) iterable.size else 10)
                for (theme in iterable) {
                    collection.add(activity.strings().getStringById(theme.getThemeNameResId()))
                }
                val currentTheme = activity.getThemeUseCase.execute()
                // Position of the current theme, or the first item when it is not listed
                var i = 0
                var selected = 0
                for (theme in AppTheme.all) {
                    // Themes match by code, not by identity; with themes [A, B, C] and the current
                    // code equal to C's, selected ends as 2.
                    if (theme.code == currentTheme.code) {
                        selected = i
                        break
                    }
                    i++
                }
                // The panel reports choices to a CallbackHub built around this activity; its
                // title, items and preselected index travel as fragment arguments under the extra
                // keys.
                val callback = CallbackHub(activity)
                val radioButtonListPanel = RadioButtonListPanel()
                radioButtonListPanel.callbackHub = callback
                val bundle = Bundle()
                bundle.putString("extraTitle", title)
                bundle.putStringArray("extraItems", collection.toTypedArray())
                bundle.putInt("extraSelectedItem", selected)
                radioButtonListPanel.setArguments(bundle)
                radioButtonListPanel.show(activity.supportFragmentManager, "ACTIVITY_DIALOG_TAG")
            }
            else -> {
                val toolbar = target as Toolbar
                // The action view is collapsed only when an expanded item exists; otherwise
                // nothing happens.
                toolbar.collapseActionView()
            }
        }
    }
}
