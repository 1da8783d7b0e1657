package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** View binding of layout/view_badge inside BadgeView: the count text and the dot. */
class ViewBadgeBinding(private val rootView: FrameLayout, @JvmField val count: TextView, @JvmField val dot: View) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
