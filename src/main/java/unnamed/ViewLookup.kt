package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings

/** The view bindings' lookup of a view among the children of a root. */
object ViewLookup {
    @JvmStatic fun <T : View> find(root: View, id: Int): T? = ViewBindings.findChildViewById(root, id)
    @JvmStatic fun findChildById(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)
    @JvmStatic fun findChildViewById(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)
}
