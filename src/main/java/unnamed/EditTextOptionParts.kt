package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.pyaterochka.client.R
import com.priravik.priravik.feature.options.EditTextOptionPanel

/*
 * The parts EditTextOptionPanel builds around its one text field (written from the panel's calls;
 * what each does is inferred from its name and the panel's arguments).
 */

/** The option's price line: its price text template with the price in it, or the bare price; empty without a price. */
fun getOptionPriceKt(option: VisibilityHolder): String {
    val price = option.price?.takeIf { it != 0.0 } ?: return ""
    val amount = if (price % 1.0 == 0.0) price.toLong().toString() else price.toString()
    val template = option.priceTextTemplate
    return if (template.isNullOrBlank()) amount else template.replace("%s", amount)
}

/** A text watcher of the panel; kind 1 clears the input's error (set when an empty value was saved) as the user types. */
class PanelTextWatcher(private val panel: EditTextOptionPanel, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (kind == 1) panel.binding.tilInput.error = null
    }
}

/** Enables the save button only while the typed value of a number option lies within the option's min and max. */
class OptionValueWatcher(private val panel: EditTextOptionPanel, private val option: VisibilityHolder) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString().orEmpty()
        val number = text.replace(',', '.').toDoubleOrNull()
        val inRange = option.type != FieldType2.INTEGER && option.type != FieldType2.FLOAT || text.isEmpty() ||
            number != null && (option.min?.toDoubleOrNull()?.let { number >= it } ?: true) &&
            (option.max?.toDoubleOrNull()?.let { number <= it } ?: true)
        panel.binding.bSave.isEnabled = inRange
    }
}

/**
 * The panel's save button: an empty value, where the panel was asked to highlight it, marks the field
 * as required; otherwise the option with the typed value goes to the panel's listener and the panel closes.
 */
class SaveOptionCallbacks(
    private val option: VisibilityHolder,
    private val panel: EditTextOptionPanel,
    private val highlightEmpty: Boolean
) : SectionCallbacks {
    override fun onAction(actionId: Int) {
        val value = panel.binding.etText.text?.toString().orEmpty().trim()
        if (highlightEmpty && value.isEmpty()) {
            panel.binding.tilInput.error = panel.getString(R.string.RequiredField)
            return
        }
        panel.listener?.invoke(option.copy(value = value))
        panel.dismiss()
    }
}
