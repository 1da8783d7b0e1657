/*
 * Dispatches two-argument callbacks from several screens to their handlers, using a case number
 * fixed when the dispatcher is built. The constructor's value picks the branch, and target, first
 * and second are cast to the types that branch expects, so a dispatcher paired with the wrong
 * target fails with a cast exception on its first call. Some branches forward a chat
 * message-action result, a workspace toggle or a language choice into a view model or store, one
 * orders countries, and others update views or analytics. Only case 1 returns a value (an Int
 * comparison); every other case, including unmatched values such as 3, 9 or anything above 10,
 * returns Unit. The private extensions at the end map the names the branches read onto the real
 * members.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priravik.feature.chat.live_chat.ui.LivechatFragment
import com.priravik.feature.chat.ticket.ChatTicketFragment
import com.priravik.feature.inbox.ui.InboxActivity
import com.priravik.feature.select_language.ui.SelectLanguageActivity
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.feature.template.EditFavoriteAddressActivity
import com.priravik.priravik.struct.TripExtras
import java.lang.ref.WeakReference
import unnamed.JointTripHost as JointTripView
import unnamed.ReplyTo as MessageInteractionData
import unnamed.Reply as ChatMessageEvent
// kind 4's store message (the built InboxWorkspaceToggled is the inbox's news).
import kotlinx.coroutines.launch

/**
 * target and value only make sense together, and neither is checked at construction; non-null
 * casts such as first as String throw when handed null.
 */
class CallbackDispatcher4(val target: Any?, val value: Int) : ((Any?, Any?) -> Any?) {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (value) {
            0 -> {
                val fragment = target as ChatTicketFragment
                val requestKey = first as String
                val bundle = second as Bundle
                // If the bundle yields no ReplyTo under this key, the callback ends with Unit and
                // nothing is dispatched, so the key must match the one the sender stores.
                val interaction = BundleUtils.getParcelable(bundle, "MESSAGE_INTERACTION_DATA", MessageInteractionData::class.java) ?: return Unit
                with(fragment.viewModel()) {
                    // The three values are passed by position; actionId and ticketId are the
                    // extension aliases below for the ReplyTo's name and message.
                    dispatch(ChatTicketEvent(interaction.messageId, interaction.actionId, interaction.ticketId))
                }
                Unit
            }
            1 -> {
                val iso = target as CountrySelector
                val left = first as CountryInfo
                val right = second as CountryInfo
                // Puts the country whose code equals the selector's current code first. For
                // example, with current code B, left A and right B give 1, so B sorts before A.
                // Every other pair compares as equal, so a stable sort keeps their relative order.
                when {
                    left.code == iso.currentCode -> -1
                    right.code == iso.currentCode -> 1
                    else -> 0
                }
            }
            2 -> {
                val activity = target as EditFavoriteAddressActivity
                val view = first as View?
                val text = second as String?
                activity.launch(block = ActivityCoroutine(activity, null, 17))
                Unit
            }
            4 -> {
                val activity = target as InboxActivity
                val workspace = first as String
                val isChecked = second as Boolean
                with(activity.store()) {
                    // Posts one event carrying the workspace key and its new checked state to the
                    // store's events stream.
                    events.post(InboxWorkspaceToggled(workspace, isChecked))
                }
                Unit
            }
            5 -> {
                val activity = target as JointTripInfoActivity
                val title = first as CharSequence?
                val accessibility = second as CharSequence?
                val textView: TextView
                // isNullOrEmpty treats a null title and an empty one alike: the notice is hidden
                // and its old text and description are left as they were. Otherwise the notice is
                // shown with the title and uses the second argument as its content description.
                if (title.isNullOrEmpty()) {
                    textView = activity.binding.noticeView
                    textView.isGone = true
                } else {
                    activity.binding.noticeView.apply {
                        isVisible = true
                        text = title
                    }
                    activity.binding.noticeView.contentDescription = accessibility
                }
                Unit
            }
            6 -> {
                val presenter = target as JointTripPresenter
                val view = first as JointTripView?
                val trip = second as TripExtras?
                if (trip != null) {
                    if (view != null) {
                        // Everything in this block needs the view to be a JointTripInfoActivity; a
                        // non-null view of another type fails this cast.
                        val activity = view as JointTripInfoActivity
                        val analytics = activity.analytics()
                        val currentTrip = activity.presenter().trip
                        val tracker = analytics.tracker
                        val orderId = currentTrip?.orderId()
                        // Without an order id a placeholder pair replaces the oid entry, so the
                        // params map still holds two entries. A present id is converted through
                        // toLong before its decimal string is stored.
                        val pair = if (orderId != null) Pair("oid", orderId.toLong().toString()) else Pair("", "")
                        val status = JointTripAnalytics.statusOf(currentTrip) ?: ""
                        val params = mutableMapOf(pair, Pair("o_status", status))
                        tracker.track(AnalyticsEvent(4, "GDriveOpen", params))
                        if (activity.presenter().shouldExpandSheet()) {
                            activity.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                        if (activity.needsRouteRefresh) {
                            activity.refreshRoute()
                        }
                    }
                    // Rendering runs before the presenter's coroutine is launched in its default
                    // context, and only on the non-null trip path.
                    view?.renderTrip()
                    presenter.launchWith(presenter.defaultContext(), JointTripCoroutine(1, null, presenter))
                } else {
                    (view as JointTripInfoActivity?)?.finish()
                }
                Unit
            }
            7 -> {
                val fragment = target as LivechatFragment
                val requestKey = first as String
                val bundle = second as Bundle
                // Same rule as case 0: a bundle without a ReplyTo leaves the reply state
                // unchanged.
                val interaction = BundleUtils.getParcelable(bundle, "MESSAGE_INTERACTION_DATA", MessageInteractionData::class.java) ?: return Unit
                fragment.viewModel().messageActions.send(ChatMessageEvent(interaction.messageId, interaction.actionId, interaction.ticketId))
                Unit
            }
            8 -> {
                val viewModel = target as OrderViewModel
                val position = first as Int
                val item = second as RoutePointItem
                // A row is marked selected only when its position equals the selected point
                // position and selectedItem is non-null. For example, with position 2 selected and
                // an item present, only row 2 is marked; with a null item, no row is.
                item.selected = viewModel.orderFlow.selectedPosition() == position && viewModel.selectedItem.value != null
                Unit
            }
            10 -> {
                val activity = target as SelectLanguageActivity
                val currentLocale = first as AppLanguageUi?
                val newLocale = second as AppLanguageUi
                with(activity.store5) {
                    // Wrapping the activity in a WeakReference keeps the action sent to the store
                    // from holding the activity strongly. The current locale may be null, while
                    // the new one is required.
                    WeakReference(activity).let {
                        actions.send(SelectLanguageListener(it, currentLocale, newLocale))
                    }
                }
                Unit
            }
            else -> Unit
        }
    }
}

// kind 0 reads another version's interaction (message, action, ticket); the sender
// (MessageActionListener) posts a ReplyTo, so its fields map: the action is the reply's header line, the
// ticket field its quoted message.
private val MessageInteractionData.actionId: String get() = name
private val MessageInteractionData.ticketId: String get() = message

private fun ChatTicketFragment.viewModel(): ChatTicketViewModel = viewModel

// kind 7, the live chat's message-action result: the reply picked is the chat's reply state, which the next
// message sent quotes (ChatMessageEvent = Reply, alias import; messageActions = replyState).
private fun LivechatFragment.viewModel(): ChatViewModel = viewModel
private val ChatViewModel.messageActions: LivechatValue get() = replyState
private fun LivechatValue.send(event: ChatMessageEvent) = update(event)

// kind 4's store, InboxActivity.getStore().
private fun InboxActivity.store() = getStore()

/** kind 8's row selection (the route list of another version): the order flow is the view model itself (as
 * OrderServiceAction joins it), its selected position the view model's selectedPointPosition; RoutePointItem.isSelected
 * under the name it sets. */
private val OrderViewModel.orderFlow get() = this

private fun OrderViewModel.selectedPosition() = selectedPointPosition

/**
 * Reads and writes go straight to the item's isSelected, so case 8 changes the row item in place.
 */
private var RoutePointItem.selected: Boolean
    get() = isSelected
    set(value) { isSelected = value }
