package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pyaterochka.client.R

/** A row of RoutePointAdapter2 (layouts route_point, route_point_delivery): title, subtitle and point marker. */
abstract class RoutePointRow(view: View) : ItemViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.title)
    val subtitleView: TextView = view.findViewById(R.id.subtitle)
    val pointMarker: ImageView = view.findViewById(R.id.pointMarker)

    fun getTitle(): TextView = titleView
    fun getView(): View = itemView
    fun getIcon(): ImageView = pointMarker
}
