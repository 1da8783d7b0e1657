package unnamed

import com.priravik.priravik.ui.fragments.RadioButtonListPanel

/** Row tap of a list panel, by [kind]: 1 reports the chosen row to the panel's hub and closes RadioButtonListPanel. */
class ItemClickListener(val panel: RadioButtonListPanel, val kind: Int) : (Int) -> Unit {
    override fun invoke(position: Int) {
        panel.callbackHub?.onItemChosen(position)
        panel.dismiss()
    }
}
