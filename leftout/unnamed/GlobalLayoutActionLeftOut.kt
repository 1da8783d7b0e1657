/*
 * The kinds of GlobalLayoutAction that nothing in the tree constructs (only OrderPanelTask's 4 is
 * built), moved here verbatim (17:45 decision on mixed switchboards): appcompat's spinner popup
 * (0), ListPopupWindow and menu popup anchoring (1, 2), a TextView's minimum lines (3) and a sheet
 * popup (the old else); kind 3 (a TextView's minimum lines) is back in GlobalLayoutAction. Left out of the build (see the README's list of pending files).
 */
package unnamed

import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.priravik.priravik.feature.order.OrderPanelFragment

internal class GlobalLayoutActionLeftOut(private val target: Any, private val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (kind) {
            // The listener removes itself after the first pass, so the popup is shown at most
            // once, and only when it is not already showing.
            0 -> {
                val spinner = target as DropDownSpinner
                if (!spinner.internalPopup.isShowing()) {
                    spinner.popup.showAligned(spinner.textDirection, spinner.textAlignment)
                }
                spinner.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
            1 -> {
                val popup = target as ListPopup
                val anchor = popup.anchorView
                // This listener stays registered. On each layout, the popup is re-laid out and
                // shown while its anchor is attached and partly visible, and dismissed otherwise;
                // getGlobalVisibleRect also fills popup.rect.
                if (anchor.isAttachedToWindow && anchor.getGlobalVisibleRect(popup.rect)) {
                    popup.updateLayout()
                    popup.show()
                } else {
                    popup.dismiss()
                }
            }
            2 -> {
                val menu = target as MenuPopup
                val items = menu.items
                // Nothing happens when the menu is hidden or empty, or its first item is locked.
                // Only the first item's lock is checked before every item is shown.
                if (menu.isShowing() && items.size > 0 && !items[0].item.locked) {
                    val anchor = menu.anchorView
                    if (anchor != null && anchor.isShown) {
                        for (entry in items) {
                            entry.item.show()
                        }
                    } else {
                        menu.dismiss()
                    }
                }
            }
            else -> {
                // Any kind outside 0 to 4 comes here and treats target as a SheetPopup. Its single
                // item is shown while the anchor is visible, and the popup is dismissed when the
                // anchor is missing or hidden.
                val popup = target as SheetPopup
                val item = popup.popupItem
                if (popup.isShowing() && !item.locked) {
                    val anchor = popup.anchorView
                    if (anchor != null && anchor.isShown) {
                        item.show()
                    } else {
                        popup.dismiss()
                    }
                }
            }
        }
    }
}
