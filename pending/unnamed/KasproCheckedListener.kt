package unnamed

import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputLayout
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.feature.kaspro.CreateKasproPersonalInfoFragment

class KasproCheckedListener(
    @JvmField val fragment: CreateKasproPersonalInfoFragment,
    @JvmField val kind: Int
) : CompoundButton.OnCheckedChangeListener {

    /**
     * kind 0 runs u68.a on the container, then disables the input while checked. Other kinds fade
     * the button.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                // The button's running animation is cancelled first so quick toggles don't stack;
                // alpha goes to 1 or 0.5 over 250 ms.
                u68.a(fragment.binding.container as ConstraintLayout, null)
                ViewUtils.setEnabledAnimated(fragment.binding.inputLayout as TextInputLayout, !isChecked, 6)
            }
            else -> {
                (fragment.binding.primaryButton as TextAccentButton).animate().cancel()
                (fragment.binding.primaryButton as TextAccentButton).animate()
                    .alpha(if (isChecked) 1.0f else 0.5f)
                    .setDuration(250L)
                    .withEndAction(EndActionRunnable(2, fragment, isChecked))
                    .start()
            }
        }
    }
}
