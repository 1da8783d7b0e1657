package unnamed

import android.os.Bundle
import com.priravik.priravik.feature.route.EditRoutePanel

/**
 * The route panel's row taps (EditRoutePanel's RouteAdapter; inferred from the names): the tapped
 * point's index goes to the panel's owner as the "edit_route_point" fragment result ("index").
 */
class RouteItemListener(private val panel: EditRoutePanel) : RouteHost {
    override fun onItemSelected(index: Int) {
        panel.parentFragmentManager.setFragmentResult("edit_route_point", Bundle().apply { putInt("index", index) })
    }
}
