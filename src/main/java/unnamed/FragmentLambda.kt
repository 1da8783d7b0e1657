package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The owner producer of the order panel's shared view models (OrderPanelFragment, kinds 0-8, one
 * per view model): each is kept by the hosting activity, so the main screen's panels share it.
 */
class FragmentLambda(private val fragment: Fragment, private val kind: Int) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment.requireActivity()
}
