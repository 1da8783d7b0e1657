/*
 * Binds route point rows into a RecyclerView, using one layout for every position, and turns each
 * row's flags and the shared route options into the row's titles, icons, chip text and button
 * states. setItems replaces the rows and the options together. It then rebinds everything when the
 * row count changed, or otherwise sends an Update payload to every row. The payload bind runs an
 * expand animation for active rows and requests a full rebind when that animation calls back.
 * Per-holder animators are ended on recycling, and the attached RecyclerView is kept for
 * attachedList.
 */
package unnamed

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pyaterochka.client.R
import com.priravik.tools.StringExtension
import java.util.Objects
import unnamed.DisplayUtils.resolveColorAttr as resolveThemeAttrData
import unnamed.ActivityHelpers.Companion.createExpandAnimator
import unnamed.UiUtils.dpToPxInt

class RoutePointAdapter(context: FragmentActivity, newDesign: Boolean, listener: RoutePointRowListener) : RecyclerView.Adapter<ItemViewHolder>() {

    private val context: Context = context
    /**
     * Owned copy of the rows: setItems clears and refills it instead of keeping the caller's list.
     */
    private val items = ArrayList<RoutePointItem>()
    /**
     * Each bind copies this into the point view, so a change shows only on rows bound afterwards.
     */
    var newDesign = newDesign
    private val listener: RoutePointRowListener = listener
    private var recyclerView: RecyclerView? = null
    /**
     * Options shared by every row, replaced together with items; until the first setItems call it
     * is a default instance.
     */
    private var state: RouteAdapterOptions = RouteAdapterOptions()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same view type, matching the single layout inflated in
        // onCreateViewHolder.
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val v = Objects.requireNonNull(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.new_route_point, parent, false)
        )
        return RoutePointViewHolder(v)
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        if (holder is RoutePointViewHolder) {
            val animators = holder.animators
            // end() brings each animator to its final state instead of leaving it midway, and
            // clearing the map keeps a reused holder from carrying animators from its previous
            // row.
            for (value in animators.values) {
                value?.end()

            }
            animators.clear()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Held only while attached, so attachedList is null before attachment and after
        // detachment.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    fun setItems(items: List<RoutePointItem>, state: RouteAdapterOptions) {
        // Must be computed before clear(). Example: 3 old rows and 4 new rows rebind the whole
        // list, while 3 and 3 send an Update payload to every row even if nothing changed, which
        // sends active rows through the animated bind.
        val full = this.items.size != items.size
        this.items.clear()
        this.items.addAll(items)
        this.state = state
        if (full) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeChanged(0, this.items.size, ChangePayload.Update)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items.getOrNull(position)
        // A position outside items or a holder of another type leaves the row untouched.
        if (item == null || holder !is RoutePointViewHolder) return
        val pointView = holder.routePointView
        val itemView = holder.itemView
        val state = this.state
        val context = this.context
        val labelToSelect = state.selectedLabel
        val listener = this.listener
        // Rows without a route point return before any view state is set, including the click
        // handlers below.
        val point = item.routePoint ?: return
        val pointData = point.meta
        val address = point.pointData
        pointView.isEnabled = !item.disabled
        pointView.newDesign = newDesign

        pointView.setCommentAction(null) { _, _ ->
            selectClientAddressClick(holder, listener, item)
        }
        pointView.setButtonEndFirstIconClickListener {
            firstEndIconClick(0, holder, listener, item)
        }
        pointView.setButtonEndSecondIconClickListener {
            firstEndIconClick(1, holder, listener, item)
        }
        pointView.setChipClickListeners(
            {
                secondEndIconClick(0, holder, listener, item)
            },
            {
                secondEndIconClick(1, holder, listener, item)
            }
        )
        // Falls back to 0 when the holder has no adapter, so a lone first row is only recognised
        // while attached.
        val pointCount = holder.adapter?.itemCount ?: 0
        val pointIdx: Int = holder.pointIndex()

        pointView.setAddressLoading(item.loading)
        if (item.active) {
            if (itemView.visibility != View.VISIBLE) {
                itemView.visibility = View.VISIBLE
                itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                itemView.requestLayout()
            }
            ViewUtils.setTopPadding(itemView, dpToPxInt(8, itemView.context))
            var icon = R.drawable.ic_route_point
            // A null pointData shows an address-selection row with a chevron; otherwise the filled
            // row in the else branch.
            if (address == null) {
                if (pointData?.type == "point") {
                    pointView.setAddressIconTint(
                        if (pointIdx == 0) context.getColor(R.color.IconFromPoint)
                        else context.getColor(R.color.IconToPoint)
                    )
                    pointView.setAddressIcon(context.getDrawable(R.drawable.ic_route_point))

                    // If getLabel gives null, the first row reads specify_address when it is the
                    // only row and PointOfDeparture otherwise, and every later row reads
                    // Destination; for example, pointCount 1 and pointIdx 0 give specify_address.
                    val label = point.getLabel(labelToSelect) ?: if (pointIdx == 0)
                        context.getString(if (pointCount == 1) R.string.specify_address else R.string.PointOfDeparture)
                    else
                        context.getString(R.string.Destination)

                    pointView.setButtonTitle(label)
                    pointView.setButtonSubtitle(point.getAddress(true))
                    pointView.setCommentVisible(false)

                } else {
                    pointView.setAddressIconTint(resolveThemeAttrData(R.attr.SecondaryColor, context))
                    // A null iconRes() keeps the default route point icon.
                    icon = pointData?.iconRes() ?: icon
                    pointView.setAddressIcon(context.getDrawable(icon))
                    pointView.setButtonTitle(point.getLabel(null))
                    pointView.setButtonSubtitle(point.getAddress(true))
                }
                // A non-empty meta title gets the primary text color, and a null or empty one gets
                // the secondary color.
                if (pointData?.title.isNullOrEmpty().not())
                    pointView.setButtonTitleColor(resolveThemeAttrData(R.attr.DarkPrimaryTextColor, context))
                else
                    pointView.setButtonTitleColor(resolveThemeAttrData(R.attr.SecondaryColor, context))
                pointView.setButtonEndFirstIconVisible(true)
                pointView.setIcon(R.drawable.ic_chevron_small_right, R.string.SelectAddress)
                pointView.setButtonEndSecondIconVisible(false)
            } else {
                val clearable = item.clearable
                val firstPoint = pointIdx == 0
                pointView.setAddressIconTint(
                    if (firstPoint) context.getColor(R.color.IconFromPoint)
                    else context.getColor(R.color.IconToPoint)
                )
                pointView.setAddressIcon(context.getDrawable(R.drawable.ic_route_point))

                val summary = state.summary
                pointView.setButtonTitle(point.getLabel(labelToSelect))
                pointView.setButtonTitleColor(resolveThemeAttrData(R.attr.DarkPrimaryTextColor, context))
                pointView.setButtonSubtitle(point.getAddress(false))

                address?.let {
                    var description: String? = it.description
                    // Without meta, only the first point counts as a meeting point, which decides
                    // whether the comment is shown below.
                    val meetPoint: Boolean = pointData?.isMeetPoint() ?: (pointIdx == 0)
                    val hint: String = pointData?.meetPointHint() ?: context.getString(R.string.meet_point_hint)

                    // Delivery contacts extend the description. The first row assigns the joined
                    // text directly, even if it is null. A later row replaces the description only
                    // when its contact exists and the joined text is non-null and non-empty.
                    if (summary != null) {
                        if (firstPoint) {
                            description = StringExtension.joinIgnoreIfEmpty(
                                ", ",
                                description,
                                summary.first()?.name(),
                                summary.first()?.address()
                            )
                        } else {
                            summary.byIndex(pointIdx)?.let { p ->
                                StringExtension.joinIgnoreIfEmpty(
                                    ", ",
                                    description,
                                    p.name(),
                                    p.address()
                                )
                                    ?.takeIf { s -> s.isNotEmpty() }
                                    ?.let { s -> description = s }
                            }
                        }
                    }

                    // A blank description falls back first to meta's hint and then to the default
                    // hint string.
                    val addressText: String =
                        description?.takeIf { d -> d.isNotBlank() }
                            ?: pointData?.meetPointHint()
                            ?: context.getString(R.string.meet_point_hint)

                    // Because the fallback is usually the hint itself, a row without a description
                    // ends in the second branch, which shows the hint with the flag set to true.
                    if (!addressText.isEmpty() && addressText != hint) {
                        pointView.setChipText(addressText, false)
                    } else {
                        pointView.setChipText(hint, true)
                    }
                    pointView.setCommentVisible(meetPoint)
                }

                state.options?.let { options ->
                    val editable: Boolean =
                        when {
                            pointIdx == 0 -> options.firstEditable() ?: false
                            pointIdx > 0 -> options.otherEditable() ?: false
                            else -> false
                        }
                    pointView.setButtonsEnabled(editable)
                } ?: pointView.setButtonsEnabled(true)

                if (clearable) {
                    pointView.setButtonEndFirstIconVisible(true)
                    pointView.setIcon(R.drawable.ic_clear, R.string.clear)
                } else {
                    pointView.setButtonEndFirstIconVisible(false)
                }
                if (item.showAddPoint) {
                    // Reapplies the clearable visibility so the add-point row keeps the clear icon
                    // only for clearable rows.
                    pointView.setButtonEndFirstIconVisible(clearable)
                    pointView.setButtonEndSecondIconVisible(true)
                    val theme = pointView.binding

                    // Resolve the theme's secondary color, falling back to black
                    val viewContext = pointView.context
                    val color: Int = try {
                        val value = TypedValue()
                        viewContext?.theme?.resolveAttribute(R.attr.SecondaryColor, value, true)
                        // value.type stays TYPE_NULL when resolveAttribute finds nothing or the
                        // context is null, which falls into the black case.
                        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                            value.data
                        } else {
                            Color.BLACK
                        }
                    } catch (e: Throwable) {
                        Color.BLACK
                    }
                    // The new-design and old-design buttons get the same add icon, tint and
                    // description, since this code does not choose between them.
                    theme.firstButton.setImageResource(R.drawable.ic_add)
                    theme.firstButton.setColorFilter(color)
                    theme.firstButton.contentDescription =
                        theme.firstButton.resources.getString(R.string.AddPoint)
                    theme.secondButton.setImageResource(R.drawable.ic_add)
                    theme.secondButton.setColorFilter(color)
                    theme.secondButton.contentDescription =
                        theme.secondButton.resources.getString(R.string.AddPoint)
                } else {
                    pointView.setButtonEndSecondIconVisible(false)
                }

            }
        } else {
            // Inactive rows collapse to GONE with zero height instead of leaving items, so
            // positions stay aligned with the list given to setItems.
            ViewUtils.setTopPadding(itemView, 0)
            if (itemView.visibility == View.VISIBLE) {
                itemView.visibility = View.GONE
                itemView.layoutParams.height = 0
                itemView.requestLayout()
            }
        }
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only a ChangePayload in the first slot on an active row animates; an empty payload list,
        // any other payload or an inactive row gets a full bind.
        val any = payloads.firstOrNull()
        if (any is ChangePayload && items.getOrNull(position)?.active == true) {
            if (holder !is RoutePointViewHolder) {
                onBindViewHolder(holder, position)
                return
            }
            val animators: HashMap<String, Animator?> =
                holder.animators
            // Cancels a running content animation of this holder first, so repeated setItems calls
            // never leave two animators under the same key.
            animators["ChangeExistingItemContent"]
                ?.cancel()
            animators["ChangeExistingItemContent"] = null
            val view = holder.itemView
            val animator: Animator = createExpandAnimator(
                view,
                200L,
                {
                    // The first callback clears the slot and asks for a payload-free rebind of the
                    // position captured at bind time, which goes through the full bind; the second
                    // callback only clears the slot.
                    holder.animators["ChangeExistingItemContent"] = null
                    notifyItemChanged(position)
                },
                {
                    holder.animators["ChangeExistingItemContent"] = null
                },
            )
            animators["ChangeExistingItemContent"] = animator
            animator.start()
        } else {
            onBindViewHolder(holder, position)
        }
    }

    fun onItemAction(position: Int) {
        // Positions outside items are ignored rather than reported to the listener.
        items.getOrNull(position)?.let {
            listener.onItemClick(position, it)
        }
    }

    fun hasEnabledItem(): Boolean {
        // An empty list gives false, as does a list whose rows are all inactive.
        return items.isNotEmpty() && items.any {
            it.active
        }
    }

    /** The row flags under the names this adapter reads them. */
    private val RoutePointItem.disabled get() = isDisabled
    private val RoutePointItem.loading get() = isLoaderActive
    private val RoutePointItem.active get() = isVisible
    private val RoutePointItem.clearable get() = canDeletePoint
    private val RoutePointItem.showAddPoint get() = canAddNextPoint

    /** The end icon of both design variants, with its content description. */
    private fun com.priravik.feature.widget.RoutePointView.setIcon(icon: Int, description: Int) =
        com.priravik.feature.widget.RoutePointView.setButtonEndFirstIconResource(this, icon, description)

    /** The second end icon of the new and the old design, which the add-point row shows. */
    private val AddPointViews.firstButton get() = ivButtonEndSecondIcon
    private val AddPointViews.secondButton get() = ivButtonEndSecondIconOld

    /** The route options under the names this adapter reads: the user's place, the delivery contacts and the allowed changes. */
    private val RouteAdapterOptions.selectedLabel get() = placeId
    private val RouteAdapterOptions.summary get() = deliveryInfo
    private val RouteAdapterOptions.options get() = allowedChangesResponse
    private fun RouteOptions.firstEditable() = startPoint
    private fun RouteOptions.otherEditable() = endPoint

    /** The delivery contacts by route point: the sender at the first, a recipient at each later one. */
    private fun DeliveryInfo.first() = departure()
    /**
     * Contacts for later points are looked up by the row's point index, which is the same index
     * the bind uses for the first/other split.
     */
    private fun DeliveryInfo.byIndex(index: Int) = stop(index)
    /**
     * The contact's phone is what the description joins as its address.
     */
    private fun DeliveryContact.address() = phone

    /** The list this adapter is attached to (OrderServiceActionHandler 11 reads its rows). */
    val attachedList: RecyclerView? get() = recyclerView
}
