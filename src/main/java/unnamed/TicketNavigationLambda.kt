/*
 * Four suspend extension functions that pick the next screen from loaded data.
 * navigateToTicketList loads the current trip's tickets. Based on a feature flag, it opens the
 * first ticket, the chat link, the feedback screen or a ticket-types dialog, and keeps the content
 * indicator visible while it works. continueAfterLogin either launches identity or CPF
 * verification through the activity's launcher, or restarts the session watcher and closes the
 * login screen. showSuggestCardPanel waits, emits an event and records the show count and time in
 * prefs. openIntercityOrder builds a deeplink from two route points and opens it with a VIEW
 * intent.
 */
package unnamed

import unnamed.ChatListDestination as ChatLink
import unnamed.FeedbackNavigation as FeedBackNavigator
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.priravik.domain.model.tickets.Ticket
import com.priravik.priravik.feature.cpf.CPFActivity
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.ticket.TicketActivity
import com.priravik.priravik.feature.tickettypes.TicketTypesFragment

/**
 * Looks up the trip's tickets and opens the first one, the support screen or feedback,
 * or offers the ticket types when the trip has no tickets.
 */
suspend fun JointTripHost.navigateToTicketList(
    presenter: JointTripPresenter,
    context: Context
) {
    // The flag is read once, so every branch below sees the same value. When it is true,
    // navigation goes through IntentFactory targets instead of intents built here.
    val flag = presenter.isFeatureEnabled.isEnabled()
    // Shown before the suspending fetch and hidden again at the end of the function on every path
    // that returns normally.
    setContentVisible(true)
    val tripInfo = presenter.tripInfo
    val tripId = tripInfo?.tripId
    val tripNumber = if (tripInfo != null && tripId != null) {
        // Only a Success result yields the list. Any other result, or a missing trip or trip id,
        // leaves tripNumber null, so the no-tickets branch runs.
        val result = presenter.ticketSource.fetchDetails(tripId.toLong())
        if (result is Success) result.data as List<Ticket> else null
    } else null
    if (!tripNumber.isNullOrEmpty()) {
        val ticket = tripNumber.firstOrNull { _ -> true }
        if (ticket != null) {
            if (flag) {
                val ticketId = ticket.id
                // With the flag on, only the ticket id is passed to the target.
                SupportNavigation.openSupport(context, FeedbackDestination(chatId = ticketId))
            } else {
                val ticketId = ticket.id
                // With the flag off, the ticket's fields are copied into TicketExtra so that
                // TicketActivity receives them in the intent.
                val ticketExtra = TicketExtra(
                    ticketId = ticketId,
                    baseId = ticket.baseId,
                    status = ticket.status,
                    noteTypeId = ticket.noteTypeId,
                    noteType = ticket.noteType,
                    isClosed = ticket.isClosed
                )
                val intent = Intent(context, TicketActivity::class.java)
                // Set to false because an existing ticket is being opened, not a new one.
                intent.putExtra("new_ticket", false)
                intent.putExtra("ticket_extra", ticketExtra)
                context.startActivity(intent)
            }
        } else {
            if (flag) {
                SupportNavigation.openSupport(context, ChatLink)
            } else {
                // -1L is passed when the trip or its id is null at this point.
                val longValue = presenter.tripInfo?.tripId ?: -1L
                FeedBackNavigator.open(context, longValue)
            }
        }
    } else {
        if (flag) {
            SupportNavigation.openSupport(context, ChatLink)
        } else {
            // With no tickets and the flag off, the ticket-types dialog is shown only when
            // cardSource.load() succeeds. Otherwise nothing opens.
            val result = presenter.cardSource.load()
            if (result is Success) {
                // The cast requires the receiver to be a JointTripInfoActivity, because showing
                // the dialog needs its supportFragmentManager.
                val activity = this as JointTripInfoActivity
                val callback = ActivityCallback(activity, 24)
                val fragment = TicketTypesFragment()
                fragment.listener = callback
                fragment.show(activity.supportFragmentManager, "ACTIVITY_DIALOG_TAG")
            }
        }
    }
    setContentVisible(false)
}

/**
 * Sends the user to identity confirmation or CPF entry when required, otherwise
 * restarts the session watcher and leaves the login screen.
 */
suspend fun LoginActivity.continueAfterLogin(
    skipIdentityCheck: Boolean,
    resultCode: Int?,
    nextIntent: Intent?
) {
    // The verification path runs only when the caller does not skip it and the view model reports
    // that a check is needed.
    if (!skipIdentityCheck && getLoginViewModel().isIdentityCheckNeeded()) {
        showProgress(true)
        val status = getLoginViewModel().loadIdentityStatus()
        val required = if (status != null) status.needsVerification() else null
        if (required ?: false) {
            val launcher = identityLauncher
            // useConfirmIdentity selects the confirm-identity screen. Otherwise the CPF screen
            // opens, and its skip option defaults to false when the status has none.
            val intent = if (status != null && status.useConfirmIdentity) {
                IdentityIntents.confirmIdentity(this, status)
            } else {
                val skipAvailable = status?.skipAvailable ?: false
                val cpfIntent = Intent(this, CPFActivity::class.java)
                cpfIntent.putExtra("extraSkipAvailable", skipAvailable)
                cpfIntent
            }
            launcher.launch(intent)
            // This returns right after launching, so the watcher restart and finish() below are
            // not reached on this path.
            return
        }
        // When verification is not required, completeLogin handles the rest with true as its third
        // argument. The code below does not run.
        completeLogin(resultCode, nextIntent, true)
        return
    }
    val watcher = getLoginViewModel().sessionWatcher
    val scope = watcher.scope
    // Cancels the scope's running child jobs first, so the restart does not leave an earlier
    // collector running beside the new one.
    Jobs.cancelChildren(scope.context)
    val flow = watcher.sessionSource.value.observe()
    val transformed = FlowTransform(flow, 14)
    val action = WatcherAction(watcher, null, 2)
    Extensions.launchIn(TransformedFlow(transformed, action, 3), scope)
    CoroutineLauncher.launchDefault(scope, null, null, WatcherJob(watcher, null, 4), 3)
    if (resultCode != null) {
        setResult(resultCode)
    }
    if (nextIntent != null) {
        startActivity(nextIntent)
    }
    finish()
}
