package unnamed

import android.animation.Animator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.priravik.feature.widget.RoutePointView
import com.pyaterochka.client.R

/** A row of RoutePointAdapter (layout new_route_point), or of MultiTypeAdapter 2 ([binding]); [animators] holds its running animations by name. */
class RoutePointViewHolder(view: View, @JvmField val binding: RoutePointBinding? = null) : ItemViewHolder(view) {
    /** A debt order's route point (MultiTypeAdapter 2, layout item_debt_order_route_point). */
    constructor(binding: RoutePointBinding) : this(binding.root, binding)

    val routePointView: RoutePointView get() = itemView.findViewById(R.id.routePointView)

    val animators: HashMap<String, Animator?> = HashMap()

    /** The adapter the row is bound by, or null when it is not bound. */
    val adapter: RecyclerView.Adapter<*>?
        get() = bindingAdapter

    fun pointIndex(): Int = bindingAdapterPosition
}
