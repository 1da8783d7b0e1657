package unnamed

import com.priravik.priravik.ui.fragments.RadioButtonListPanel

/** Row tap of a list panel, by [kind]: 1 closes RadioButtonListPanel once an item is chosen. */
class ItemClickListener(val panel: RadioButtonListPanel, val kind: Int) : (Int) -> Unit {
    override fun invoke(position: Int) {
        panel.dismiss()
    }
}
