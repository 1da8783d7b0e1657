package unnamed

import android.content.ContextWrapper
import java.lang.ref.WeakReference

/** A weak hold on a screen, so a view model does not keep a closed screen alive. */
class ContextRef(context: ContextWrapper) {
    val reference = WeakReference(context)
}
