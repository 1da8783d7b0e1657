/*
 * Binds route points into a RecyclerView as chips with markers, delete buttons and connecting
 * lines, and leaves the binding of each position to subclasses through bindItem. An item's meta
 * type picks a view type, and the view type picks one of two layouts. bindRoutePoint and the
 * static helpers then fill the holder and send clicks to the RoutePointListener listener. Drag
 * reordering comes from a ItemTouchHelper that is attached while the adapter sits on a RecyclerView and
 * detached afterwards. The trip options store and the tracker are taken from the application
 * component at construction.
 */
package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import unnamed.CredentialsStore as TripOptionsStore
import unnamed.AppEventTracker
import unnamed.AnalyticsTracker
import unnamed.UiUtils.dpToPx
import dagger.hilt.EntryPoints
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.pyaterochka.client.R
import com.priravik.tools.ViewExtension

abstract class RoutePointAdapter2(
    val context: Context,
    var items: ArrayList<RoutePoint>,
    val listener: RoutePointListener
) :
    BaseAdapter() {

    /**
     * Both flags are fixed to true, so drag always attaches and a first point without meta counts
     * as modifiable.
     */
    val dragEnabled = true
    val showDeleteAction = true

    val touchHelper = ItemTouchHelper(RouteDragCallback(this, 1))

    val viewModel: TripOptionsStore
    val interactor: AppEventTracker

    /**
     * Resolves the entry point from the application context. Each cast throws if the component or
     * a provider yields another type, so construction fails instead of running with missing
     * dependencies.
     */
    init {
        val component = EntryPoints.get(
            context.applicationContext,
            RoutePointEntryPoint::class.java
        ) as AppComponent
        viewModel = component.tripOptionsStoreProvider.get() as TripOptionsStore
        interactor = AppEventTracker(component.trackerSourceProvider.get() as AnalyticsTracker, false)
    }


    final override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Null or unknown meta types fall back to 0, the same as "point". For example, "marketplace"
     * gives 3 and "delivery" gives 1.
     */
    final override fun getItemViewType(position: Int): Int {
        val data = items[position]
        return when (data.meta?.type) {
            "point" -> 0
            "delivery" -> 1
            "marketplace" -> 3
            else -> 0
        }
    }

    final override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (dragEnabled) {
            touchHelper.attachToRecyclerView(recyclerView)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItem(holder as RoutePointRow, position)
    }

    /**
     * Always does a full rebind through bindItem, whatever the payload list holds.
     */
    final override fun onBindViewHolderWithPayloads(
        holder: ItemViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        val item = holder as RoutePointRow
        payloads.getOrNull(0)
        bindItem(item, position)
    }

    /**
     * Only type 0 gets the route_point layout; types 1, 3 and any other value share the delivery
     * layout.
     */
    final override fun onCreateViewHolder(viewType: Int, parent: ViewGroup): ItemViewHolder {
        return when (viewType) {
            0 -> RoutePointChipHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.route_point, parent, false
                )
            )
            else -> DeliveryPointViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.route_point_delivery, parent, false
                )
            )
        }
    }

    final override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (dragEnabled) {
            touchHelper.attachToRecyclerView(null)
        }
    }

    /**
     * Only route point holders carry animators. Null entries are skipped, and clearing the map
     * means the next bind starts with no leftover animators.
     */
    final override fun onViewRecycled(holder: ItemViewHolder) {
        val item = holder as RoutePointRow
        val routeHolder = item as? RoutePointChipHolder
        if (routeHolder != null) {
            // Finish any running point animations before the holder is reused
            val animators = routeHolder.animators
            for (animator in animators.values) {
                animator?.end()
            }
            animators.clear()
        }
    }

    /**
     * Subclasses decide how each position is bound, and both onBindViewHolder overloads go only
     * through here.
     */
    abstract fun bindItem(holder: RoutePointRow, position: Int)

    // The names RoutePointsAdapter binds through.
    fun context(): Context = context
    fun items(): ArrayList<RoutePoint> = items
    fun store(): TripOptionsStore = viewModel
    fun bindTitle(holder: RoutePointRow, title: String?, subtitle: String?) = bindTitleAndSubtitle(holder, title, subtitle)
    fun bindControls(holder: RoutePointChipHolder, position: Int, routePoint: RoutePoint, inEditMode: Boolean) =
        bindRoutePoint(holder, position, routePoint, inEditMode)

    fun bindRoutePoint(
        holder: RoutePointChipHolder,
        position: Int,
        routePoint: RoutePoint,
        inEditMode: Boolean
    ) {
        val pointData = routePoint.pointData
        val metaData = routePoint.meta

        val canBeModified: Boolean
        if (pointData != null) {
            // Explicit meta editability wins. Without meta, only position 0 is modifiable; for
            // example, a point without meta at position 2 gives false.
            canBeModified = metaData?.isEditable()
                ?: (position == 0 && showDeleteAction)
            val pointHint: String = metaData?.getAddress() ?: context.getString(R.string.meet_point_hint)
            // Falls back from a non-blank title to the meta address, then to the hint string. For
            // example, a title of "  " with address "A" shows "A".
            val chipText = pointData.title?.takeUnless { it.isBlank() }
                ?: metaData?.getAddress()
                ?: context.getString(R.string.meet_point_hint)
            holder.addPointView.showIf(canBeModified)
            holder.routePoint.showIf(canBeModified)
            holder.routePoint.text = chipText
            if (canBeModified) {
                // The listeners capture the hint from the time of binding, while the click reports
                // the holder's current adapter position.
                holder.routePoint.setOnClickListener {
                    val currentPosition = holder.adapterPosition
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        listener.onRowSelected(
                            currentPosition,
                            pointHint
                        )
                    }
                }
                holder.routePoint.setOnCloseIconClickListener {
                    listener.onRemoveButtonClicked(
                        holder,
                        pointHint
                    )
                }
                // Runs after the chip text is set, because styleChip compares that text with the
                // hint to choose a style.
                styleChip(holder.routePoint, pointHint)
                holder.routePoint.isEnabled = true
                holder.routePoint.isChipIconVisible = true
                holder.routePoint.isCheckedIconVisible = true
                holder.routePoint.isCloseIconVisible = true
            }
            ViewExtension.setVisibility(holder.deletePoint, if (inEditMode) View.VISIBLE else View.GONE)
            if (inEditMode) {
                (holder.deletePoint.parent as? View)?.post { holder.updateDeleteTouchArea() }
                holder.deletePoint.contentDescription =
                    holder.deletePoint.context.getString(R.string.deleting_address)
                holder.deletePoint.setOnClickListener {
                    listener.onDeletePoint(holder)
                }
            }
        } else {
            // Without point data the row cannot be edited, and the listener is cleared so a
            // recycled holder keeps no old delete action.
            holder.deletePoint.hide()
            holder.deletePoint.setOnClickListener(null)
            canBeModified = false
        }
        holder.pointMarker.show()
        holder.connection.hide()
        holder.routePoint.showIf(pointData != null && canBeModified)
        holder.addPointView.showIf(pointData != null && canBeModified)
        // Only the last row hides its line, using invisible rather than gone so the line's space
        // stays reserved. For example, with 3 items, position 2 hides it.
        if (position == (items.size - 1)) {
            holder.verticalLine.makeInvisible()
        } else {
            holder.verticalLine.show()
        }
    }

    companion object {

        @JvmStatic
        fun styleChip(chip: Chip, text: String?) {
            val chipText = chip.text
            if (chipText.isNullOrBlank() || text == chip.text.toString()) {
                chip.closeIcon = null
                chip.isCloseIconVisible = false
                val defaultColor = chip.context.getColor(R.color.BlackColorTrans54)
                // The theme attribute is used only if it resolves to a color int. Otherwise, or if
                // resolving throws, the BlackColorTrans54 default applies.
                val textColor = defaultColor.runCatching {
                    val typedValue = TypedValue()
                    chip.context?.theme?.resolveAttribute(R.attr.SecondaryChipColor, typedValue, true)
                    if (typedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
                        typedValue.data
                    } else {
                        this
                    }
                }.getOrDefault(defaultColor)
                chip.setTextColor(textColor)
                chip.setTextEndPadding(dpToPx(12, chip.context))
            } else {
                chip.setCloseIconResource(R.drawable.ic_clear)
                chip.isCloseIconVisible = true
                val defaultColor = chip.context.getColor(R.color.BlackColorTrans87)
                // Resolves the color in the same way, with the accent attribute and the
                // BlackColorTrans87 default.
                val textColor = defaultColor.runCatching {
                    val typedValue = TypedValue()
                    chip.context?.theme?.resolveAttribute(R.attr.AccentChipColor, typedValue, true)
                    if (typedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
                        typedValue.data
                    } else {
                        this
                    }
                }.getOrDefault(defaultColor)
                chip.setTextColor(textColor)
                chip.setTextEndPadding(dpToPx(8, chip.context))
            }
        }

        @JvmStatic
        fun bindTitleAndSubtitle(holder: RoutePointRow, title: String?, subtitle: String?) {
            holder.titleView.text = title
            holder.subtitleView.text = subtitle.orEmpty()
            holder.subtitleView.showIf(!subtitle.isNullOrBlank())
        }

    }
}
