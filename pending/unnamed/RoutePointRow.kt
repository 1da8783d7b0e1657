package unnamed

import android.view.View
import android.widget.TextView
import com.pyaterochka.client.R

/** A row of RoutePointAdapter2 (layouts route_point, route_point_delivery): its title and subtitle. */
abstract class RoutePointRow(view: View) : ItemViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.title)
    val subtitleView: TextView = view.findViewById(R.id.subtitle)
}
