/*
 * Reacts to a loading flag on the edit-favorite-address screen. In mode 0 it hides the form rows
 * and the action button while a progress bar shows, then animates them back in when loading ends.
 * Any other mode only shows or hides the progress bar held by the loading layout. All state lives
 * in the activity's binding views, so each call overwrites whatever the previous call left behind.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.feature.widget.PriravikProgressBar
import com.priravik.feature.widget.TextAccentButton
import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import unnamed.EasingInterpolator as PresetInterpolator

public class ContentAnimationListener(@JvmField val activity: EditFavoriteAddressActivity, @JvmField val mode: Int) : androidx.lifecycle.Observer<Any?> {
    override fun onChanged(value: Any?) {
        val isLoading = value as Boolean
        when (mode) {
            0 -> {
                val binding = activity.binding
                if (isLoading) {
                    // Hide the rows, each shifted further to the left, and park the button below the screen
                    val childCount = (binding.clScrollContainer as ConstraintLayout).getChildCount()
                    // The row at index i is shifted left by (i + 1) * 32 dp, so the first row
                    // moves 32 dp and the third 96 dp, and rows further down travel further on the
                    // way back.
                    for (index in 0 until childCount) {
                        (activity.binding.clScrollContainer as ConstraintLayout).getChildAt(index)?.animate()?.cancel()
                        (activity.binding.clScrollContainer as ConstraintLayout).getChildAt(index)?.alpha = 0f
                        (activity.binding.clScrollContainer as ConstraintLayout).getChildAt(index)?.translationX = -1f * DisplayUtils.dpToPxInt((index + 1) * 32, activity)
                    }
                    (binding.pbInitLoader as CustomProgressBar).visibility = 0
                    (binding.pbInitLoader as View).alpha = 1f
                    val tabButton = binding.bSave as TextAccentButton
                    tabButton.animate()?.cancel()
                    tabButton.alpha = 0f
                    val measuredHeight = tabButton.measuredHeight
                    // Before layout the measured height is 0, so 160 dp is used instead to keep
                    // the button away from its resting place.
                    tabButton.translationY = if (measuredHeight > 0) measuredHeight.toFloat() else DisplayUtils.dpToPxInt(160, activity).toFloat()
                } else {
                    // Slide the rows back in one after another
                    val childCount = (binding.clScrollContainer as ConstraintLayout).getChildCount()
                    // Running animations are cancelled first so a quick loading toggle leaves none
                    // half-finished; each row starts 50 ms after the one before, so the third
                    // begins at 100 ms and ends at 600 ms.
                    for (i in 0 until childCount) {
                        (activity.binding.clScrollContainer as ConstraintLayout).getChildAt(i)?.animate()?.cancel()
                        (activity.binding.clScrollContainer as ConstraintLayout).getChildAt(i)?.animate()?.setInterpolator(PresetInterpolator(2))?.alpha(1f)?.translationX(0f)?.setDuration(500)?.setStartDelay((i * 50).toLong())?.start()
                    }
                    (binding.pbInitLoader as CustomProgressBar).visibility = 4
                    (binding.bSave as TextAccentButton).animate()?.cancel()
                    binding.bSave.animate()?.alpha(1f)?.translationY(0f)?.setDuration(350)?.setInterpolator(PresetInterpolator(2))?.start()
                }
                // Runs as soon as the animations are started, not when they end.
                if (!isLoading) {
                    activity.scrollListener.onScrollChanged()
                }
            }
            else -> {
                val binding = activity.binding
                if (isLoading) {
                    (binding.loader.progressBar as PriravikProgressBar).show(activity)
                } else {
                    (binding.loader.progressBar as PriravikProgressBar).hide(activity)
                }
            }
        }
    }
}
