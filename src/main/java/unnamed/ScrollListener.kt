package unnamed

import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import com.priravik.priravik.feature.edittrip.EditTripActivity

/**
 * A screen's scroll-view listener by kind: 4 is EditTripActivity's (added in onResume, removed in
 * onPause), which shows the toolbar shadow once the content is scrolled away from the top.
 * Other kinds do nothing yet.
 */
class ScrollListener(private val owner: Any, private val kind: Int) :
    ViewTreeObserver.OnScrollChangedListener, NestedScrollView.OnScrollChangeListener {

    override fun onScrollChanged() {
        when (kind) {
            4 -> {
                val activity = owner as EditTripActivity
                val scrolled = (activity.binding.scrollView as NestedScrollView).scrollY > 0
                activity.binding.toolbarShadow.visibility = if (scrolled) View.VISIBLE else View.INVISIBLE
            }
            else -> Unit
        }
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        onScrollChanged()
    }
}
