/*
 * Reacts to Boolean updates for LoginPhoneFragment, with mode choosing what changes: 0 fades two
 * views and shows or hides quinaryButton, 1 shows or hides the view held in rootView, and any
 * other value locks the buttons and scales a progress view in or out. Every branch casts the value
 * to Boolean, so other payloads throw ClassCastException. Running animations are cancelled before
 * new ones start, so a quick flip between states leaves no stale animation finishing later.
 */
package unnamed

import android.view.View
import unnamed.DisplayUtils as DisplayUnits
import unnamed.PhoneFocusRunnable as PhoneFocusTask

class LoadingStateObserver(
    val fragment: LoginPhoneFragment,
    val mode: Int
) : androidx.lifecycle.Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                val isLoading = value as Boolean
                val binding = fragment.binding
                if (isLoading) {
                    // Loading hides both views at once; cancelling first stops a running fade-in
                    // from restoring alpha to 1.
                    binding.firstLazy.animate().cancel()
                    binding.secondLazy.animate().cancel()
                    binding.firstLazy.alpha = 0f
                    binding.secondLazy.alpha = 0f
                    binding.primaryButton.isEnabled = false
                    binding.secondLazy.isEnabled = false
                    binding.quinaryButton.visibility = View.VISIBLE
                } else {
                    binding.firstLazy.animate().cancel()
                    binding.secondLazy.animate().cancel()
                    // When not loading, both views fade back to full opacity over 200 ms instead
                    // of jumping there.
                    binding.firstLazy.animate().alpha(1f).setDuration(200).start()
                    binding.secondLazy.animate().alpha(1f).setDuration(200).start()
                    binding.primaryButton.isEnabled = true
                    binding.secondLazy.isEnabled = true
                    binding.quinaryButton.visibility = View.GONE
                }
            }
            1 -> {
                val shouldShowButton = value as Boolean
                if (shouldShowButton) {
                    fragment.showNextButton()
                } else {
                    val nextButton = fragment.binding.rootView
                    // Three cases: an already hidden view is left alone, a fully shown view at
                    // rest fades out and slides 16 dp down over 200 ms, and a view caught
                    // mid-animation is hidden immediately.
                    if (nextButton.visibility != View.VISIBLE) {
                    } else if (nextButton.alpha == 1f && nextButton.translationY == 0f) {
                        nextButton.animate().cancel()
                        nextButton.animate()
                            .alpha(0f)
                            .translationY(DisplayUnits.dpToPxInt(16, fragment.requireContext()).toFloat())
                            .setDuration(200)
                            .setListener(ButtonAnimationEndListener(fragment, 0))
                            .start()
                    } else {
                        nextButton.visibility = View.GONE
                    }
                    // The tag is set in every hide case, including when the view was already
                    // hidden.
                    nextButton.tag = 4
                }
            }
            else -> {
                val isLoading = value as Boolean
                val binding = fragment.binding
                if (isLoading) {
                    binding.primaryButton.isEnabled = false
                    binding.primaryButton.isClickable = false
                    binding.primaryButton.isFocusable = false
                    binding.secondaryButton.isEnabled = false
                    binding.tertiaryButton.isEnabled = false
                    // While loading, primaryButton also stops taking clicks and focus, and
                    // rootView is hidden without animation.
                    binding.rootView.visibility = View.INVISIBLE

                    val progressBar = binding.fifthLazy
                    // The progress view grows from scale 0 only when it is not already visible, so
                    // repeated true values do not restart it.
                    if (progressBar.visibility != View.VISIBLE) {
                        progressBar.animate().cancel()
                        progressBar.scaleX = 0f
                        progressBar.scaleY = 0f
                        progressBar.visibility = View.VISIBLE
                        progressBar.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(200L)
                            .setListener(null)
                            .start()
                    }
                    // Focus is requested 500 ms later through secondaryButton's message queue, and
                    // only when the fragment allows it.
                    if (fragment.canRequestFocus()) {
                        binding.secondaryButton.postDelayed(
                            PhoneFocusTask(fragment, 0),
                            500L
                        )
                    }
                } else {
                    binding.primaryButton.isEnabled = true
                    binding.primaryButton.isClickable = true
                    binding.primaryButton.isFocusable = true
                    binding.secondaryButton.isEnabled = true
                    binding.tertiaryButton.isEnabled = true

                    val progressBar = binding.fifthLazy
                    // A visible progress view shrinks away with ButtonAnimationEndListener
                    // attached for the end; otherwise showNextButton is called at once.
                    if (progressBar.visibility == View.VISIBLE) {
                        progressBar.animate().cancel()
                        progressBar.animate()
                            .scaleX(0f)
                            .scaleY(0f)
                            .setDuration(200L)
                            .setListener(ButtonAnimationEndListener(fragment, 1))
                            .start()
                    } else {
                        fragment.showNextButton()
                    }
                    // Phone focus is requested right away, without waiting for the shrink
                    // animation.
                    fragment.requestPhoneFocus()
                }
            }
        }
    }
}
