/*
 * The kinds of ActionClickListener that copy library code, moved here verbatim (checked against the
 * jars): 1 appcompat's AlertController button handler (AlertController$1), 2 material's
 * BottomSheetDialog touch-outside cancel (BottomSheetDialog's shouldWindowCloseOnTouchOutside), 4
 * MaterialCalendar's year/day toggle, 5 NavigationBarMenuView$1's item click and 6 TimePickerView$1's
 * selection (R.id.selection_type). Kind 0 went back. Left out of the build (see the README's list).
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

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

internal class ActionClickListenerLeftOut(@JvmField val target: Any, @JvmField val kind: Int) {

    fun onClick(view: View) {
        when (kind) {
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
        }
    }
}
