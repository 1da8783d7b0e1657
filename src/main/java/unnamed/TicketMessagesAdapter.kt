/*
 * Turns a ticket's messages into list rows through the overrides of xl6: a counts rows, c picks a
 * view type, j creates a holder and g binds it. Rows are the messages in order, then a rating row
 * when showRating is set, then a service row when there are messages and none has a type above 0.
 * Each bubble is styled by getMessageKind and by whether the previous message is on the same side.
 * Ride messages compute remaining time from the session's server time. statusText and showRating
 * are read every time rows are counted or bound.
 */
package unnamed

import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.pyaterochka.client.R
import com.priravik.domain.model.tickets.TicketMessage
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.tools.StringExtension
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.EntryPoints
import unnamed.AppUtils.joinWithArrow
import unnamed.TypefaceCompatBase.Companion.dpToPxInt
import unnamed.TypefaceCompatBase.Companion.resolveThemeAttrData
import unnamed.ViewUtils.hide
import unnamed.ViewUtils.show

class TicketMessagesAdapter(val activity: TicketActivity,
                            val stringsProvider: ResourceProvider,
                            var messages: List<TicketMessage>,
                            val activityHolder: ChatItemCallback
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Fetched from the application's component once at construction. Binding reads the user's
     * place id from it for route formatting.
     */
    val configProvider: CredentialsStore

    var statusText: String? = null
    var showRating: Boolean = false

    init {
        val component = activity.applicationContext
            .getComponent(ConfigRepositoryEntryPoint::class.java)
        this.configProvider = component.getConfigRepository()
    }

    // Number of rows: the messages plus the optional rating and service rows.
    fun a(): Int {
        // Example: 3 messages, showRating true and no message of type above 0 give 3 + 1 + 1 = 5
        // rows, with the rating at position 3 and the service row at 4.
        var _size = if (showRating) 1 else 0
        if (messages.isNotEmpty() && !hasUserMessages()) {
            _size++
        }

        return messages.size + _size
    }

    // View type of the row at the given position.
    fun c(position: Int): Int {
        // The rating row takes the first position after the messages. Positions past it become the
        // service row only while no message has a positive type, which keeps c in step with a.
        return if (position == messages.size && showRating) {
            RATING_VIEW
        } else if (position >= messages.size && !hasUserMessages()) {
            SIMPLE_VIEW
        } else {
            MESSAGE_VIEW
        }
    }

    fun hasUserMessages(): Boolean {
        // A null type counts as 0, so only positive types match. These are the messages
        // getMessageKind treats as staff.
        return messages.any { it.type ?: 0 > 0 }
    }

    // Binds the row at the given position.
    fun g(holderBase: RecyclerView.ViewHolder, position: Int) {
        when (c(position)) {
            MESSAGE_VIEW -> {
                // The bounds check covers position 0, which has no previous message.
                val previousMessage = if (position - 1 < messages.size && position >= 1) messages[position - 1] else null
                val message = messages[position]

                val holder = holderBase as TicketMessageViewHolder

                // A bubble is compacted when it and the previous one are both MY or both staff,
                // read or unread alike. Compacting drops the top margin and picks the *_next
                // drawables.
                val isNeedToCompactMessage = if (previousMessage == null) {
                    false
                } else {
                    getMessageKind(previousMessage) == getMessageKind(message)
                            || (getMessageKind(previousMessage) == MessageKind.STAFF_READ
                            || getMessageKind(previousMessage) == MessageKind.STAFF_UNREAD) && (getMessageKind(
                        message
                    ) == MessageKind.STAFF_READ || getMessageKind(message) == MessageKind.STAFF_UNREAD)
                }

                // Text is cleared as well as hidden because holders are reused for other
                // positions.
                if (!message.text.isNullOrBlank()) {
                    holder.messageText.text = message.text
                    show(holder.messageText)
                } else {
                    holder.messageText.text = ""
                    hide(holder.messageText)
                }

                // Authors appear only on staff messages.
                if (getMessageKind(message) != MessageKind.MY && !message.author.isNullOrBlank()) {
                    holder.authorText.text = message.author
                    show(holder.authorText)
                } else {
                    holder.authorText.text = ""
                    hide(holder.authorText)
                }

                holder.dateText.text = formatServerTime(holder.itemView.context, message.date)

                if (message.rideId != null) {
                    holder.rideLayout.visibility = View.VISIBLE

                    // Points that format to null are dropped. The place id is read again for every
                    // point.
                    val routes = message.routeEx?.mapNotNull { locationModel ->
                        val placeId = configProvider.getSettings().location?.placeId

                        locationModel.getName(placeId)
                    }

                    holder.routeText.text = joinWithArrow(routes)

                    val viewModel = (activityHolder.host as TicketActivity).viewModel()
                    val loginData = viewModel.session.loginData
                    val serverTime = if (loginData != null) serverTimeMillis(loginData) else 0L
                    val orderStartTime = message.deadlineTimeStamp ?: 0L
                    // deadlineTimeStamp is multiplied by 1000 before the server time is
                    // subtracted. For example, a deadline of 1,000 and a server time of 900,000
                    // give 100,000. With no server time the result is 0.
                    val totalRemainingTime =
                        if (serverTime == 0L) 0L else orderStartTime * 1000L - serverTime

                    // A missing status becomes an empty string and a missing wait time becomes 0.
                    // A null result becomes empty text before HTML parsing.
                    val remainingTimeFormatted = TripTextFormatter.formatStatus(
                        message.status ?: "",
                        viewModel.orderSettings.current()?.requiredArrivalWaitTime ?: 0,
                        totalRemainingTime
                    )

                    holder.rideStatusText.text = StringExtension.fromHtml(remainingTimeFormatted ?: "")
                    holder.rideDateText.text = message.dateEx
                } else {
                    holder.rideLayout.visibility = View.GONE
                }

                // The rating is matched case-insensitively. The negative thumb is tinted with the
                // theme's AccentColor.
                when (message.rating?.lowercase()) {
                    "positive" -> {
                        holder.ratingImage.setImageResource(R.drawable.ic_thumb_up)
                        holder.ratingImage.clearColorFilter()
                        holder.ratingImage.visibility = View.VISIBLE
                    }
                    "negative" -> {
                        holder.ratingImage.setImageResource(R.drawable.ic_thumb_down)
                        holder.ratingImage.setColorFilter(
                            resolveThemeAttrData(R.attr.AccentColor, activity)
                        )
                        holder.ratingImage.visibility = View.VISIBLE
                    }
                    else -> {
                        holder.ratingImage.visibility = View.GONE
                    }
                }

                // Fresh params on each bind replace whatever a reused holder carried.
                val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                )

                // Type 1 aligns to the start and every other type, null included, aligns to the
                // end. The top margin is 8dp unless compacted, the bottom margin is 4dp only when
                // a rating exists, and the end margin is 4dp unless the type is 0.
                layoutParams.addRule(if (message.type == 1) RelativeLayout.ALIGN_PARENT_START else RelativeLayout.ALIGN_PARENT_END)
                layoutParams.topMargin = if (isNeedToCompactMessage) 0 else dpToPxInt(8, activity)
                layoutParams.bottomMargin =
                    if (message.rating == null) 0 else dpToPxInt(4, activity)

                layoutParams.marginEnd = if (message.type == 0) 0 else dpToPxInt(4, activity)

                holder.messageLayout.layoutParams = layoutParams

                // Unread staff bubbles use the *Unread colours. MY and read staff bubbles share
                // the normal colours and differ only in drawable.
                when (getMessageKind(message)) {
                    MessageKind.MY -> {
                        holder.messageLayout.background = activity.getDrawable(if (isNeedToCompactMessage) R.drawable.chatbox_my_next else R.drawable.chatbox_my)

                        holder.messageText.setTextColor(holder.messageLayout.context.getColor(R.color.MessageTitleColor))
                        holder.authorText.setTextColor(holder.messageLayout.context.getColor(R.color.MessageSubTitleColor))
                        holder.dateText.setTextColor(holder.messageLayout.context.getColor(R.color.MessageSubTitleColor))
                    }
                    MessageKind.STAFF_READ                -> {
                        holder.messageLayout.background = activity.getDrawable(if (isNeedToCompactMessage) R.drawable.chatbox_received_read_next else R.drawable.chatbox_received_read)

                        holder.messageText.setTextColor(holder.messageLayout.context.getColor(R.color.MessageTitleColor))
                        holder.authorText.setTextColor(holder.messageLayout.context.getColor(R.color.MessageSubTitleColor))
                        holder.dateText.setTextColor(holder.messageLayout.context.getColor(R.color.MessageSubTitleColor))
                    }
                    MessageKind.STAFF_UNREAD              -> {
                        holder.messageLayout.background = activity.getDrawable(if (isNeedToCompactMessage) R.drawable.chatbox_received_next else R.drawable.chatbox_received)

                        holder.messageText.setTextColor(holder.messageLayout.context.getColor(R.color.MessageTitleColorUnread))
                        holder.authorText.setTextColor(holder.messageLayout.context.getColor(R.color.MessageSubTitleColorUnread))
                        holder.dateText.setTextColor(holder.messageLayout.context.getColor(R.color.MessageSubTitleColorUnread))
                    }
                }

                // This runs after the text is set, so web URLs in it become clickable.
                Linkify.addLinks(holder.messageText, Linkify.WEB_URLS)
            }

            RATING_VIEW -> {
                val holder = holderBase as RateViewHolder

                // Every bind resets the row to buttons shown and progress hidden.
                holder.rateProgress.visibility = View.GONE
                holder.rateButtons.visibility = View.VISIBLE
                holder.rateTitle.visibility = View.VISIBLE

                holder.rateStatus.text = statusText
            }

            else        -> {
                val holder = holderBase as ServiceMessageViewHolder

                // c yields this row only while hasUserMessages is false, so here the
                // created-ticket text is always set.
                if (!hasUserMessages()) {
                    holder.messageText.text =
                        StringExtension.fromHtml(stringsProvider.getStringById(R.string.ticket_was_created))
                }
            }
        }
    }

    // Creates the holder for the given view type.
    fun j(viewType: Int, parent: ViewGroup): RecyclerView.ViewHolder {
        // Unknown view types fall back to the message holder, matching the default branch of c.
        return when (viewType) {
            RATING_VIEW -> RateViewHolder(
                this, LayoutInflater.from(parent.context).inflate(R.layout.item_message_rate, parent, false)
            )
            SIMPLE_VIEW -> ServiceMessageViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_service_message, parent, false)
            )
            else        -> TicketMessageViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false)
            )
        }
    }

    override fun getItemCount(): Int = a()

    override fun getItemViewType(position: Int): Int = c(position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = g(holder, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = j(viewType, parent)

    companion object {
        /**
         * These ids are returned by c and switched on by g and j.
         */
        private const val MESSAGE_VIEW = 0
        private const val RATING_VIEW = 1
        private const val SIMPLE_VIEW = 2

        enum class MessageKind {
            MY,
            STAFF_READ,
            STAFF_UNREAD
        }

        /**
         * A positive type means staff. Among staff messages, a positive isRead gives STAFF_UNREAD
         * and anything else gives STAFF_READ. Null fields count as 0.
         */
        fun getMessageKind(message: TicketMessage): MessageKind {
            return if ((message.type ?: 0) > 0) {
                if ((message.isRead ?: 0) > 0)
                    MessageKind.STAFF_UNREAD
                else
                    MessageKind.STAFF_READ
            } else
                MessageKind.MY
        }
    }
}

/** The application component's entry point of [type] (Hilt). */
private fun <T> Context.getComponent(type: Class<T>): T = EntryPoints.get(this, type)

/** The signed-in user as the ride rows read it (as OrderMapViewModel's current()). */
private fun CredentialsStore.current(): User = getCredentials()

/**
 * The minutes at or below which a ride's arrival countdown gives way to its second text. No such setting reaches
 * the app (TimeSync.timeShift and MapSettings.getClientInfo stand at none too), so formatStatus gets 0.
 */
private val User.requiredArrivalWaitTime: Int? get() = null
