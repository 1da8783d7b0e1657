/*
 * Handles the end of a login-screen animation in one of two ways, chosen by source. Source 0 hides
 * the next button and resets its alpha and vertical offset. Any other source hides the progress
 * bar and has the fragment show the next button.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.TextAccentButton

class ButtonAnimationEndListener(
    private val fragment: LoginPhoneFragment,
    private val source: Int,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        when (source) {
            // Resetting alpha and translation after hiding means a later show starts from the
            // button's plain, unanimated position.
            0 -> {
                (fragment.binding.btnNext as TextAccentButton).visibility = View.GONE
                (fragment.binding.btnNext as TextAccentButton).alpha = 1f
                (fragment.binding.btnNext as TextAccentButton).translationY = 0f
            }
            else -> {
                (fragment.binding.progress as CustomProgressBar).visibility = View.INVISIBLE
                // INVISIBLE rather than GONE keeps the progress bar's layout space while the
                // button returns.
                fragment.showNextButton()
            }
        }
    }
}
