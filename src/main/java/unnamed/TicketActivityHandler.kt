/*
 * Routes one callback per id for the ticket screen: the same class acts as data observer, click
 * handler and snackbar configurator, and the id picks the branch in invoke. The type of value
 * depends on the id (String, TicketMessagesData, Pair, SnackDatasetBuilder, Boolean or Long), so
 * pairing an id with the wrong value fails the cast with a ClassCastException. Every branch reads
 * or writes state owned by the activity, such as its view model, messages adapter and view
 * binding. Some branches build further handlers: 7 wires 11 and 12 as click listeners, 11 and 12
 * pass 13 and 14 to showSnackbar, and 18 passes 9.
 */
package unnamed

import android.content.Intent
import unnamed.TicketActionRunnable as TicketActivityRunnable
import android.os.Bundle
import android.view.View
import com.pyaterochka.client.R
import com.priravik.domain.model.tickets.TicketMessage
import com.priravik.priravik.feature.chat.ChatActivity
import com.priravik.priravik.feature.feedback.bindtrip.BindTripActivity
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.feature.trip.call.CallMethodsPanel

class TicketActivityHandler(val activity: TicketActivity, val id: Int) : Function1<Any?, Unit> {
     override fun invoke(value: Any?) {
        when(id) {
            0 -> {
                // A null title falls back to the NewTicket string, so the header still gets text
                // when the title is missing.
                val title = value as String?
                activity.supportActionBar?.title = title ?: activity.strings().getString(R.string.NewTicket)
            }
            1 -> {
                val data = value as TicketMessagesData
                activity.onMessagesUpdated()
                val adapter = activity.messagesAdapter
                val previousHasFooter = adapter.showRating
                adapter.showRating = data.rateTicket
                adapter.statusText = data.rateTicketText
                // An empty list does not clear the adapter: earlier messages stay, and the empty
                // view shows only if the adapter already holds no items.
                if (data.messages.isEmpty()) {
                    activity.chatBinding.emptyView.visibility =
                        if (activity.messagesAdapter.itemCount <= 0) View.VISIBLE else View.GONE
                } else {
                    // The count is read before the items are replaced, and the footer state above
                    // before it is set, so the check further down can tell whether anything changed.
                    val previousCount = activity.messagesAdapter.itemCount
                    activity.messagesAdapter.messages = data.messages as List<TicketMessage>
                    // The layout manager is re-attached only on the move from zero items to some;
                    // every later update just notifies the adapter.
                    if (previousCount == 0 && activity.messagesAdapter.itemCount > 0) {
                        // Re-attach the layout manager so the first batch of messages is shown with the layout animation
                        activity.chatBinding.chatMessages.layoutManager = null
                        activity.chatBinding.chatMessages.layoutManager = activity.layoutManager
                        activity.messagesAdapter.notifyDataSetChanged()
                        activity.chatBinding.chatMessages.scheduleLayoutAnimation()
                    } else {
                        activity.messagesAdapter.notifyDataSetChanged()
                    }
                    // A change in either item count or footer presence scrolls to the end; for example,
                    // equal counts with hasFooter turning from false to true still trigger it.
                    if (previousCount != activity.messagesAdapter.itemCount || previousHasFooter != activity.messagesAdapter.showRating) {
                        // Clamped so that an itemCount of 0 gives position 0 instead of -1.
                        var lastPosition = activity.messagesAdapter.itemCount - 1
                        if (lastPosition < 0) {
                            lastPosition = 0
                        }
                        activity.chatBinding.chatMessages.scrollToPosition(lastPosition)
                    }
                    activity.chatBinding.emptyView.visibility =
                        if (activity.messagesAdapter.itemCount <= 0) View.VISIBLE else View.GONE
                }
            }
            2 -> {
                // Only failures are reported; a successful result does nothing here.
                val (isSuccess, message) = value as Pair<Boolean, String?>
                if (!isSuccess) {
                    activity.showSnackbar(ActionSnackbarBuilder(23, message, activity))
                }
            }
            3 -> {
                val (result, message) = value as Pair<Boolean, String?>
                // After success the input is cleared and selectedTrip is reset to no trip, keeping
                // the current isChatAvailable result as the second value.
                if (result) {
                    activity.chatBinding.messageInput.text.clear()
                    val viewModel = activity.viewModel()
                    viewModel.selectedTrip.value = Pair(null, viewModel.isChatAvailable())
                } else {
                    activity.showSnackbar(ErrorNotifier(message, 28))
                }
            }
            4 -> {
                // The runnable is posted on the bind-ride button and runs on the main thread after 300 ms.
                activity.chatBinding.bindRideButton.postDelayed(TicketActivityRunnable(activity, 0), 300L)
            }
            5 -> activity.resultLauncher.launch(Intent(activity, BindTripActivity::class.java))
            6 -> {
                // With a bound trip, showTripActions drives both the actions container and the
                // arrow; without one the trip info hides and the arrow is shown regardless.
                val (bound, showTripActions) = value as Pair<BoundTripInfo?, Boolean>
                val binding = activity.chatBinding
                if (bound != null) {
                    val holder = binding.tripInfoHolder
                    binding.boundTrip.visibility = View.VISIBLE
                    holder.title.text = bound.title
                    holder.subtitle.text = bound.subtitle
                    holder.details.text = bound.details
                    holder.container.visibility = if (showTripActions) View.VISIBLE else View.GONE
                    binding.bindRideButton.visibility = if (showTripActions) View.VISIBLE else View.GONE
                    // The listener is set again on every update, replacing the previous one rather
                    // than adding another.
                    holder.container.setOnClickListener(TicketActivityClickListener(activity, 0))
                } else {
                    binding.boundTrip.visibility = View.GONE
                    activity.chatBinding.bindRideButton.visibility = View.VISIBLE
                }
            }
            7 -> {
                val (isPhoneEnabled, isVideoEnabled) = value as Pair<Boolean, Boolean>
                val livechat = activity.chatBinding.livechat
                // The livechat container hides only when both options are off; otherwise each
                // button and label follows its own flag, e.g. (true, false) shows only chatFab and
                // chatLabel.
                if (isPhoneEnabled || isVideoEnabled) {
                    livechat.container.visibility = View.VISIBLE
                    livechat.chatFab.visibility = if (isPhoneEnabled) View.VISIBLE else View.GONE
                    livechat.chatLabel.visibility = if (isPhoneEnabled) View.VISIBLE else View.GONE
                    // Listeners are attached even to buttons just hidden; chatFab dispatches to
                    // branch 11 and callFab to branch 12.
                    ViewUtils.setSafeClickListener(livechat.chatFab, TicketActivityHandler(activity, 11))
                    livechat.callFab.visibility = if (isVideoEnabled) View.VISIBLE else View.GONE
                    livechat.callLabel.visibility = if (isVideoEnabled) View.VISIBLE else View.GONE
                    ViewUtils.setSafeClickListener(livechat.callFab, TicketActivityHandler(activity, 12))
                } else {
                    livechat.container.visibility = View.GONE
                }
            }
            8 -> {
                // Branches 8, 9, 13, 14 and the else branch fill in the SnackDatasetBuilder they
                // receive; branch 9 sets only the message and leaves the duration untouched.
                val snackbar = value as SnackDatasetBuilder
                snackbar.message = activity.strings().getString(R.string.ConnectionErrorMsg)
                snackbar.duration = 0
            }
            9 -> {
                val snackbar = value as SnackDatasetBuilder
                snackbar.message = activity.strings().getString(R.string.ProgramErrorMsg)
            }
            10 -> {
                activity.onCloseTicket()
                activity.finish()
            }
            11 -> {
                if (!activity.isFinishing) {
                    val viewModel = activity.viewModel()
                    // -1 stands for no bound trip, in which case nothing is selected and no event
                    // is emitted.
                    val tripId = viewModel.selectedTrip.value?.first?.tripId ?: -1L
                    if (tripId != -1L) {
                        viewModel.tripSelector.select(tripId)
                        // Branches 11 and 12 differ only in what they emit after selecting the
                        // trip: a (tripId, false) pair to callEvents here, the bare tripId to
                        // addTicket below.
                        viewModel.callEvents.value = Pair(tripId, false)
                    }
                } else {
                    activity.showSnackbar(TicketActivityHandler(activity, 13))
                }
            }
            12 -> {
                if (!activity.isFinishing) {
                    val viewModel = activity.viewModel()
                    val tripId = viewModel.selectedTrip.value?.first?.tripId ?: -1L
                    if (tripId != -1L) {
                        viewModel.tripSelector.select(tripId)
                        viewModel.addTicket.value = tripId
                    }
                } else {
                    activity.showSnackbar(TicketActivityHandler(activity, 14))
                }
            }
            13 -> {
                val snackbar = value as SnackDatasetBuilder
                snackbar.message = activity.strings().getString(R.string.call_unavailable)
                snackbar.duration = 0
            }
            14 -> {
                val snackbar = value as SnackDatasetBuilder
                snackbar.message = activity.strings().getString(R.string.chat_unavailable)
                snackbar.duration = 0
            }
            15 -> activity.loadTicket(null)
            16 -> {
                val (rideId, flag) = value as Pair<Long?, Boolean>
                val panel = CallMethodsPanel()
                panel.callback = activity
                val bundle = Bundle()
                // A null rideId is stored as -1; the panel is always opened for the feedback place
                // with add_ticket off, and flag only sets the for_feedback argument.
                bundle.putLong("ride_id", rideId ?: -1L)
                bundle.putString("call_methods_fragment_place", "feedback")
                bundle.putBoolean("call_methods_fragment_for_feedback", flag)
                bundle.putBoolean("call_methods_fragment_add_ticket", false)
                panel.arguments = bundle
                activity.showBottomSheet(activity.supportFragmentManager, panel, "call_methods")
            }
            17 -> {
                val dialog = value as String?
                if (dialog != null && !dialog.isBlank()) {
                    ColorUtils.show(activity, DialogFactory.createMessageDialog(activity, dialog, TicketActivityCallback(activity, 1), 4), "ACTIVITY_DIALOG_TAG")
                }
            }
            18 -> {
                // Only a failed collectResult produces a message, using the text from branch 9.
                if (ResultUtils.exceptionOrNull(CollectHelper.collectResult(activity, value as String?)) != null)
                        activity.showSnackbar(TicketActivityHandler(activity, 9))
            }
            19 -> {
                val tripId = value as Long
                val intent = Intent(activity, ChatActivity::class.java)
                intent.putExtra("ride_id", tripId)
                activity.startActivity(intent)
            }
            20 -> {
                val message = value as String?
                activity.chatBinding.livechat.chatFab.isEnabled = true
                activity.showSnackbar(ErrorNotifier(message, 27))
            }
            21 -> {
                // value must be a non-null Boolean: true shows the progress bar, false hides it.
                if (value as Boolean)
                        activity.chatBinding.progressBar.show(activity, null, false)
                else
                        activity.chatBinding.progressBar.hide(activity)
            }
            else -> {
                // Any id not matched above, including negatives and values over 21, lands here.
                val snackbar = value as SnackDatasetBuilder
                snackbar.message = activity.strings().getString(R.string.enter_message)
                snackbar.duration = 0
            }
        }
    }
}
