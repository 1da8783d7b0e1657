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
import unnamed.AppUtils2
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

/**
 * After a pause, reports the suggest card panel and stores its show count and show time.
 */
suspend fun SuggestCardOwner.showSuggestCardPanel(
    firstList: List<*>,
    secondList: List<*>,
    flag: Boolean
) {
    // Waits 15000 ms (15 s). If the coroutine is cancelled during the wait, the event and the pref
    // updates are skipped.
    AppUtils2.delay(15000L)
    val events = suggestEvents
    val userKey = account.getUserKey()
    // A missing user key is sent as an empty string.
    val key = userKey ?: ""
    // The combined list puts secondList's items before firstList's.
    val items = secondList + firstList
    events.send(SuggestCardEvent(key, items, flag))
    val state = suggestCardPanel.state.value
    val count = state.getShowCount()
    val prefs = state.prefs
    // Stores the previous count plus one. For example, a count of 2 is saved as 3, and the key's
    // default is 0.
    prefs.value.put(IntPrefKey("SUGGEST_CARD_PANEL_SHOW_COUNT", 0), count + 1)
    state.shown = true
    // The show time is stored in epoch milliseconds.
    val now = System.currentTimeMillis()
    prefs.value.put(LongPrefKey("SUGGEST_CARD_PANEL_SHOW_DATE"), now)
}

/**
 * Opens the intercity order deeplink built from the route points of the given order.
 */
suspend fun OrderActionsHandler.openIntercityOrder(
    order: OrderInfo,
    keepDirection: Boolean,
    context: Context
) {
    val config = this.config
    val found = orders.findOrder(order.orderId)
    if (found != null) {
        // A safe cast, so an order that is not a RouteOrder ends the function without doing
        // anything.
        val routeOrder = runCatching { found as? RouteOrder }.getOrNull()
        if (routeOrder != null) {
            // With keepDirection true, index is 1, so start is point 0 (1 xor 1) and end is point
            // 1. With false, start is point 1 and end is point 0, which reverses the route. A list
            // with fewer than two points gives null, and nothing opens.
            val index = if (keepDirection) 1 else 0
            val start = routeOrder.routePoints?.getOrNull(index xor 1)
            val end = routeOrder.routePoints?.getOrNull(index)
            if (start != null && end != null) {
                val scheme = config.deeplinkScheme
                // Missing fields become empty strings, so every query key is always present.
                val pairs = arrayOf(
                    Pair("startPlaceId", start.placeId?.toString() ?: ""),
                    Pair("startPlaceName", start.placeName ?: ""),
                    Pair("startAddressName", start.addressName ?: ""),
                    Pair("startLatitude", start.latitude?.toString() ?: ""),
                    Pair("startLongitude", start.longitude?.toString() ?: ""),
                    Pair("endPlaceId", end.placeId?.toString() ?: ""),
                    Pair("endPlaceName", end.placeName ?: ""),
                    Pair("endAddressName", end.addressName ?: ""),
                    Pair("endLatitude", end.latitude?.toString() ?: ""),
                    Pair("endLongitude", end.longitude?.toString() ?: "")
                )
                val link = DeeplinkBuilder.build(QueryMaps.of(*pairs), "createintercityorder", scheme)
                val suffix = config.deeplinkSuffix
                // Logging and launch run inside runCatching. A failure, such as no activity
                // handling the URI, is logged through AppLog.error instead of being thrown.
                runCatching {
                    AppLog.debug(context, "Deeplink", "String: " + Extensions.joinLink(link, suffix))
                    val uri = Uri.parse(Extensions.joinLink(link, suffix))
                    context.startActivity(Intent("android.intent.action.VIEW", uri))
                }.exceptionOrNull()?.let { AppLog.error(context, it) }
            }
        }
    }
}
