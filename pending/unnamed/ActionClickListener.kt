/*
 * Routes clicks from many views to one of eight behaviours chosen by kind, casting target to the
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
import com.google.android.material.timepicker.TimePickerView
import com.pyaterochka.client.R
import com.priravik.priravik.feature.preferences.DecorActivity
import com.priravik.priravik.ui.fragments.RadioButtonListPanel
import androidx.appcompat.view.menu.MenuView.ItemView as MenuItemView

// One listener shared by several click targets; kind selects how target handles the click.
public class ActionClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ClickAction).perform()
            1 -> {
                val controller = target as DialogButtonController
                // A button message goes out only when the clicked view is the controller's button;
                // Message.obtain sends a copy, so the stored buttonMessage is left unsent and can
                // be reused on later clicks.
                val message = if (view === controller.button) controller.buttonMessage?.let { Message.obtain(it) } else null
                message?.sendToTarget()
                // Sent on every click and after any button message, so the handler always receives
                // what=1 with the dialog as obj last.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget()
            }
            2 -> {
                val dialog = target as CancelableDialog
                if (dialog.cancelable) {
                    if (dialog.isShowing) {
                        // Resolve the theme's close-on-touch-outside flag once
                        if (!dialog.canceledOnTouchOutsideSet) {
                            // The theme attribute is read only once, and canceledOnTouchOutsideSet
                            // caches the result so later clicks skip the lookup; a theme without
                            // the attribute counts as true.
                            val obtainStyledAttributes = dialog.getContext().obtainStyledAttributes(
                                intArrayOf(android.R.attr.windowCloseOnTouchOutside)
                            )
                            dialog.canceledOnTouchOutside = obtainStyledAttributes.getBoolean(0, true)
                            // The TypedArray is recycled before the flag is marked as set.
                            obtainStyledAttributes.recycle()
                            dialog.canceledOnTouchOutsideSet = true
                        }
                        if (dialog.canceledOnTouchOutside) {
                            dialog.cancel()
                        }
                    }
                }
            }
            3 -> {
                val activity = target as DecorActivity
                activity.decorAnalytics.tracker.track(AnalyticsEvent(6, "bTheme", null))
                val title = activity.stringProvider().getString(R.string.Theme)
                val iterable = AppTheme.all
                // Sizes the title list to the theme count when AppTheme.all is a Collection and to
                // 10 otherwise; titles keep AppTheme.all order, so their indexes match the
                // selection search below.
                val collection = ArrayList<String>(if (iterable is Collection<*>) iterable.size else 10)
                for (theme in iterable) {
                    collection.add(activity.stringProvider().getString(DecorActivity.themeTitleRes(theme)))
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
                radioButtonListPanel.callback = callback
                val bundle = Bundle()
                bundle.putString("extraTitle", title)
                bundle.putStringArray("extraItems", collection.toTypedArray())
                bundle.putInt("extraSelectedItem", selected)
                radioButtonListPanel.setArguments(bundle)
                radioButtonListPanel.show(activity.supportFragmentManager, "ACTIVITY_DIALOG_TAG")
            }
            4 -> {
                val calendar = target as DateSelectorFragment
                val mode = calendar.mode
                val yearView = DateSelectorFragment.Mode.YEAR
                // Toggles only between YEAR and DAY; any other mode stays as it is, though the
                // toggle is still refreshed.
                if (mode == yearView) {
                    calendar.applyMode(DateSelectorFragment.Mode.DAY)
                } else if (mode == DateSelectorFragment.Mode.DAY) {
                    calendar.applyMode(yearView)
                }
                calendar.refreshModeToggle(calendar.getView())
            }
            5 -> {
                val itemData = (view as MenuItemView).getItemData()
                val menuView = target as BottomMenuView
                val controller = menuView.menuController
                val performed = controller.menu.performItemAction(itemData, menuView.presenter, 0)
                // A null item is never checked; a checkable item is marked when the menu did not
                // perform its action, or when the item is checked after it did.
                if (itemData != null && itemData.isCheckable && (!performed || itemData.isChecked)) {
                    menuView.setCheckedItem(itemData)
                }
            }
            6 -> {
                val listener = (target as TimePickerView).N
                // A view without a selection_type tag passes null.
                listener?.onSelectionChanged(view.getTag(R.id.selection_type) as Int?, true)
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
