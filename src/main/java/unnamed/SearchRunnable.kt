package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.priravik.priravik.feature.address_text_search.AddressTextSearchFragment

/**
 * FragmentCallback 0's step (written from its call): the hint text in a popup under the address field, kept as the
 * screen's popupWindow, which SearchFocusTask dismisses 3 s later.
 */
class SearchRunnable(
    private val fragment: AddressTextSearchFragment,
    private val anchor: View,
    private val text: String,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val label = TextView(anchor.context).apply { text = this@SearchRunnable.text }
        fragment.popupWindow = PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { showAsDropDown(anchor) }
    }
}
