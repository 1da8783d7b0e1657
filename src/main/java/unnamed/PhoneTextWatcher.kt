package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.priravik.feature.widget.CurrencyEditText
import com.priravik.feature.widget.PhoneEditText

/**
 * The text watchers of the phone and amount fields; [kind] tells which [target] it serves.
 * 0: a CurrencyEditText keeps its amount followed by the currency symbol.
 * 4: LoginPhoneFragment publishes each new phone to its phoneEvent and its view model; a valid one clears the field's error.
 * 5: a PhoneEditText lays what is typed into the country's phone mask (PhoneEditText.replaceDigits).
 */
class PhoneTextWatcher(private val target: Any, private val kind: Int) : TextWatcher {

    /** Set while the watcher writes the field itself, so that write is not handled again. */
    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (kind == 5 && !formatting) {
            val field = target as PhoneEditText
            field.previousText = s?.toString() ?: ""
            field.cursorPosition = field.selectionStart.coerceAtLeast(0)
            field.isDeleting = count > after
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (formatting) return
        when (kind) {
            0 -> {
                val field = target as CurrencyEditText
                val symbol = field.currencySymbol
                if (!field.autoFormat || symbol.isNullOrEmpty()) return
                val amount = field.extractDigits(true)
                val text = if (amount.isEmpty()) "" else "$amount $symbol"
                if (text == s?.toString()) return
                write { field.setText(text) }
            }
            4 -> {
                val fragment = target as LoginPhoneFragment
                val phone = fragment.binding.secondaryButton.getPhone()
                fragment.phoneEvent.value = phone
                fragment.viewModel.onPhoneChanged(phone)
                // A number that is now valid drops the check's error ("Check the phone number", EditorActionHandler 2).
                if (fragment.viewModel.phoneValid.value == true) fragment.binding.secondLazy.error = null
            }
            else -> {
                val field = target as PhoneEditText
                val typed = s?.toString() ?: ""
                val digits = PhoneEditText.countDigits(typed)
                val plain = (if (field.prefixEnabled) "+" else "") + (ArabicDigits.normalizeDigits(typed) ?: "").filter { it in '0'..'9' }
                val formatted = field.phoneUtil.format(plain, true)
                if (formatted == typed) return
                // The cursor moves by the digits typed or removed; a removed mask character counts as one.
                var delta = Math.abs(digits - PhoneEditText.countDigits(field.previousText))
                if (delta == 0 && field.isDeleting) delta = 1
                write { field.replaceDigits(delta, formatted) }
            }
        }
    }

    private inline fun write(block: () -> Unit) {
        formatting = true
        try {
            block()
        } finally {
            formatting = false
        }
    }
}
