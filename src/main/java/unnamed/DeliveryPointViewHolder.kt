package unnamed

import android.view.View

/** A delivery or marketplace row of RoutePointAdapter2 (layout route_point_delivery). */
class DeliveryPointViewHolder(view: View) : RoutePointRow(view)
