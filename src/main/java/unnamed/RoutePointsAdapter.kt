/*
 * Binds route points into rows from the parent adapter's list. A row is hidden by collapsing it to
 * zero height when the allPoints entry at the same position has a delivery type. Other rows are
 * reset to a visible wrap-content size and then filled by view type. Type-0 rows bound through a
 * chip holder get a title, tag, icon and controls, chosen by position and by whether the point has
 * an address yet. Gap rows get a meta or default icon and a label. allPoints must be assigned
 * before the first bind.
 */
package unnamed

import unnamed.RoutePointAdapter2
import unnamed.RoutePointRow as RoutePointBaseHolder
import unnamed.RoutePointChipHolder as RoutePointHolder
import unnamed.DeliveryPointViewHolder as RouteGapHolder
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.pyaterochka.client.R
import com.priravik.tools.ViewExtension

class RoutePointsAdapter(
    context: Context,
    items: ArrayList<RoutePoint>,
    itemListener: RoutePointListener
) : RoutePointAdapter2(context, items, itemListener) {

    // Looked up by position to find delivery points, which are bound as collapsed rows
    lateinit var allPoints: ArrayList<RoutePoint>

    /**
     * allPoints and items() are read with the same index. A position past the end of allPoints
     * gives null, so that row is bound normally rather than hidden.
     */
    override fun bindItem(holder: RoutePointBaseHolder, position: Int) {
        val view = holder.getView()
        val point = allPoints.getOrNull(position)
        if (point?.meta?.type == "delivery") {
            ViewUtils.gone(view)
            view.layoutParams.height = 0
            view.requestLayout()
            return
        }
        // A recycled view may still carry the zero height and gone state from a delivery point, so
        // both are undone here before binding.
        view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        view.requestLayout()
        view.visibility = View.VISIBLE
        view.setBackgroundColor(context().getColor(android.R.color.transparent))
        // The listener is set anew on every bind, built from this holder and adapter.
        ViewUtils.setClickListener(view, DispatchingFunction(17, holder, this))
        val current = items()[position]
        val address = current.pointData
        val meta = current.meta
        // This is null when no location is set; the label and name lookups below receive it as it
        // is.
        val placeId: Int? = store().state().userLocation?.placeId
        if (getItemViewType(position) == 0) {
            if (holder is RoutePointHolder) {
                val title = holder.getTitle()
                val holderView = holder.getView()
                val icon = holder.getIcon()
                // Points without address data show placeholder text. Position 0 is the departure,
                // position 1 the destination, and later positions an add-point prompt. All of them
                // get bindControls with editable false.
                if (address == null) {
                    if (position != 0) {
                        if (position != 1) {
                            var label = meta?.description
                            if (label == null) {
                                label = context().getString(R.string.AddPoint)
                            }
                            title.text = label
                            ViewExtension.setVisibility(holder.getExtra(), View.GONE)
                            var tag = meta?.description
                            if (tag == null) {
                                // Example: with five items, positions 3 and 4 fall back to
                                // Destination and position 2 to Address.
                                tag = if (position == items().size - 1 || position == items().size - 2) {
                                    context().getString(R.string.Destination)
                                } else {
                                    context().getString(R.string.Address)
                                }
                            }
                            holderView.tag = tag
                            icon.setImageDrawable(context().getDrawable(R.drawable.ic_add_circle_outline))
                            icon.setColorFilter(title.currentTextColor)
                        } else {
                            var label = current.getLabel(placeId)
                            if (label == null) {
                                label = context().getString(R.string.Destination)
                            }
                            bindTitle(holder, label, current.getAddress(true))
                            holderView.tag = meta?.description ?: context().getString(R.string.Destination)
                            icon.setImageResource(R.drawable.ic_route_point)
                            icon.setColorFilter(context().getColor(R.color.IconToPoint))
                        }
                    } else {
                        var label = current.getLabel(placeId)
                        if (label == null) {
                            // A single-item list asks the user to specify an address instead of
                            // naming the departure.
                            label = context().getString(if (items().size == 1) R.string.specify_address else R.string.PointOfDeparture)
                        }
                        bindTitle(holder, label, current.getAddress(true))
                        holderView.tag = meta?.description ?: context().getString(R.string.PointOfDeparture)
                        icon.setImageResource(R.drawable.ic_route_point)
                        icon.setColorFilter(context().getColor(R.color.IconFromPoint))
                    }
                    bindControls(holder, position, current, false)
                } else {
                    // Editability defaults to true and is overridden only when meta carries a
                    // non-null isEditable value.
                    var editable = true
                    val drv = items().size > position + 1 && items()[position + 1].pointData == null

                    bindTitle(holder, address.getName(placeId), address.getDescription(false))
                    val metaDescription = meta?.description
                    // A null or empty meta description falls back to a tag chosen by position,
                    // using the same last-two rule as above.
                    val viewTag = if (metaDescription?.isEmpty() != false) {
                        if (position == 0) {
                            context().getString(R.string.PointOfDeparture)
                        } else if (position == items().size - 1 || position == items().size - 2) {
                            context().getString(R.string.Destination)
                        } else {
                            context().getString(R.string.Address)
                        }
                    } else {
                        metaDescription
                    }
                    holderView.tag = viewTag
                    if (position != 0) {
                        if (position != 1) {
                            icon.setImageResource(R.drawable.ic_route_point)
                            icon.setColorFilter(context().getColor(R.color.IconToPoint))
                            if (meta?.isEditable != null) {
                                editable = meta.isEditable
                            }
                            bindControls(holder, position, current, editable)
                        } else {
                            icon.setImageResource(R.drawable.ic_route_point)
                            icon.setColorFilter(context().getColor(R.color.IconToPoint))
                            if (position != items().size - 1 || drv) {
                                if (meta?.isEditable != null) {
                                    editable = meta.isEditable
                                }
                                bindControls(holder, position, current, editable)
                            } else {
                                if (meta?.isEditable != null) {
                                    editable = meta.isEditable
                                }
                                bindControls(holder, position, current, editable)
                            }
                        }
                    } else {
                        icon.setImageResource(R.drawable.ic_route_point)
                        icon.setColorFilter(context().getColor(R.color.IconFromPoint))
                        // The departure point is editable only when meta explicitly says true,
                        // unlike later points, which default to editable.
                        bindControls(holder, position, current, meta?.isEditable == true)
                    }
                }
            }
        } else if (holder is RouteGapHolder) {
            // Gap rows use the meta icon when one is present, without the departure tint;
            // otherwise they get the route-point icon in the departure color.
            val icon = holder.getIcon()
            val gapIcon = meta?.iconRes
            if (gapIcon != null) {
                icon.setImageResource(gapIcon)
                icon.setColorFilter(0)
            } else {
                icon.setImageResource(R.drawable.ic_route_point)
                icon.setColorFilter(context().getColor(R.color.IconFromPoint))
            }
            // getLabel gets null here, so the user's place id plays no part in gap labels.
            bindTitle(holder, current.getLabel(null), current.getAddress(true))
        }
        if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
            view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Chip rows never show a handle or divider in this adapter.
        if (holder is RoutePointHolder) {
            ViewUtils.gone(holder.getHandle())
            ViewUtils.gone(holder.getDivider())
        }
    }
}

/** The trip options store (the city repository) holds the user's location in its settings. */
private fun CredentialsStore.state() = getSettings()
/**
 * Supplies the location whose placeId decides the labels chosen above.
 */
private val User.userLocation get() = location
