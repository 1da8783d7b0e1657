package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/** A child fragment holding one map (OrderMapFragment's): onMapReady gets its MapController once the style has loaded. */
class MapFragment : Fragment() {

    lateinit var mapInflater: MapInflater

    var onMapReady: ((MapController) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mapInflater.attach(view as ViewGroup, viewLifecycleOwner) { onMapReady?.invoke(it) }
    }
}
