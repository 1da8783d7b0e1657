/*
 * Shows rides as rows of two layouts, picking the layout from the item's isCurrent flag.
 * onCreateViewHolder inflates the holder for that type and forwards row clicks to the fragment.
 * onBindViewHolder recomputes the type, fills the header and either the date and vote or the price
 * and payment list, and has bindRoutePoints rebuild the route point views for both kinds. For
 * type-0 rows it then limits the content column to two fifths of the screen and pushes the route
 * points beside that column away with an end margin. Rows are read from the public items list.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pyaterochka.client.R
import com.priravik.priravik.feature.feedback.bindtrip.BindTripFragment
import com.priravik.priravik.feature.feedback.bindtrip.OrderPaymentLayoutManager

class BindTripRidesAdapter(
    private val context: Context,
    private val fragment: BindTripFragment
) : BaseAdapter() {
    /**
     * Items are read with getOrNull, so a position outside the list binds as an empty row instead
     * of throwing.
     */
    val items: MutableList<RideItem> = mutableListOf()
    override fun getItemCount(): Int {
        return this.items.size
    }

    // 1 selects the history layout, 0 the current ride layout.
    override fun getItemViewType(position: Int): Int {
        // A position past the end gives a null item and so type 0.
        val viewType = this.items.getOrNull(position)
        return if (viewType?.isCurrent == true) 1 else 0
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        var holder = holder
        // The type is recomputed from the item, so the cast below matches the holder
        // onCreateViewHolder made for that type; a mismatch throws ClassCastException.
        val itemViewType = this.getItemViewType(position)
        val item = this.items.getOrNull(position)
        if (itemViewType == 1) {
            holder = holder as DateVoteViewHolder
            val voteView = holder.voteView
            val dateTimeView = holder.dateTimeView
            val headerView = holder.headerView
            // Visibility depends on title, while the text shown is titleDetail.
            if (item == null || item.title.isNullOrBlank()) {
                headerView.text = ""
                headerView.visibility = View.GONE
            } else {
                headerView.text = item.titleDetail
                headerView.visibility = View.VISIBLE
            }
            if (item == null || item.subtitle.isNullOrBlank()) {
                dateTimeView.text = ""
                dateTimeView.visibility = View.GONE
            } else {
                dateTimeView.text = item.subtitle
                dateTimeView.visibility = View.VISIBLE
            }
            // A missing or other vote clears the image, so a recycled row does not keep the
            // previous thumb.
            when (item?.feedback) {
                FeedbackVote.UP -> voteView.setImageResource(R.drawable.ic_thumb_up)
                FeedbackVote.DOWN -> voteView.setImageResource(R.drawable.ic_thumb_down)
                else -> voteView.setImageDrawable(null)
            }
            if (item != null) {
                bindRoutePoints(holder, item)
            }
        }
        if (itemViewType == 0) {
            val viewHolder = holder as CurrentRideViewHolder
            val priceSubtitleView = viewHolder.priceSubtitleView
            val priceTitleView = viewHolder.priceTitleView
            val paymentsList = viewHolder.paymentsList
            val headerView = viewHolder.headerView

            if (item == null || item.title.isNullOrBlank()) {
                headerView.text = ""
                headerView.visibility = View.GONE
            } else {
                // The same title is also set as the content description.
                headerView.setText(item.title, TextView.BufferType.SPANNABLE)
                headerView.contentDescription = item.title
                headerView.visibility = View.VISIBLE
            }
            if (item != null) {
                bindRoutePoints(holder, item)
                val payment = item.payment
                val paymentPriceSubtitle = payment.priceSubtitle
                val paymentPriceTitle = payment.priceTitle

                // For a null or empty list, only the payment list gets hidden below; both price
                // views keep whatever text and visibility they had.
                val orderPayments = payment.orderPayments ?: ArrayList()

                // With two or more payments, the list replaces the subtitle. The adapter is
                // created once per holder and reused on later binds.
                if (orderPayments.size > 1) {
                    priceTitleView.text = paymentPriceTitle
                    ViewUtils.setVisible(
                        priceTitleView,
                        !paymentPriceTitle.isNullOrBlank(),
                        6
                    )
                    ViewUtils.hide(priceSubtitleView)
                    ViewUtils.show(paymentsList)
                    var adapter = viewHolder.paymentAdapter
                    if (adapter == null) {
                        // The first adapter is built over orderPayments itself; later binds give
                        // it a fresh ArrayList copy.
                        adapter = PaymentAdapter(R.layout.order_payment_item, orderPayments)
                        viewHolder.paymentAdapter = adapter
                        paymentsList.layoutManager = OrderPaymentLayoutManager(context)
                        paymentsList.adapter = adapter
                    } else {
                        adapter.setItems(ArrayList(orderPayments))
                    }
                } else {
                    ViewUtils.hide(paymentsList)
                    // Exactly one payment: the title and subtitle are each shown only when they
                    // are non-blank.
                    if (orderPayments.isNotEmpty()) {
                        priceTitleView.text = paymentPriceTitle
                        ViewUtils.setVisible(
                            priceTitleView,
                            !paymentPriceTitle.isNullOrBlank(),
                            6
                        )
                        ViewUtils.setVisible(
                            priceSubtitleView,
                            !paymentPriceSubtitle.isNullOrBlank(),
                            6
                        )
                        priceSubtitleView.setText(paymentPriceSubtitle)
                    }
                }
                val pointsLayout = viewHolder.routePointsContainer
                val contentView = viewHolder.contentView
                // Integer arithmetic: a 1080 px wide screen gives 2 * 1080 / 5 = 432.
                val maxWidth = 2 * Resources.getSystem().displayMetrics.widthPixels / 5

                // A measure spec of 0 is UNSPECIFIED in both dimensions, so measuredWidth becomes
                // the column's natural width.
                contentView?.measure(0, 0)
                val maxLineWidth = if (maxWidth > 0) maxWidth else null

                // The content column may take at most two fifths of the screen width.
                if (maxLineWidth != null) {
                    // With a 432 px limit, a natural width of 500 fixes the width at 432, while
                    // 300 leaves it as WRAP_CONTENT.
                    if ((contentView?.measuredWidth ?: 0) > maxLineWidth) {
                        contentView?.layoutParams?.width = maxLineWidth
                    } else {
                        contentView?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    contentView?.requestLayout()
                }

                // WRAP_CONTENT is negative and fails the > 0 test, so the measured width is used.
                // A fixed 432 against a measured 500 gives 432. requestLayout does not remeasure
                // right away, so measuredWidth here is still the natural width.
                val layoutWidth = contentView?.layoutParams?.width ?: 0
                val lineWidth = if (layoutWidth > 0 && layoutWidth < (contentView?.measuredWidth ?: 0)) {
                    contentView?.layoutParams?.width
                } else {
                    contentView?.measuredWidth
                }

                // Route points beside the content column leave room for it at their end.
                var total = 0
                val contentHeight = contentView?.measuredHeight
                val pointsChildCount = pointsLayout?.childCount ?: 0
                // Points are measured one at a time, and only while the running height is below
                // the content height. With content 120 px and points 50 px tall, the first three
                // points (totals 0, 50, 100) get the margin and the fourth (total 150) does not.
                for (i in 0 until pointsChildCount) {
                    val point = pointsLayout?.getChildAt(i)
                    if (total < (contentHeight ?: 0)) {
                        point?.measure(0, 0)
                        total += point?.measuredHeight ?: 0
                        if (point != null && point.layoutParams is ViewGroup.MarginLayoutParams) {
                            val layoutParams = point.layoutParams as ViewGroup.MarginLayoutParams
                            // The margin equals the column width, or 0 when there is no content
                            // view.
                            layoutParams.marginEnd = lineWidth ?: 0
                            point.layoutParams = layoutParams
                        }
                    }
                }
            }
        }
    }

    /**
     * Type 0 inflates the current ride layout, and every other type the history layout.
     */
    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup): BaseRideViewHolder {
        val viewHolder: BaseRideViewHolder
        if (viewType == 0) {
            val view = LayoutInflaterUtils.inflate(parent, R.layout.simple_ride_current, parent, false)
            viewHolder = CurrentRideViewHolder(view)
        } else {
            val view = LayoutInflaterUtils.inflate(parent, R.layout.simple_ride_history, parent, false)
            viewHolder = DateVoteViewHolder(view)
        }
        viewHolder.itemView.setOnClickListener {
            // The listener captures the holder, so the fragment receives this adapter and the
            // holder, not a position.
            fragment.openOrderClick(this, viewHolder)
        }
        return viewHolder
    }

    /**
     * Old point views are removed and one view is inflated per point, so rebinding never piles up
     * rows.
     */
    private fun bindRoutePoints(itemViewHolder: BaseRideViewHolder, orderDetail: RideItem) {
        val pointsContainer = itemViewHolder.routePointsContainer
        pointsContainer.removeAllViews()

        val points = orderDetail.routePoints
        val count = points?.size ?: 0
        for (i in 0 until count) {
            // A null entry shows as empty text.
            val point: String? = points?.getOrNull(i)
            val viewPoint = View.inflate(context, R.layout.simple_route_point_layout, null)
            val icon = viewPoint.findViewById<ImageView>(R.id.point_icon)
            val linkTop = viewPoint.findViewById<View>(R.id.vLinkTop)
            val linkBottom = viewPoint.findViewById<View>(R.id.vLinkBottom)
            val text = viewPoint.findViewById<TextView>(R.id.point_text)
            val comment = viewPoint.findViewById<TextView>(R.id.point_comment)

            // 8 is GONE and 0 is VISIBLE. The first point has no top link, and a bottom link only
            // when more points follow; the last point has only a top link. A single point hides
            // both links.
            if (i == 0) {
                linkTop.visibility = 8
                linkBottom.visibility = if (count <= 1) 8 else 0
                icon.setColorFilter(this.context.getColor(R.color.IconFromPoint))
            } else if (i == count - 1) {
                linkTop.visibility = 0
                linkBottom.visibility = 8
                icon.colorFilter = null
            } else {
                linkTop.visibility = 0
                linkBottom.visibility = 0
                icon.colorFilter = null
            }

            if (i == 0) {
                icon.setImageResource(R.drawable.ic_route_point)
            } else if (i == count - 1) {
                icon.setImageResource(R.drawable.ic_route_point_finish)
            } else {
                icon.setImageResource(0)
            }
            // Intermediate points show their number instead of an icon.
            if (count > 2 && i > 0 && i < count - 1) {
                icon.setImageBitmap(
                    AvatarRenderer.createBitmap(
                        12,
                        this.context.getColor(R.color.IconToPoint),
                        -1,
                        i.toString(),
                        9,
                        false,
                        context
                    )
                )
            }

            // Non-current rides use the over-accent text color, and current rides use the resolved
            // dark primary text color.
            if (!orderDetail.isCurrent) {
                text.setTextColor(this.context.getColor(R.color.TextColorOverAccent))
                comment.setTextColor(this.context.getColor(R.color.TextColorOverAccent))
            } else {
                text.setTextColor(AppUtils.resolveDarkPrimaryTextColor(this.context))
                comment.setTextColor(AppUtils.resolveDarkPrimaryTextColor(this.context))
            }
            text.text = point
            pointsContainer.addView(viewPoint)
        }
    }
}
