package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings

/** The view bindings' lookup of a view among the children of a root. */
object SharedUtils {
    @JvmStatic fun findChildViewById(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)
}
