package unnamed

import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.feature.chat.shared.widget.AttachedTripPanel
import com.priravik.priravik.feature.order.DeniedCreateOrderPanel
import com.priravik.priravik.feature.route.EditRoutePanel

/**
 * A panel's delayed step, posted 200 ms after its sheet is set up; kind picks the panel. Kinds 16
 * (DeniedCreateOrderPanel) and 18 (EditRoutePanel) expand the sheet, as HideRunnable 10/20/24 do
 * for the other panels. AttachedTripPanel: 3 tells its callback (may be null) that it is shown, 4 ends its
 * slide-out (GONE, which its setData reads as hidden). 1 (SearchResultObserver's, with the address field's binding and
 * itself) focuses the field and opens the keyboard. The other callers' kinds are not written yet.
 */
class PanelRunnable(private val target: Any?, private val kind: Int) : Runnable {
    constructor(kind: Int, target: Any?, observer: Any?) : this(target, kind)

    override fun run() {
        when (kind) {
            1 -> (target as AddressSearchBarBinding).editText.run {
                requestFocus()
                context.getSystemService(InputMethodManager::class.java)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }
            3 -> AttachedTripPanel.invokeShownCallback(target as Function1<*, *>?)
            4 -> (target as AttachedTripPanel).visibility = View.GONE
            16 -> (target as DeniedCreateOrderPanel).bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            18 -> (target as EditRoutePanel).bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
