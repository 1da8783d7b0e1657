package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Three views (or values) under one [kind]: 15 is new_item_tariff_category's binding (ViewTypeAdapter 5:
 * the chip's root, its badge container and its text); PaymentMethodAdapter builds kind 19.
 */
class FieldEncoding(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) {
    val root: View get() = first as LinearLayout
    val badgeContainer: View get() = second as FrameLayout

    @JvmField val textView: TextView? = third as? TextView
}
