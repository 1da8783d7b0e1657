/*
 * Applies results to a delivery options panel as a callback that takes one untyped value, with
 * kind picking how the value is read. Each branch casts the value to the shape it expects, so a
 * value of the wrong shape throws a cast exception. The branches fill the phone field and its
 * hint, load options into the list, mark the phone field as an error and raise the keyboard, apply
 * a selected draft, or close out with the chosen options.
 */
package unnamed

import android.content.res.ColorStateList
import com.pyaterochka.client.R
import com.priravik.priravik.feature.delivery.DeliveryOptionsPanel

/** The options rows the panel's list shows (OptionsListView's SimpleItem). */
typealias DeliveryOptionInfo = SimpleItem

class DeliveryPanelUpdater(private val panel: DeliveryOptionsPanel, private val kind: Int) :
    (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (this.kind) {
            0 -> {
                // Expects a pair of two strings: the first fills the phone field and the second
                // becomes the layout hint.
                val pair = p as Pair<*, *>
                val phoneNumber = pair.first as String
                val fieldName = pair.second as String
                panel.binding.phoneField.setText(phoneNumber)
                panel.binding.phoneLayout.setHint(fieldName)
            }

            1 -> {
                val result = p as Pair<*, *>
                val options = result.first as List<DeliveryOptionInfo>
                val selectedId = result.second as OrderData
                // The middle argument is always an empty list here.
                panel.binding.optionsList.updateOptions(options, emptyList(), selectedId)
            }

            2 -> {
                val errorColor =
                    ColorStateList.valueOf(panel.requireContext().getColor(R.color.RedColor))
                panel.binding.phoneField.setBackgroundTintList(errorColor)
                panel.binding.phoneField.requestFocus()
                KeyboardUtils.showKeyboard(panel, panel.binding.phoneField)
            }

            3 -> {
                val selected = p as OrderData
                val optionsList = panel.binding.optionsList
                // An empty list is left alone, so a selection is only applied once items exist.
                if (!optionsList.items.isEmpty()) {
                    // Apply the selection without treating it as a user change
                    optionsList.isSilentUpdate = true
                    optionsList.applySelection(selected, true)
                    // The flag is cleared again right away, so later changes are handled as user
                    // changes.
                    optionsList.isSilentUpdate = false
                }
            }

            else -> {
                val result = p as Pair<*, *>
                val wizardId = result.first as String
                // The second element may be null. In that case the listener receives null rather
                // than an empty list.
                val selectedOptions = result.second as List<DeliveryOption>?
                panel.bottomSheetBehavior?.state = 5
                // A non-null selection is copied into a new ArrayList. Nothing is called if no
                // listener is set.
                panel.optionsListener?.onOptionsSelected(wizardId, selectedOptions?.let { ArrayList(it) })
            }
        }
    }
}
