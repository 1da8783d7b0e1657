/*
 * Fragment whose view is a bare FrameLayout; once the view exists, contentFactory builds content
 * inside it and contentCallback receives that content. Both must be set before onViewCreated runs,
 * or nothing is added.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class ContentHostFragment : BaseTariffFragment() {
    var contentFactory: ContentFactory? = null
    var contentCallback: ((Any?) -> Any?)? = null // an OrderMapActions  is one

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FrameLayout(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val container = view as? ViewGroup ?: return
        val factory = contentFactory ?: return
        // A factory that returns null ends the method without calling the callback.
        val content = factory.create(container) ?: return

        contentCallback?.invoke(content)
    }
}
