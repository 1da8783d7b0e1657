/*
 * Callback for a wait-time notification panel whose mode picks the action. Mode 0 takes Unit and
 * hides the bottom sheet; any other mode takes a Triple and shows formatted text.
 */
package unnamed

import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pyaterochka.client.R
import com.priravik.priravik.feature.trip.wait_driver_offer.WaitTimeNotificationPanel

class WaitTimeUpdate(
    @JvmField val panel: WaitTimeNotificationPanel,
    @JvmField val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                p1 as Unit
                panel.bottomSheet?.state = BottomSheetBehavior.STATE_HIDDEN
            }
            else -> {
                val values = p1 as Triple<*, *, *>
                // Both counts may arrive as any Number and are truncated with toInt before filling
                // the string resource; for example, 4.7 becomes 4.
                val firstValue = (values.first as Number).toInt()
                val secondValue = (values.second as Number).toInt()
                val text = values.third as String?
                (panel.binding.messageView as TextView).text = panel.stringResources()
                    .getFormattedString(R.string.WaitTimeNotificationPanelText, firstValue, secondValue, text)
            }
        }
        return Unit
    }
}
