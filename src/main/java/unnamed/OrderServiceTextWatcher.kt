/*
 * Forwards typed text from OrderServiceFragment to one of two analytics objects, picked by mode.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.priravik.priravik.feature.order_service.OrderServiceFragment

// Mode 0 reports entered text to eopAnalytics, any other mode reports it to otherPhoneAnalytics.
class OrderServiceTextWatcher(
    val fragment: OrderServiceFragment,
    val mode: Int
) : TextWatcher {
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

    /**
     * Modes other than 0 report on every change, and null text becomes an empty string.
     */
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        if (mode != 0) {
            fragment.otherPhoneAnalytics.onPhoneChanged(p0?.toString() ?: "")
        }
    }

    /**
     * Mode 0 reports only the finished text after each edit.
     */
    override fun afterTextChanged(p0: Editable?) {
        if (mode == 0) {
            fragment.eopAnalytics.onTextChanged(p0?.toString() ?: "")
        }
    }
}
