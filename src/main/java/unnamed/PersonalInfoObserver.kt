package unnamed

import androidx.lifecycle.Observer
import com.priravik.priravik.feature.kaspro.CreateKasproPersonalInfoFragment

/**
 * A flow of PersonalInfoViewModel on its screen, by kind: 0 self-employed (no view of the form
 * shows it), 1 the name, 2 the surname (a field is set only when its text differs, so typing is not
 * disturbed), 3 the name's required error (KasproPersonalInfoHandler 0).
 */
class PersonalInfoObserver(val fragment: CreateKasproPersonalInfoFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val binding = fragment.binding
        when (kind) {
            0 -> Unit
            1 -> if (binding.etName.text.toString() != value) binding.etName.setText(value as String?)
            2 -> if (binding.etSurname.text.toString() != value) binding.etSurname.setText(value as String?)
            else -> KasproPersonalInfoHandler(fragment, 0).invoke(value)
        }
    }
}
