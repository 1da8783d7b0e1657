package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.pyaterochka.client.R

/**
 * Makes the option rows of the options screens (OptionsListView.getOptionView, AdditionalOptionsObserver's
 * createView): a check box named after the option, checked as given, telling listener when it is toggled,
 * with the divider below it that the screens hide on their last row.
 */
class OptionViewFactory(
    private val context: Context,
    private val inflater: LayoutInflater,
    private val listener: OptionChangedListener,
) {
    /** initial: whether the list is first being rendered (OptionsListView passes it on; the row is the same). */
    fun getOptionView(parent: ViewGroup, option: VisibilityHolder, checked: Boolean, initial: Boolean, showDivider: Boolean): View {
        val view = inflater.inflate(R.layout.item_option_row, parent, false)
        val check = view.findViewById<CheckBox>(R.id.option_check)
        check.text = option.name
        check.isChecked = checked
        check.setOnCheckedChangeListener { _, selected -> listener.invoke(option, selected) }
        view.findViewById<View>(R.id.divider).visibility = if (showDivider) View.VISIBLE else View.GONE
        return view
    }

    fun createView(parent: ViewGroup, option: VisibilityHolder, checked: Boolean, initial: Boolean, showDivider: Boolean): View =
        getOptionView(parent, option, checked, initial, showDivider)

    /** createView under the name ServicesDialogFragment calls it by. */
    fun createOptionView(parent: ViewGroup, option: VisibilityHolder, checked: Boolean, initial: Boolean, showDivider: Boolean): View =
        createView(parent, option, checked, initial, showDivider)
}
