/*
 * RouteAdapter feeds a RecyclerView in one of three layouts, fixed by the constructor that was
 * called: an editable list of route addresses with an extra "add point" row and drag support, a
 * list of joint trip search results, or a list of auction offers with a countdown bar. The untyped
 * fields state, host and helper are cast back to a different type in each mode, so each must hold
 * the type that its mode expects. onCreateViewHolder builds the holder for the mode and
 * onBindViewHolder fills it from items. The no-argument offer constructor sets none of these
 * fields, so the caller must assign items, helper (a TimeProvider) and host (a TripActivity)
 * before any offer row is counted or bound.
 */
package unnamed

import androidx.recyclerview.widget.ItemTouchHelper
import unnamed.SwitchClickListener
import unnamed.TripActionClickListener
import unnamed.TripProgressTimer
import androidx.viewbinding.ViewBindings
import android.content.Context
import android.content.res.ColorStateList
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.pyaterochka.client.R
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.tools.StringExtension
import java.util.ArrayList
import java.util.Objects

/**
 * All holder types pass through the BaseAdapter signatures as ItemViewHolder, and each mode casts
 * them to its own subclass.
 */
class RouteAdapter : BaseAdapter {

    // 0: editable route points, 1: joint trip search results, otherwise: auction offers
    @JvmField
    val mode: Int

    // RouteState in mode 0, Context in mode 1
    @JvmField
    var state: Any? = null

    /**
     * This is a RouteHost in mode 0 and a ResultsJointTripFragment in mode 1. In mode 2 it is
     * cast to TripActivity when an offer expires.
     */
    @JvmField
    var host: Any? = null

    /**
     * Mode 0 keeps the caller's ArrayList instance itself, while mode 1 copies the entries into a
     * new list, so later changes to the caller's list show up only in mode 0. Mode 2 never assigns
     * this field, and reading it before assignment throws.
     */
    lateinit var items: List<Any?>

    // ItemTouchHelper in mode 0, selected trip id in mode 1, TimeProvider in mode 2
    @JvmField
    var helper: Any? = null

    constructor(
        routeState: RouteState?,
        routeItems: ArrayList<Address>,
        routeListener: RouteHost
    ) {
        state = routeState
        items = routeItems
        host = routeListener
        this.mode = 0

        // The drag callback holds this adapter. The helper is attached to a list only in
        // onAttachedToRecyclerView, not here.
        helper = ItemTouchHelper(EditRouteDragCallback(this))
    }

    /**
     * Leaves state, host, helper and items unset for the caller to fill in.
     */
    constructor() {
        this.mode = 2
    }

    constructor(
        context: Context,
        jointTrips: List<Any?>,
        resultsJointTripFragment: ResultsJointTripFragment?
    ) {
        this.mode = 1
        this.state = context
        this.host = resultsJointTripFragment
        this.items = ArrayList<Any?>()
        (this.items as ArrayList<Any?>).addAll(jointTrips)
    }

    /**
     * In mode 0 an editable route gets one extra row at index items.size for adding a point. For
     * example, 3 addresses give 4 rows, and row 3 is the add row. With a null state there is no
     * extra row.
     */
    override fun getItemCount(): Int {
        return when (mode) {
            0 -> (state as RouteState?)?.let { state ->
                if (state.isEditable) items.size + 1 else items.size
            } ?: items.size
            else -> items.size
        }
    }

    /**
     * Every joint trip row reports view type 0. The other modes use the BaseAdapter default.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mode) {
            1 -> 0
            else -> super.getItemViewType(position)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (mode == 0) {
            (helper as ItemTouchHelper).attachToRecyclerView(recyclerView)
        }
    }

    /**
     * Passing null detaches the ItemTouchHelper from the list it was attached to in
     * onAttachedToRecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (mode == 0) {
            (helper as ItemTouchHelper).attachToRecyclerView(null)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        when (mode) {
            0 -> {
                val holder = holder as EditRouteViewHolder
                val binding = holder.binding
                val root: ConstraintLayout = binding.root
                val bDrag: AppCompatImageView =
                    binding.bDrag
                val bRemove: AppCompatImageView =
                    binding.bRemove
                val ivIcon: AppCompatImageView =
                    binding.ivIcon
                val tvTitle: TextView = binding.tvTitle
                val tvDescription: TextView =
                    binding.tvDescription
                val tvSubtitle: TextView = binding.tvSubtitle
                val vLinkTop: View = binding.vLinkTop
                val vLinkBottom: View = binding.vLinkBottom
                val context: Context = holder.itemView.context
                // This position exists only when getItemCount added the add row. Holders are
                // reused, so the views that the address branch changes are reset here.
                if (position == items.size) {
                    vLinkTop.visibility = View.VISIBLE
                    vLinkBottom.visibility = View.GONE
                    ivIcon.colorFilter = null
                    ivIcon.setImageResource(R.drawable.ic_edit_route_add_address)
                    tvDescription.visibility = View.GONE
                    tvTitle.setText(R.string.AddPoint)
                    tvTitle.setTextColor(context.getColor(R.color.IconToPoint))
                    bRemove.setOnClickListener(null as View.OnClickListener?)
                    bRemove.visibility = View.GONE
                    bDrag.setOnClickListener(null as View.OnClickListener?)
                    bDrag.visibility = View.GONE
                    root.setOnClickListener(ClickHandler(this, 16))
                } else {
                    // getOrNull yields null for a position outside the list, and then the holder
                    // is left as it was.
                    val address: Address? = items.getOrNull(position) as Address?
                    if (address != null) {
                        root.setOnClickListener(SwitchClickListener(21, holder, this))
                        // The first point has no link above it and gets the start tint. Every
                        // other point clears the tint a reused holder may carry.
                        if (position == 0) {
                            vLinkTop.visibility = View.GONE
                            vLinkBottom.visibility = View.VISIBLE
                            ivIcon.setColorFilter(context.getColor(R.color.IconFromPoint))
                        } else {
                            vLinkTop.visibility = View.VISIBLE
                            vLinkBottom.visibility = View.VISIBLE
                            ivIcon.colorFilter = null
                        }
                        // The first point gets the start drawable, the last gets the finish
                        // drawable, and any other point gets resource 0. For 4 addresses, rows 1
                        // and 2 then have that image replaced by a bitmap built from their index
                        // strings "1" and "2". With 2 addresses there is no middle row and no
                        // bitmap.
                        ivIcon.setImageResource(
                            if (position == 0) {
                                R.drawable.ic_route_point
                            } else {
                                val isLast = position == items.size - 1
                                if (isLast) {
                                    R.drawable.ic_route_point_finish
                                } else null
                            } ?: 0)
                        if (items.size > 2 && position > 0 && position < items.size - 1) {
                            ivIcon.setImageBitmap(
                                AvatarRenderer.createBitmap(
                                    24,
                                    context.getColor(R.color.IconToPoint),
                                    -1,
                                    position.toString(),
                                    14,
                                    false,
                                    context
                                )
                            )
                        }
                        tvDescription.visibility = View.VISIBLE
                        // If there is only one address, position 0 wins this check and the row is
                        // labelled as the origin.
                        tvDescription.setText(
                            if (position == 0) {
                                R.string.WhereYouGoFrom
                            } else if (position == items.size - 1) {
                                R.string.WhereYouGo
                            } else R.string.IntermediateAddress
                        )
                        val mapReady = (state as RouteState?)?.address
                        tvTitle.text = address.getName(mapReady)
                        tvTitle.setTextColor(DisplayUtils.resolveColorAttr(R.attr.DarkPrimaryTextColor, context))
                        tvSubtitle.text = address.getDescription(true)
                        val text: CharSequence? = tvSubtitle.text
                        // isBlank hides a subtitle made only of whitespace, as well as an empty
                        // one.
                        tvSubtitle.visibility =
                            if (text != null && !text.isBlank()) View.VISIBLE else View.GONE
                        // The first point never shows remove or drag. The other points show them
                        // unless isPointEnabled returns false for their index.
                        bRemove.visibility =
                            if (position > 0 && isPointEnabled(position)) View.VISIBLE else View.GONE
                        // Both buttons get the same 32 dp value, converted to pixels with the drag
                        // button's context.
                        ViewUtils.setTouchPadding(bRemove, DisplayUtils.dpToPxInt(32, bDrag.context))
                        // The listener receives the position as it was at bind time, together with
                        // the holder and this adapter.
                        bRemove.setOnClickListener(RoutePointClickListener(holder, this, position, 0))
                        bDrag.visibility =
                            if (position != 0 && isPointEnabled(position)) View.VISIBLE else View.GONE
                        ViewUtils.setTouchPadding(bDrag, DisplayUtils.dpToPxInt(32, bDrag.context))
                        bDrag.setOnTouchListener(RoutePointTouchListener(0, this, holder))
                    }
                }
            }
            1 -> {
                // In mode 1, state must hold a Context. Otherwise this cast throws.
                val context = state as Context
                // A holder of another type makes the bind return silently.
                val holder = holder as? JointTripViewHolder ?: return
                val progressBar: ProgressBar = holder.progressBar
                val content: View = holder.contentView
                val seatsChip: Chip = holder.seatsChip
                val pointContainer: ViewGroup = holder.pointsContainer
                val dateTextView: TextView = holder.dateView
                val priceDescriptionTextView: TextView = holder.priceSubtitleView
                val priceValueTextView: TextView = holder.priceTitleView
                val trip: SearchResultJointTrip? = items.getOrNull(position) as SearchResultJointTrip?
                pointContainer.removeAllViews()
                // A null trip or null point list gives size 0, so the loop is skipped and the
                // container stays empty.
                val size: Int = trip?.getPoints()?.size ?: 0
                for (i in 0 until size) {
                    if (trip != null) {
                        val points = trip.getPoints()
                        if (points != null) {
                            val point: JointTripPoint? = points.getOrNull(i)
                            if (point != null) {
                                val inflate = View.inflate(
                                    context,
                                    R.layout.simple_route_point_layout,
                                    null
                                )
                                val ivIcon = inflate.findViewById<ImageView>(R.id.point_icon)
                                val vLinkTop: View = inflate.findViewById(R.id.vLinkTop)
                                val vLinkBottom: View = inflate.findViewById(R.id.vLinkBottom)
                                val tvTitle = inflate.findViewById<TextView>(R.id.point_text)
                                val tvClientComment = inflate.findViewById<TextView>(R.id.point_comment)
                                // The links depend on where the point sits in the trip. With a
                                // single point, i is 0, both links end up hidden and the start
                                // icon is used. With two points, the first shows only its bottom
                                // link and the second shows only its top link.
                                if (i == 0) {
                                    vLinkTop.visibility = View.GONE
                                    vLinkBottom.visibility =
                                        if (size > 1) View.VISIBLE else View.GONE
                                    ivIcon.setColorFilter(context.getColor(R.color.IconFromPoint))
                                } else if (i == size - 1) {
                                    vLinkTop.visibility = View.VISIBLE
                                    vLinkBottom.visibility = View.GONE
                                    ivIcon.colorFilter = null
                                } else {
                                    vLinkTop.visibility = View.VISIBLE
                                    vLinkBottom.visibility = View.VISIBLE
                                    ivIcon.colorFilter = null
                                }
                                ivIcon.setImageResource(
                                    if (i == 0) R.drawable.ic_route_point
                                    else {
                                        if (i == size - 1) R.drawable.ic_route_point_finish else null
                                    } ?: 0)
                                // Middle points get an index-labelled bitmap like mode 0, built
                                // with smaller size arguments (12 and 9 instead of 24 and 14).
                                if (size > 2 && i > 0 && i < size - 1) {
                                    ivIcon.setImageBitmap(
                                        AvatarRenderer.createBitmap(
                                            12,
                                            context.getColor(R.color.IconToPoint),
                                            -1,
                                            i.toString(),
                                            9,
                                            false,
                                            state as Context
                                        )
                                    )
                                }
                                tvTitle.setTextColor(
                                    AppUtils.resolveDarkPrimaryTextColor(
                                        context
                                    )
                                )
                                tvClientComment.setTextColor(
                                    AppUtils.resolveDarkPrimaryTextColor(
                                        context
                                    )
                                )
                                tvTitle.text = point.getTitle()
                                tvClientComment.text = point.getSubtitle()
                                val text: CharSequence? = tvClientComment.getText()
                                // Unlike the subtitle in mode 0, this uses isEmpty, so a comment
                                // made only of whitespace stays visible.
                                tvClientComment.visibility =
                                    if (text != null && !text.isEmpty()) View.VISIBLE else View.GONE
                                pointContainer.addView(inflate)
                            }
                        }
                    }
                }
                val priceDetails = trip?.getPriceDetails()
                val title = priceDetails?.getTitle()
                // The price is shown only when the trip, its price details and the title are all
                // present. A missing subtitle becomes an empty string before HTML parsing.
                if (trip != null && priceDetails != null && title != null) {
                    priceValueTextView.text = StringExtension.fromHtml(title)
                    priceDescriptionTextView.text =
                        StringExtension.fromHtml(trip.getPriceDetails()!!.getSubtitle() ?: "")
                    priceValueTextView.visibility = View.VISIBLE
                    priceDescriptionTextView.visibility = View.VISIBLE
                } else {
                    // When price data is missing, both price views are collapsed instead of
                    // showing stale text from a recycled row.
                    ViewUtils.collapse(priceValueTextView)
                    ViewUtils.collapse(priceDescriptionTextView)
                }
                seatsChip.setChipBackgroundColor(
                    ColorStateList.valueOf(
                        ColorHelper.alpha(
                            DisplayUtils.resolveColorAttr(R.attr.SecondaryColor, context),
                            26
                        )
                    )
                )
                // With localized digits, a free-seat count of 3 becomes "3" and is then passed to
                // localizeDigits. A missing count gives an empty string in that branch and null in
                // the other branch.
                val seats: CharSequence? = if (LocaleUtils.usesLocalizedDigits()) {
                    trip?.getFreeSeats()?.toString()?.let { ArabicDigits.localizeDigits(it) } ?: ""
                } else {
                    trip?.getFreeSeats()?.toString()
                }
                seatsChip.text = seats
                val dateString = trip?.getDateString()
                // The date view is shown only for a non-empty date string. Otherwise it is hidden.
                if (dateString != null && !dateString.isEmpty()) {
                    dateTextView.text = trip?.getDateString()
                    dateTextView.visibility = View.VISIBLE
                } else {
                    ViewUtils.hide(dateTextView)
                }
                // Only the row whose trip id equals the Long held in helper shows its content and
                // progress bar. When helper is null, every row hides both.
                val selectedId = helper as Long?
                if (selectedId != null && trip?.getId() == selectedId) {
                    ViewUtils.show(content)
                    ViewUtils.show(progressBar)
                } else {
                    ViewUtils.hide(content)
                    ViewUtils.hide(progressBar)
                }
            }
            else -> {
                val holder = holder as OfferViewHolder
                // Unlike modes 0 and 1, this indexes directly, so a position outside items throws.
                val item: AuctionOffer = items[position] as AuctionOffer
                val tvTitle = holder.title
                val bAccept = holder.acceptView
                val bReject = holder.rejectView
                val tvComment = holder.commentView
                val progressBar = holder.progressBar
                tvTitle.text = item.car
                val auctionOfferComment = item.feedTime
                // An empty feedTime hides the comment view. Otherwise that text is shown in it.
                if (auctionOfferComment.isEmpty()) {
                    ViewUtils.hide(tvComment)
                } else {
                    tvComment.text = auctionOfferComment
                    tvComment.visibility = View.VISIBLE
                }
                holder.distanceView.text = item.distance
                holder.priceView.text = item.price
                val tvWaiting = holder.waitingView
                if (!item.waitingConfirm) {
                    ViewUtils.hide(tvWaiting)
                    ViewUtils.show(bReject)
                    ViewUtils.show(bAccept)
                    // Each button gets a TripActionClickListener for the same offer, with a
                    // different int argument for reject and accept.
                    bReject.setOnClickListener(TripActionClickListener(this, item, 0))
                    bAccept.setOnClickListener(TripActionClickListener(this, item, 1))
                    // A reused holder may still run the timer of the offer it showed before, so
                    // that timer is stopped and dropped before a new one is chosen.
                    holder.timer?.cancel()
                    holder.timer = null
                    // timestamp is compared in seconds, hence the division of the millisecond
                    // time. An expired offer hides its bar and is expired through the host
                    // TripActivity's view model. No timer is created, so the start below does
                    // nothing.
                    if (item.timestamp <= getCurrentTime() / 1000) {
                        ViewUtils.hide(progressBar)
                        (host as TripActivity).viewModel.offers.manager.value.expireOffer(item.offerId)
                    } else {
                        ViewUtils.show(progressBar)
                        // The bar's maximum is the offer's lifetime in milliseconds and its
                        // progress is the remaining time. For example, received at 100 s, expiring
                        // at 160 s, with the current time at 130000 ms, the maximum is 60000 and
                        // the progress is 30000.
                        progressBar.max = ((item.timestamp - item.timeReceived) * 1000).toInt()
                        progressBar.progress =
                            (item.timestamp * 1000 - getCurrentTime()).toInt()
                        // The timer is given the remaining milliseconds and keeps a reference to
                        // the holder and the offer.
                        val timer: CountDownTimer =
                            TripProgressTimer(holder, this, item, item.timestamp * 1000 - getCurrentTime())
                        holder.timer = timer
                    }
                    // This starts the timer only when one was just created. The expired path left
                    // it null.
                    holder.timer?.start()
                } else {
                    ViewUtils.show(tvWaiting)
                    ViewUtils.hide(bReject)
                    ViewUtils.hide(bAccept)
                    ViewUtils.hide(progressBar)
                    // An offer waiting for confirmation shows only the waiting view, and any
                    // running countdown for this holder is cancelled.
                    holder.timer?.cancel()
                }
                // The offer layout's root must be a CardView for this cast. The card colour
                // follows waitingConfirm.
                val root = holder.itemView as CardView
                if (item.waitingConfirm) {
                    root.setCardBackgroundColor(root.context.getColor(R.color.waiting_confirm_offer_color))
                } else {
                    root.setCardBackgroundColor(root.context.getColor(R.color.offer_color))
                }
            }
        }
    }

    override fun onCreateViewHolder(
        viewType: Int,
        parent: ViewGroup
    ): ItemViewHolder? {
        // Mode 0 looks up each child of item_edit_route by id and fills the binding by hand. The
        // first missing id reports an error and returns a null holder.
        return when (mode) {
            0 -> {
                val inflate: View =
                    LayoutInflaterUtils.inflate(parent, R.layout.item_edit_route, parent, false)
                val bDrag: AppCompatImageView? =
                    ViewBindings.findChildViewById(inflate, R.id.bDrag) as AppCompatImageView?
                if (bDrag == null) {
                    return missingView(inflate, R.id.bDrag)
                }
                val bRemove: AppCompatImageView? =
                    ViewBindings.findChildViewById(inflate, R.id.bRemove) as AppCompatImageView?
                if (bRemove == null) {
                    return missingView(inflate, R.id.bRemove)
                }
                val ivIcon: AppCompatImageView? =
                    ViewBindings.findChildViewById(inflate, R.id.ivIcon) as AppCompatImageView?
                if (ivIcon == null) {
                    return missingView(inflate, R.id.ivIcon)
                }
                val listener = inflate as ConstraintLayout
                val tvDescription: TextView? =
                    ViewBindings.findChildViewById(inflate, R.id.tvDescription) as TextView?
                if (tvDescription == null) {
                    return missingView(inflate, R.id.tvDescription)
                }
                val tvSubtitle: TextView? =
                    ViewBindings.findChildViewById(inflate, R.id.tvSubtitle) as TextView?
                if (tvSubtitle == null) {
                    return missingView(inflate, R.id.tvSubtitle)
                }
                val tvTitle: TextView? =
                    ViewBindings.findChildViewById(inflate, R.id.tvTitle) as TextView?
                if (tvTitle == null) {
                    return missingView(inflate, R.id.tvTitle)
                }
                val vLinkBottom: View? =
                    ViewBindings.findChildViewById(inflate, R.id.vLinkBottom)
                if (vLinkBottom == null) {
                    return missingView(inflate, R.id.vLinkBottom)
                }
                val vLinkTop: View? =
                    ViewBindings.findChildViewById(inflate, R.id.vLinkTop)
                if (vLinkTop == null) {
                    return missingView(inflate, R.id.vLinkTop)
                }
                // The binding gets the root layout and the eight child views found above, and
                // becomes the holder's binding.
                val debtInfoBinding = ItemEditRouteBinding()
                debtInfoBinding.root = listener
                debtInfoBinding.bDrag = bDrag
                debtInfoBinding.bRemove = bRemove
                debtInfoBinding.ivIcon = ivIcon
                debtInfoBinding.tvDescription = tvDescription
                debtInfoBinding.tvSubtitle = tvSubtitle
                debtInfoBinding.tvTitle = tvTitle
                debtInfoBinding.vLinkBottom = vLinkBottom
                debtInfoBinding.vLinkTop = vLinkTop
                EditRouteViewHolder(debtInfoBinding)
            }
            1 -> {
                val inflate = LayoutInflaterUtils.inflate(parent, R.layout.item_joint_trip, parent, false)
                val holder = JointTripViewHolder(Objects.requireNonNull(inflate))
                // The row click listener is set once, when the holder is created, so binding never
                // has to replace it.
                inflate.setOnClickListener(SwitchClickListener(25, holder, this))
                holder
            }
            else -> {
                val inflate = LayoutInflaterUtils.inflate(parent, R.layout.item_offer, parent, false)
                OfferViewHolder(Objects.requireNonNull(inflate))
            }
        }
    }

    /**
     * Reports the missing view by its full resource name through ErrorHandler.fail, then returns
     * null as the holder.
     */
    private fun missingView(view: View, resId: Int): ItemViewHolder? {
        ErrorHandler.fail("Missing required view with ID: ".plus(view.resources.getResourceName(resId)))
        return null
    }

    /**
     * Only offer rows clear a pending animation on their item view when they are recycled.
     */
    override fun onViewRecycled(viewHolder: ItemViewHolder) {
        if (mode == 2) {
            (viewHolder as OfferViewHolder).itemView.clearAnimation()
        }
    }

    /**
     * The last index uses isLastEnabled and every other index uses isOtherEnabled. For example,
     * with 3 addresses, index 2 reads isLastEnabled. A null state or a null flag counts as
     * enabled.
     */
    fun isPointEnabled(pointIndex: Int): Boolean {
        val routeState = state as RouteState?
        return if (pointIndex == items.size - 1) {
            routeState?.isLastEnabled
        } else {
            routeState?.isOtherEnabled
        } ?: true
    }

    /** Mode 1's selected trip id, kept in helper. */
    var selectedId: Long?
        get() = helper as Long?
        set(value) {
            // Storing the id does not rebind anything. Callers need refreshAll or refreshItem to
            // update rows that are already shown.
            helper = value
        }

    fun refreshAll() = notifyDataSetChanged()

    fun refreshItem(position: Int) = notifyItemChanged(position)

    fun getCurrentTime(): Long {
        // helper must be a TimeProvider here, so mode 2 needs it set before binding. A null
        // TimeInfo gives 0. Then an offer with a positive timestamp is never treated as expired,
        // and its timer runs for timestamp × 1000 ms.
        val time = (helper as TimeProvider).invoke() as TimeInfo?
        return time?.toMillis() ?: 0L
    }

    /** The Java-style reads RouteAdapter makes of the joint-trip models. */
    private fun SearchResultJointTrip.getPoints() = points
    private fun SearchResultJointTrip.getPriceDetails() = priceDetails
    private fun SearchResultJointTrip.getFreeSeats() = freeSeats
    private fun SearchResultJointTrip.getDateString() = dateString
    private fun SearchResultJointTrip.getId() = id
    private fun JointTripPoint.getTitle() = title
    private fun JointTripPoint.getSubtitle() = subtitle
    private fun PriceDetails.getTitle() = value
    private fun PriceDetails.getSubtitle() = description
}
