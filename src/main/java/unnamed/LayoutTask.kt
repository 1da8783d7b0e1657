package unnamed

import android.view.View
import androidx.core.widget.NestedScrollView
import com.priravik.priravik.feature.edittrip.EditTripActivity

/**
 * Runs once a view has been laid out (ViewUtils.whenLaidOut). Kind 12 is EditTripActivity's
 * footer: the scroll view gets the footer's height as bottom padding, so its last rows can scroll
 * out from under the footer.
 */
class LayoutTask(private val kind: Int, private val view: View, private val owner: Any) : (View) -> Any? {
    override fun invoke(laidOut: View): Any? {
        when (kind) {
            12 -> {
                val scrollView = (owner as EditTripActivity).binding.scrollView as NestedScrollView
                scrollView.clipToPadding = false
                scrollView.setPadding(scrollView.paddingLeft, scrollView.paddingTop, scrollView.paddingRight, view.height)
            }
        }
        return Unit
    }
}
