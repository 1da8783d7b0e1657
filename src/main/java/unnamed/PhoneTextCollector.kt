package unnamed

import com.priravik.feature.widget.PhoneEditText
import kotlin.coroutines.Continuation

/**
 * Run on each change of a phone field's formatter (SuspendActionContinuation 25, over
 * PhoneFormatter.textChanges): the field's number is laid out again by the current countries.
 * [kind] 0 is the only one.
 */
class PhoneTextCollector(
    private val field: PhoneEditText,
    completion: Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(value: Any?, completion: Any?): Any? {
        val text = PhoneEditText.normalTextOf(field)
        val digits = text.filter { it in '0'..'9' }
        val formatted = field.phoneUtil.format((if (field.prefixEnabled) "+" else "") + digits, true)
        if (formatted != text) field.replaceDigits(0, formatted)
        return Unit
    }
}
