/*
 * Text watcher that turns off the error state of one of the fragment's two input layouts after
 * each edit, and only afterTextChanged acts.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout
import com.priravik.priravik.feature.kaspro.CreateKasproPersonalInfoFragment

/**
 * Clears the error of the first (index 0) or the second input layout of the fragment once its text changes.
 */
class PersonalInfoTextWatcher(private val fragment: CreateKasproPersonalInfoFragment, private val layoutIndex: Int) : TextWatcher {

    /**
     * Nothing is needed before or during the change.
     */
    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        // Any index other than 0, such as 1 or 2, clears the second layout.
        if (layoutIndex == 0) {
            (fragment.binding.tilName).isErrorEnabled = false
        } else {
            (fragment.binding.tilSurname).isErrorEnabled = false
        }
    }
}
