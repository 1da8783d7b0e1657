package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/** Kind 22: the binding of item_accent_button, whose root is the button itself ([target]). */
class TopUpTypeClickListener(@JvmField val target: Any?, @JvmField val kind: Int) : ViewBinding {
    override fun getRoot(): View = target as View

    /** UiCoordinator.scheduleTimeout's state: the Handler its timeouts post to, the target. */
    @JvmField val handler: Any? = target
}
