package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.pyaterochka.client.R

/**
 * A screen's scroll watcher, by kind. 0: the identity confirmation (ConfirmIdentityActivity) shows
 * its toolbar shadow only while its content is scrolled away from the top. 1, 2, 5: the wallet's
 * confirm-code and personal-info steps (vScroll) and the top-up type info (its root scrolls); the
 * hosting wallet screen (a ToolbarOwner) shows its toolbar shadow the same way. 8: the order
 * service screen (OrderServiceFragment) shows its toolbar shadow while its main content is scrolled.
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
            1, 2, 5 -> {
                val fragment = target as Fragment
                val root = fragment.view ?: return
                val scroll = if (kind == 5) root else root.findViewById<View>(R.id.vScroll) ?: return
                (fragment.activity as? ToolbarOwner)?.setContentAlpha(if (scroll.canScrollVertically(-1)) 1f else 0f)
            }
            8 -> {
                val root = (target as Fragment).view ?: return
                val scroll = root.findViewById<View>(R.id.mainContent) ?: return
                root.findViewById<View>(R.id.vToolbarShadow)?.alpha = if (scroll.canScrollVertically(-1)) 1f else 0f
            }
        }
    }
}
