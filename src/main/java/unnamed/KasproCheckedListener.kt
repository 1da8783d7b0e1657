/*
 * Handles a checked change on the Kaspro personal-info form, with kind choosing the reaction. Kind
 * 0 animates the scroll container and enables the surname field only while unchecked. Any other
 * kind fades the next button to full or half opacity over 250 ms, then runs an end action with the
 * checked state.
 */
package unnamed

import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputLayout
import androidx.transition.TransitionManager
import com.priravik.priravik.feature.kaspro.CreateKasproPersonalInfoFragment

class KasproCheckedListener(
    @JvmField val fragment: CreateKasproPersonalInfoFragment,
    @JvmField val kind: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                TransitionManager.beginDelayedTransition(fragment.binding.clScrollContainer, null)
                ViewUtils.setEnabledAnimated(fragment.binding.tilSurname, !isChecked, 6)
            }
            else -> {
                // Cancelling first keeps an unfinished fade from a quick toggle from overriding
                // this one.
                fragment.binding.bNext.animate().cancel()
                fragment.binding.bNext.animate()
                    .alpha(if (isChecked) 1.0f else 0.5f)
                    .setDuration(250L)
                    .withEndAction(EndActionRunnable(2, fragment, isChecked))
                    .start()
            }
        }
    }
}
