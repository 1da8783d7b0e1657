/*
 * Applies observed values to the CPF screen, with type choosing the target. Type 0 writes the text
 * into the helper field and 1 into the cache field. Any other type reads a Boolean and disables
 * the cache field when it is true.
 */
package unnamed

import com.google.android.material.textfield.TextInputEditText
import com.priravik.priravik.feature.cpf.CPFActivity

class CpfFieldObserver(
    @JvmField val activity: CPFActivity,
    @JvmField val type: Int
) : androidx.lifecycle.Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                val text = value as String?
                (activity.binding.helper as TextInputEditText).setText(text)
            }
            1 -> {
                val text = value as String?
                (activity.binding.cache as TextInputEditText).setText(text)
            }
            else -> {
                // A null or non-Boolean value makes this cast throw.
                val disabled = value as Boolean
                (activity.binding.cache as TextInputEditText).isEnabled = !disabled
            }
        }
    }
}
