package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/** View binding of HtmlActivity's activity_html (kind 9): the toolbar shadow and the page's WebView ([secondChild]). */
class LayoutBinding(private val rootView: View, firstChild: View, @JvmField val secondChild: View, kind: Int) : ViewBinding {
    override fun getRoot(): View = rootView
}
