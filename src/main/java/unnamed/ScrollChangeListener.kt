package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import com.pyaterochka.client.R

/**
 * A screen's scroll watcher, by kind. 0: the identity confirmation (ConfirmIdentityActivity) shows
 * its toolbar shadow only while its content is scrolled away from the top.
 */
class ScrollChangeListener(private val target: Any, private val kind: Int) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        when (kind) {
            0 -> {
                val activity = target as Activity
                val scroll = activity.findViewById<View>(R.id.vScroll) ?: return
                activity.findViewById<View>(R.id.vToolbarShadow)?.visibility =
                    if (scroll.canScrollVertically(-1)) View.VISIBLE else View.INVISIBLE
            }
        }
    }
}
