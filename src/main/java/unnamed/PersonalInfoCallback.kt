package unnamed

import androidx.core.view.isVisible
import com.priravik.priravik.feature.kaspro.CreateKasproPersonalInfoFragment
import com.priravik.priravik.struct.SuccessMessageResponse

/**
 * A value of PersonalInfoViewModel on its screen, by kind: 0 the surname's required error, 1 the
 * surname field hidden, 2 the service's answer (to the confirm-code step, or its refusal shown), 3 a request running (the form
 * locked), 4 back, 5 the next button enabled. The error, the move on and the lock are
 * KasproPersonalInfoHandler's.
 */
class PersonalInfoCallback(val fragment: CreateKasproPersonalInfoFragment, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> KasproPersonalInfoHandler(fragment, 5).invoke(value)
            1 -> fragment.binding.tilSurname.isVisible = value != true
            // The service's answer: accepted, on to the confirm-code step; refused, its message shows.
            2 -> ((value as OptionsTuple).third as SuccessMessageResponse).let {
                if (it.success) KasproPersonalInfoHandler(fragment, 3).invoke(value) else KasproPersonalInfoHandler(fragment, 4).invoke(it.message)
            }
            3 -> KasproPersonalInfoHandler(fragment, 2).invoke(value)
            4 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            else -> fragment.binding.bNext.isEnabled = value == true
        }
        return Unit
    }
}
