/*
 * Resets the from-point label on an OrderMapFragment's binding. Kind 0 only stops the label
 * content from taking clicks. Any other kind fades the title and subtitle to transparent, makes
 * the content invisible, and restores its offset and opacity for its next showing.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.priravik.feature.widget.TrimmedTextView

class HideViewsRunnable(val fragment: OrderMapFragment, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                (fragment.binding.fromPointLabelContent as View).isClickable = false
            }
            else -> {
                (fragment.binding.fromPointLabelTitle as TextView).alpha = 0.0f
                (fragment.binding.fromPointLabelSubtitle as TextView).alpha = 0.0f
                (fragment.binding.fromPointLabelContent as View).visibility = View.INVISIBLE
                (fragment.binding.fromPointLabelContent as View).translationY = 0.0f
                (fragment.binding.fromPointLabelContent as View).alpha = 1.0f
            }
        }
    }
}
