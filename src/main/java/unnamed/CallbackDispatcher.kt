/*
 * Routes one-argument callbacks from observed screen state, one-off events and taps to the screen
 * that should render them. The integer kind fixed at construction picks a branch of invoke, and
 * that branch casts the bound receiver to the screen class it expects. Kinds 0 to 12, 14 and every
 * larger value each redraw a small piece of a language list, card panel, tariff page, ticket chat
 * or trip screen. Kind 13 hands a full TripScreenState to updateTripState, which rebuilds most of
 * the trip screen in a fixed order. The private extensions at the end map the names those branches
 * use onto the screens' actual members, so reading a branch often means following one of them.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl
import android.content.Intent
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.TypedValue
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.mukeshsolanki.OtpView
import com.priravik.feature.widget.RecyclerViewLoadingSupport
import com.priravik.priravik.feature.tariffs.panel.TariffsPanel
import com.priravik.priravik.feature.trip.ShowOrderPaymentLayoutManager
import com.priravik.priravik.ui.fragments.ServicesDialogFragment
import unnamed.CoroutineStepLambda
import android.webkit.WebView
import com.priravik.priravik.feature.tariffs.TariffDescriptionActivity
import com.priravik.priravik.feature.trip.TripActivity
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import com.priravik.feature.select_language.ui.SelectLanguageActivity
import com.priravik.priravik.feature.ticket.TicketActivity
import androidx.lifecycle.viewModelScope
import com.priravik.feature.support.fragment.tickets.TicketListFragment
import com.priravik.priravik.ui.fragments.SuggestCardPaymentPanel
import com.priravik.priravik.ui.fragments.orderUid
import android.widget.LinearLayout
import unnamed.TicketFooterData as ChatInputState
import unnamed.TicketActionRunnable as TicketRunnable
import unnamed.TripActivityCallback2 as TripClickListener
import unnamed.TripClickListener as ActionClickListener
import unnamed.TripActivityCallback3 as SosClickListener
import unnamed.TripSuspendTask as MapEventJob
import unnamed.EmptyLayoutBinding as EmptyStateBinding

/**
 * A callable function reference with a bound receiver. The receiver must be the class that the
 * chosen kind casts to, or invoke throws ClassCastException: kinds 0 and 1 take a
 * SelectLanguageActivity, 2 a SuggestCardPaymentPanel, 3 a TariffDescriptionActivity, 4 a
 * TariffsPanel, 5 a MapDataAdapter, 6 and 7 a TicketActivity, 8 a TicketListFragment, and 9 or
 * higher a TripActivity. The other constructor arguments are passed unchanged to
 * FunctionReferenceImpl.
 */
class CallbackDispatcher(
    arity: Int,
    receiver: Any,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(
    arity,
    receiver,
    owner,
    name,
    signature,
    flags,
), Function1<Any?, Any?> {

    /**
     * The argument is cast to the type the kind expects, so a kind paired with the wrong payload
     * also fails with ClassCastException. Any kind above 14 falls into the map-camera branch.
     * Every branch returns Unit, and all its effects land on the receiver's views or view model.
     */
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 renders the language picker from its state holders: languages, selected
                // index and loading flag.
                val listState = o as SelectLanguageState
                val activity = this.receiver as SelectLanguageActivity
                var languagesAdapter: LanguagesAdapter? = null
                // The adapter is type-checked instead of cast, so a list without a
                // LanguagesAdapter still gets its progress indicator updated below.
                val adapter = activity.getBinding().languageList.adapter

                if (adapter is LanguagesAdapter) {
                    languagesAdapter = adapter
                }

                if (languagesAdapter != null) {
                    // A null language list counts as empty and a null selection counts as index 0.
                    // For example, a state with languages still loading draws no rows and no
                    // selection.
                    val list = listState.languages.value as List<AppLanguageUi>?
                    val languageInfoList = list ?: emptyList()
                    val intValue = listState.selected.value as Int?
                    val selectedIndex = if (intValue == null) 0 else intValue
                    // calculateDiff runs synchronously with move detection off. It is computed
                    // before items and selectedIndex are reassigned, and it is dispatched only
                    // after both are set, so the adapter already holds the new data when the
                    // change notifications reach it.
                    val calculateDiff = androidx.recyclerview.widget.DiffUtil.calculateDiff(LanguagesDiffCallback(languagesAdapter, languageInfoList, selectedIndex), false)

                    languagesAdapter.items = languageInfoList
                    languagesAdapter.selectedIndex = selectedIndex
                    calculateDiff.dispatchUpdatesTo(languagesAdapter)
                }
                val progress = activity.getBinding().progress
                val loading = listState.isLoading.value as Boolean?
                val booleanValue = loading ?: false

                // A null loading flag hides the progress view, the same as false.
                progress.visibility = if (booleanValue) VISIBLE else GONE
                return Unit
            }
            1 -> {
                val event = o as LanguageEvent

                val activity = this.receiver as SelectLanguageActivity
                // Kind 1 handles one-off picker events. Event types not listed here are ignored.
                if (event is ShowLanguageError) {
                    val host = activity.getBinding().root
                    MessageViews.showForActivity(activity, host, ActionHandler(event, 6))
                } else if (event is ShowLanguageMessage) {
                    // The message is shown on the host held by the event, not on this activity. If
                    // that reference yields null, the message is dropped.
                    val messageHost = event.hostRef.get()
                    if (messageHost != null) {
                        NavigationHandler.handle(messageHost as android.app.Activity, event.message as NavigationEvent)
                    }
                } else if (event is LanguageSelected) {
                    val intent = Intent()
                    intent.putExtra("extraResultLanguage", event.language)
                    // -1 is Activity.RESULT_OK. The chosen language goes back to the calling
                    // screen under the "extraResultLanguage" extra, and finish closes the picker.
                    activity.setResult(-1, intent)
                    activity.finish()
                } else if (event is NavigateNext) {
                    NavigationHelper.open(activity, ScreenDestination(0))
                }
                return Unit
            }
            2 -> {
                val selected = o as SuggestedCard

                val suggestCardPaymentPanel = this.receiver as SuggestCardPaymentPanel
                val adapter = suggestCardPaymentPanel.cardsAdapter
                val list = adapter.source.items
                // Kind 2 rebuilds every card row so that only rows whose id equals the tapped
                // card's id are marked selected. For example, rows with ids 1, 2 and 3 and a tap
                // on card 2 give false, true, false. The two constructors take id and title in
                // different positions, and each call follows its own constructor's order.
                val newList = list.map { next ->
                    when (next) {
                        is SavedCardItem -> {
                            val isSelected = next.id == selected.id
                            SavedCardItem(next.iconRes, next.id, next.title, next.subtitle, isSelected)
                        }
                        is NewCardItem -> {
                            val isSelected = next.id == selected.id
                            NewCardItem(next.iconRes, next.title, next.id, next.subtitle, isSelected, next.extra)
                        }
                    }
                }
                adapter.submit(newList, DispatchRunnable(6, suggestCardPaymentPanel, newList))
                val analyticsManager = suggestCardPaymentPanel.analytics
                val userId = suggestCardPaymentPanel.userId
                val cardId = selected.id
                // The analytics event carries the panel's order uid and the tapped card's id as a
                // string.
                val params = mapOf(
                    Pair("uid", userId),
                    Pair("id", cardId.toString())
                )
                analyticsManager.tracker.send(AnalyticsEvent(4, "cSelectBankCardWhenSearching", params))
                return Unit
            }
            3 -> {
                val str = o as String
                val tariffDescriptionActivity = this.receiver as TariffDescriptionActivity
                // Kind 3 loads the tariff description page. A blank description leaves whatever
                // the WebView already shows.
                if (!str.isBlank()) {
                    val configuration = tariffDescriptionActivity.resources.configuration
                    // 1 is View.LAYOUT_DIRECTION_RTL, so right-to-left locales get a dir attribute
                    // and all others get an empty string.
                    val isRtl = configuration.layoutDirection == 1
                    val rtlAttr: String
                    if (isRtl) rtlAttr = "dir=\"rtl\"" else rtlAttr = ""

                    val webView = tariffDescriptionActivity.binding.webView as WebView
                    val htmlPayload = str
                    val htmlTemplate = tariffDescriptionActivity.htmlTemplate
                    val htmlTemplateArgs = arrayOf<Any?>(rtlAttr, htmlPayload)
                    // The template is filled positionally: the direction attribute first, then the
                    // description HTML. In an RTL locale the first placeholder becomes dir="rtl";
                    // otherwise it becomes an empty string.
                    val htmlContent = String.format(htmlTemplate, *htmlTemplateArgs)
                    // No base URL or history URL is passed. The formatted page is loaded as
                    // text/html in UTF-8.
                    webView.loadDataWithBaseURL(
                        null,
                        htmlContent, "text/html",
                        "utf-8", null
                    )
                }
                return Unit
            }
            4 -> {
                val list = o as List<*>?
                val tariffsPanel = this.receiver as TariffsPanel
                // Kind 4 shows the tariff list only when it has at least one entry. A null or
                // empty list hides the list and shows the empty-state icon and text instead.
                if (list != null && list.isNotEmpty()) {
                    val recyclerView = tariffsPanel.binding.tariffsList as RecyclerViewLoadingSupport
                    recyclerView.visibility = VISIBLE
                    val adapter = tariffsPanel.tariffsAdapter
                    // tariffsAdapter is null when the list's adapter is not a TariffsListAdapter.
                    // The list is then made visible without being filled.
                    if (adapter != null) {
                        adapter.items = list
                        adapter.loaded = true
                        adapter.refresh()
                    }
                    (tariffsPanel.binding.emptyState as EmptyStateBinding).emptyImage.visibility = GONE
                    (tariffsPanel.binding.emptyState as EmptyStateBinding).emptyText.visibility = GONE
                } else {
                    val recyclerView2 = tariffsPanel.binding.tariffsList as RecyclerViewLoadingSupport
                    recyclerView2.visibility = GONE
                    (tariffsPanel.binding.emptyState as EmptyStateBinding).emptyImage.visibility = VISIBLE
                    (tariffsPanel.binding.emptyState as EmptyStateBinding).emptyText.visibility = VISIBLE
                }
                return Unit
            }
            5 -> {
                // Kind 5 replaces the adapter's whole value map and redraws every row. No diff is
                // done.
                val map = o as Map<*, *>
                val loadingPresenter = this.receiver as MapDataAdapter
                loadingPresenter.values = map
                loadingPresenter.refresh()
                return Unit
            }
            6 -> {
                // Kind 6 reflects a send in progress. While true, the progress indicator shows,
                // the bind-ride button, message input and send button are disabled, and the send
                // button turns INVISIBLE, which keeps its layout space. False reverses all of
                // this.
                val visible = o as Boolean
                val ticketActivity = this.receiver as TicketActivity
                val visible2: Int
                if (visible) visible2 = VISIBLE else visible2 = INVISIBLE

                ticketActivity.chatBinding.sendProgress.visibility = visible2
                val isGone = !visible

                (ticketActivity.chatBinding.bindRideButton as AppCompatImageView).isEnabled = isGone
                (ticketActivity.chatBinding.messageInput as EditText).isEnabled = isGone
                (ticketActivity.chatBinding.sendButton as AppCompatImageView).isEnabled = isGone
                val escapeIcon = ticketActivity.chatBinding.sendButton as AppCompatImageView
                val invisible: Int
                if (visible) invisible = INVISIBLE else invisible = VISIBLE

                escapeIcon.visibility = invisible
                return Unit
            }
            7 -> {
                val inputState = o as ChatInputState

                val ticketActivity = this.receiver as TicketActivity
                val readOnly = inputState.isReadOnly
                val showPanel = inputState.showBottomPanel
                // Kind 7 with a read-only ticket hides the attach button and makes the footer
                // follow showBottomPanel. When the panel should be hidden, a TicketRunnable is
                // also posted to the footer's message queue, so it runs after the current pass
                // rather than immediately.
                if (readOnly) {
                    if (!showPanel) {
                        val container = ticketActivity.chatBinding.bottomPanel as LinearLayout
                        container.post(TicketRunnable(ticketActivity, 1))
                    }
                    val escapeIcon2 = ticketActivity.chatBinding.attachButton as AppCompatImageView
                    escapeIcon2.visibility = GONE
                    val localContainer = ticketActivity.chatBinding.bottomPanel
                    val tripCompletedGone = if (showPanel) VISIBLE else GONE

                    (localContainer as LinearLayout).visibility = tripCompletedGone
                    ticketActivity.renderInput(inputState)
                } else {
                    // For an editable ticket, a footer that is already on screen only needs its
                    // content refreshed. A hidden footer is animated in instead.
                    if ((ticketActivity.chatBinding.bottomPanel as LinearLayout).visibility == VISIBLE) {
                        (ticketActivity.chatBinding.bottomPanel as LinearLayout).visibility = VISIBLE
                        ticketActivity.renderInput(inputState)
                    } else {
                        // Slides the panel in from below
                        val container2 = ticketActivity.chatBinding.bottomPanel as LinearLayout
                        // Setting translationY to the footer's measured height starts it that far
                        // below its resting place. The animation then moves it to 0 over 250 ms.
                        // If the footer was never measured, the height is 0 and the slide has no
                        // visible travel.
                        val itemHeight = container2.measuredHeight
                        container2.translationY = itemHeight.toFloat()
                        val container3 = ticketActivity.chatBinding.bottomPanel as LinearLayout
                        container3.visibility = VISIBLE
                        (ticketActivity.chatBinding.bottomPanel as LinearLayout).animate().translationY(
                            0.0f
                        ).setDuration(
                            250L
                        ).withEndAction(DispatchRunnable(8, ticketActivity, inputState)).start()
                    }
                    // In editable mode, the attach button is shown only while the footer data
                    // allows a trip to be bound.
                    val hasStickyEscapeBtn = inputState.showAttachButton

                    val attachButton = ticketActivity.chatBinding.attachButton as AppCompatImageView
                    val btnTripCompletedGone: Int
                    btnTripCompletedGone = if (hasStickyEscapeBtn) VISIBLE else GONE

                    attachButton.visibility = btnTripCompletedGone
                }
                return Unit
            }
            8 -> {
                // Kind 8 reads the tapped ticket id through Number, so both Int and Long payloads
                // are accepted.
                val ticketId = (o as Number).toLong()
                val ticketListFragment = this.receiver as TicketListFragment
                val viewModel = ticketListFragment.viewModel
                val ticketSelected = TicketSelected(ticketId)

                // The TicketSelected step runs as a coroutine in the list view model's scope, so
                // it is cancelled when that view model is cleared.
                CoroutineLauncher.launchDefault(
                    viewModel.viewModelScope, null, null,
                    CoroutineStepLambda(viewModel, ticketSelected, null, 12), 3
                )
                return Unit
            }
            9 -> {
                val list = o as List<*>?
                val tripActivity = this.receiver as TripActivity
                // Kind 9 forwards the trip's action list, which may be null, to the action-button
                // helper.
                tripActivity.updateActionButtons(list)
                return Unit
            }
            10 -> {
                val z = o as Boolean

                val tripActivity = this.receiver as TripActivity
                // Kind 10 shows the progress dialog with the localized loading text while true and
                // hides it when false.
                if (z) {
                    tripActivity.showProgress(
                        tripActivity.stringManager.getString(
                            com.pyaterochka.client.R.string.webview_loading
                        )
                    )
                } else {
                    tripActivity.hideProgress()
                }
                return Unit
            }
            11 -> {
                val z = o as Boolean

                val tripActivity = this.receiver as TripActivity
                // Kind 11 toggles the trip screen's full-screen processing overlay.
                tripActivity.onProcessingChanged(z)
                return Unit
            }
            12 -> {
                val loading = o as Boolean

                val tripActivity = this.receiver as TripActivity
                val screenState = tripActivity.viewModel.screenState.value
                // Kind 12 swaps the edit button for its spinner only outside alternate-actions
                // mode, or before any screen state exists. In that mode the edit button is hidden
                // by the full redraw, and touching it here would bring it back. Loading shows the
                // spinner and leaves the button INVISIBLE; idle hides the spinner and restores the
                // button.
                if (screenState == null || !screenState.alternateActions) {
                    if (loading) {
                        tripActivity.binding.fabEditProgress.visibility = VISIBLE
                        tripActivity.binding.fabEdit.visibility = INVISIBLE
                    } else {
                        tripActivity.binding.fabEditProgress.visibility = GONE
                        tripActivity.binding.fabEdit.visibility = VISIBLE
                    }
                }
                return Unit
            }
            13 -> return this.updateTripState(o)
            14 -> {
                val mapEvent = o as MapEvent

                val tripActivity = this.receiver as TripActivity
                // Kind 14 hands each map event to a TripSuspendTask coroutine started with the
                // trip activity, so the handling runs outside this callback.
                CoroutineLauncher.launchDefault(tripActivity, null, null, MapEventJob(tripActivity, mapEvent, null, 20), 3)
                return Unit
            }
            else -> {
                // Camera commands animate over 1000 ms. Fit-bounds and move-to-point are the only
                // handled commands; any other command does nothing, and so does a screen with no
                // map controller yet.
                val duration: Long = 1000
                val command = o as MapCameraCommand

                val tripActivity = this.receiver as TripActivity
                if (command is FitBoundsCommand) {
                    val tripMap = tripActivity.tripMap
                    if (tripMap != null) {
                        val bounds = command.bounds
                        tripMap.camera.animate(BoundsCameraUpdate(bounds, duration))
                    }
                } else if (command is MoveToPointCommand) {
                    val tripMap = tripActivity.tripMap
                    if (tripMap != null) {
                        val point = command.point
                        // Moving to a point uses the zoom that routeService reports, not the
                        // camera's current zoom.
                        val zoom = tripActivity.routeService.mapZoom()
                        tripMap.camera.animate(PointCameraUpdate(point, zoom, duration, 8))
                    }
                }
                return Unit
            }
        }
    }

    /**
     * Kind 13's redraw. It runs in a fixed order: it first closes dialogs made stale by a status
     * change, then rebuilds the action buttons, speed-up button, documents, call and payment
     * controls, route, rating, PIN code, SOS button and speed-up panel, and ends with notices, map
     * and debug text. Some parts read viewModel.currentOrder and others read state.order, so both
     * are consulted in a single pass.
     */
    private fun updateTripState(o: Any?): Any {
        val state = o as TripScreenState
        val receiver = this.receiver as TripActivity
        val statusChanged = state.statusChanged
        val notice = state.notice
        val alternateActions = state.alternateActions
        // Only a status change closes the cancel-reasons and extra-options dialogs. Without one,
        // open dialogs are left alone.
        if (statusChanged) {
            if (receiver.isFragmentAdded("cancel_reasons")) {
                receiver.dismissFragment("cancel_reasons")
            }
            if (receiver.isFragmentAdded("extra_options")) {
                val fragment: Fragment? = receiver.supportFragmentManager.findFragmentByTag("extra_options")
                var servicesDialog: ServicesDialogFragment? =
                    if (fragment is ServicesDialogFragment) fragment else null
                // An extra-options dialog with a non-blank "dismissMessage" argument gets a
                // DialogMessageAction queued through runWhenReady before it is dismissed. A null
                // or blank message queues nothing.
                if (servicesDialog != null) {
                    val pendingMessage = servicesDialog.pendingMessage
                    if (pendingMessage == null || pendingMessage.isBlank()) {
                        servicesDialog = null
                    }
                    if (servicesDialog != null) {
                        receiver.postAction(DeferredAction(servicesDialog, 14))
                    }
                }
                receiver.dismissFragment("extra_options")
            }
        }
        receiver.viewModel.attach(receiver)
        val order = state.order
        val previousOrder = state.previousOrder
        // The speed-up action has its own button, so it is left out of the common action list
        val actions = order.actions
        // For example, actions [CANCEL, SPEED_UP_SEARCH, CHAT] become [CANCEL, CHAT]. A null
        // action list stays null and is passed on as such.
        val visibleActions = actions?.filterTo(ArrayList()) { it.code != "SPEED_UP_SEARCH" }
        receiver.updateActionButtons(visibleActions)
        // The controls container, background and divider show only when the current order's
        // isArchived is 0.
        if (receiver.viewModel.currentOrder.isControlsVisible) {
            receiver.binding.controlsContainer.visibility = VISIBLE
            receiver.binding.controlsBackground.visibility = VISIBLE
            receiver.binding.controlsDivider.visibility = VISIBLE
        } else {
            receiver.binding.controlsContainer.visibility = GONE
            receiver.binding.controlsBackground.visibility = GONE
            receiver.binding.controlsDivider.visibility = GONE
        }
        // The speed-up action is looked up in viewModel.currentOrder, not in state.order.
        val speedUpAction = receiver.viewModel.currentOrder.actions?.firstOrNull { it.code == "SPEED_UP_SEARCH" }
        var buttonBackgroundColor = -1
        if (speedUpAction != null) {
            val speedUpButton = receiver.binding.fabSpeedUp
            speedUpButton.setImageDrawable(
                runCatching { receiver.getDrawable(com.pyaterochka.client.R.drawable.ic_faster) }.getOrNull()
            )
            receiver.binding.fabSpeedUp.imageTintList = ColorStateList.valueOf(
                receiver.getColor(
                    if (speedUpAction.isAccent) com.pyaterochka.client.R.color.IconLight
                    else com.pyaterochka.client.R.color.IconSecondary
                )
            )
            val tintedButton = receiver.binding.fabSpeedUp
            val accent = speedUpAction.isAccent
            // Background color from the theme attribute, -1 when it can't be resolved
            val backgroundColor = try {
                if (accent) {
                    val value = TypedValue()
                    val theme: Resources.Theme? = receiver.theme
                    theme?.resolveAttribute(
                        com.pyaterochka.client.R.attr.TripAccentActionButtonBackground, value, true
                    )
                    // Only attribute values whose type falls between TYPE_FIRST_COLOR_INT and
                    // TYPE_LAST_COLOR_INT count as colors. A null theme leaves the fresh
                    // TypedValue at TYPE_NULL, and an unresolved attribute also fails the check;
                    // both give -1, as does any exception.
                    if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) value.data else -1
                } else {
                    val value = TypedValue()
                    val theme: Resources.Theme? = receiver.theme
                    theme?.resolveAttribute(com.pyaterochka.client.R.attr.TripActionButtonsBackground, value, true)
                    if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) value.data else -1
                }
            } catch (e: Throwable) {
                -1
            }
            tintedButton.backgroundTintList = ColorStateList.valueOf(backgroundColor)
            receiver.binding.fabSpeedUp.visibility = VISIBLE
            receiver.binding.fabSpeedUpTitle.visibility = VISIBLE
            receiver.binding.fabSpeedUp.contentDescription = speedUpAction.description(receiver)
            receiver.binding.fabSpeedUp.setOnClickListener(ActionClickListener(receiver, speedUpAction, 0))
        } else {
            receiver.binding.fabSpeedUp.visibility = GONE
            receiver.binding.fabSpeedUpTitle.visibility = GONE
            // Clearing the listener keeps the hidden button from firing an action left over from
            // an earlier state.
            receiver.binding.fabSpeedUp.setOnClickListener(null)
        }
        val currentOrder = receiver.viewModel.currentOrder
        val documentButton = receiver.binding.fabDocument
        val documentUrl = currentOrder.documentUrl
        // The document button needs a non-blank receipt URL and either a received receipt or a
        // finished order. For example, a URL on an unfinished order whose receipt is still pending
        // keeps it GONE.
        documentButton.visibility =
            if (documentUrl != null && !documentUrl.isBlank() && (currentOrder.isReceiptReady || currentOrder.isFinished)) VISIBLE else GONE
        // The title reads back the button's visibility that was just set, so the two always match.
        receiver.binding.fabDocumentTitle.visibility = if (documentButton.visibility == VISIBLE) VISIBLE else GONE
        // A received receipt gets ic_doc; otherwise, including for a finished order without one,
        // the button gets ic_download_doc.
        documentButton.setImageResource(
            if (currentOrder.isReceiptReady) com.pyaterochka.client.R.drawable.ic_doc
            else com.pyaterochka.client.R.drawable.ic_download_doc
        )
        ViewUtils.setOnSafeClickListener(documentButton, OrderClickListener(currentOrder, receiver, 0))
        val cancelButton = receiver.binding.fabCancel
        // A null allowCancel counts as cancellable, and a finished order always hides cancel. For
        // example, an open order with allowCancel null shows the cancel button.
        val cancelVisible = !currentOrder.isFinished && (currentOrder.canCancel ?: true)
        ViewUtils.setVisible(cancelButton, cancelVisible, 6)
        ViewUtils.setVisible(receiver.binding.fabCancelTitle, cancelVisible, 6)
        ViewUtils.setOnSafeClickListener(cancelButton, TripClickListener(receiver, 22))
        val editButton = receiver.binding.fabEdit
        // The edit button and the single action button are split by alternateActions, so at most
        // one of them shows. Both hide once the order is finished.
        val editVisible = !currentOrder.isFinished && !alternateActions
        ViewUtils.setVisible(editButton, editVisible, 6)
        ViewUtils.setVisible(receiver.binding.fabEditTitle, editVisible, 6)
        ViewUtils.setOnSafeClickListener(editButton, OrderClickListener(receiver, currentOrder, 1))
        val actionButton = receiver.binding.buttonAction
        val actionVisible = alternateActions && !receiver.viewModel.currentOrder.isFinished
        ViewUtils.setVisible(actionButton, actionVisible, 6)
        ViewUtils.setVisible(receiver.binding.buttonActionTitle, actionVisible, 6)
        ViewUtils.setOnSafeClickListener(actionButton, OrderClickListener(receiver, currentOrder, 2))
        val shareButton = receiver.binding.fabShare
        val shareInfo = currentOrder.shareInfo
        // Sharing shows whenever the order has a non-null tracking URL, because shareInfo is built
        // from trackUrl.
        val shareVisible = (shareInfo?.link) != null
        shareButton.visibility = if (shareVisible) VISIBLE else GONE
        receiver.binding.fabShareTitle.visibility = if (shareVisible) VISIBLE else GONE
        ViewUtils.setOnSafeClickListener(shareButton, TripClickListener(receiver, 23))
        val callDriverButton = receiver.binding.fabCallDriver
        // isCallMenuMode is true only when both a driver phone and an operator phone are present.
        // Driver only shows the driver button, operator only shows the operator button, both show
        // just the combined call button, and neither shows none.
        val callDriverVisible = currentOrder.hasDriverPhone && !receiver.isCallMenuMode()
        ViewUtils.setVisible(receiver.binding.fabCallDriverContainer, callDriverVisible, 6)
        ViewUtils.setVisible(callDriverButton, callDriverVisible, 6)
        ViewUtils.setVisible(receiver.binding.fabCallDriverTitle, callDriverVisible, 6)
        ViewUtils.setOnSafeClickListener(callDriverButton, OrderClickListener(currentOrder, receiver, 3))
        val callOperatorButton = receiver.binding.fabCallOperator
        val callOperatorVisible = currentOrder.hasOperatorPhone && !receiver.isCallMenuMode()
        ViewUtils.setVisible(callOperatorButton, callOperatorVisible, 6)
        ViewUtils.setVisible(receiver.binding.fabCallOperatorTitle, callOperatorVisible, 6)
        ViewUtils.setOnSafeClickListener(callOperatorButton, TripClickListener(receiver, 24))
        val callButton = receiver.binding.fabCall
        val hasDriverPhone = currentOrder.hasDriverPhone
        val hasOperatorPhone = currentOrder.hasOperatorPhone
        val callVisible = (hasOperatorPhone || hasDriverPhone) && receiver.isCallMenuMode()
        ViewUtils.setVisible(callButton, callVisible, 6)
        ViewUtils.setVisible(receiver.binding.fabCallTitle, callVisible, 6)
        ViewUtils.setOnSafeClickListener(
            callButton,
            CallClickListener(receiver, hasDriverPhone, hasOperatorPhone, currentOrder)
        )
        val repeatButton = receiver.binding.fabRepeat
        ViewUtils.setVisible(repeatButton, currentOrder.isFinished, 6)
        ViewUtils.setVisible(receiver.binding.fabRepeatTitle, currentOrder.isFinished, 6)
        ViewUtils.setOnSafeClickListener(repeatButton, TripClickListener(receiver, 26))
        // The payment button is taken from state.order and is used only when it has a non-blank
        // title.
        val paymentButton = order.paymentButton
        val paymentTitle = paymentButton?.title
        if (paymentButton != null && paymentTitle != null && !paymentTitle.isBlank()) {
            // isSberPay is compared with true, so a null flag is treated as false and the plain
            // payment button is used.
            if (paymentButton.isSberPay == true) {
                receiver.binding.sberPayButton.bind(0, paymentButton.title)
                receiver.binding.sberPayButton.setCallbacks(PaymentCallbacks(19, receiver, paymentButton))
            } else {
                receiver.binding.paymentButton.text = paymentButton.title
                ViewUtils.setOnSafeClickListener(
                    receiver.binding.paymentButton,
                    PaymentClickListener(28, receiver, paymentButton)
                )
            }
            // Inline means the payment container is a direct child of tripInfoContainer. Outside
            // that layout the plain button is simply made visible; inside it, the container and
            // button show only when the wallet button is not used.
            if (!receiver.isPaymentInline()) {
                if (paymentButton.isSberPay == true) {
                    receiver.showSberPay(paymentButton)
                } else {
                    receiver.binding.paymentButtonContainer.visibility = VISIBLE
                    receiver.binding.paymentButton.visibility = VISIBLE
                }
            } else {
                if (paymentButton.isSberPay == true) {
                    receiver.showSberPay(paymentButton)
                } else {
                    receiver.showPaymentButton(paymentButton, true)
                }
                ViewUtils.setVisible(receiver.binding.paymentButtonContainer, paymentButton.isSberPay != true, 6)
                ViewUtils.setVisible(receiver.binding.paymentButton, paymentButton.isSberPay != true, 6)
            }
            // When the screen is already awaiting payment, the payment flow for the followed order
            // starts right away on this redraw.
            if (receiver.paymentRequested) {
                receiver.startPayment(paymentButton)
            }
        } else if (receiver.isPaymentInline()) {
            receiver.showPaymentButton(paymentButton, true)
            receiver.binding.paymentButtonContainer.visibility = GONE
            receiver.binding.paymentButton.visibility = GONE
        }
        receiver.updatePaymentLayout()
        val tripAnalytics = receiver.tripAnalytics
        val buttonTitle = paymentButton?.title
        // paymentButtonPending works as a latch. For example, across redraws with no title, title,
        // title, no title, title, two events are sent: one at each appearance.
        if (buttonTitle != null && buttonTitle.length > 0) {
            // The event is sent once until the button disappears again
            if (tripAnalytics.paymentButtonPending) {
                val uid = tripAnalytics.order?.uid
                tripAnalytics.tracker.send(
                    AnalyticsEvent(4, "wSberbankPaymentButton", AnalyticsParams.of("uid", uid ?: ""))
                )
                tripAnalytics.paymentButtonPending = false
            }
        } else {
            tripAnalytics.paymentButtonPending = true
        }
        val orderDocumentUrl = order.documentUrl
        // Document download is offered only when there is no receipt URL and documentCount is
        // positive. For example, no URL with 2 documents shows it, a URL with 2 documents hides
        // it, and no URL with 0 documents hides it.
        val documentsVisible =
            !(orderDocumentUrl != null && !orderDocumentUrl.isBlank() || order.documentCount <= 0)
        val documentsKey = state.documentsKey
        if (documentsVisible) {
            receiver.binding.documentsContainer.visibility = VISIBLE
            ViewUtils.setOnSafeClickListener(
                receiver.binding.documentsButton,
                DocumentsClickListener(receiver, documentsKey, 0)
            )
        } else {
            receiver.binding.documentsContainer.visibility = GONE
            receiver.binding.documentsButton.setOnClickListener(null)
        }
        val payments = order.payments
        receiver.binding.paymentInfo.visibility = VISIBLE
        // More than one payment uses the list. Exactly one payment shows its title as a single
        // method line. Null or empty payments leave only the payment block visible, with its
        // title, list and divider hidden.
        if (payments != null && payments.size > 1) {
            receiver.binding.paymentTitle.text = receiver.viewModel.currentOrder.paymentTitle
            val title = receiver.viewModel.currentOrder.paymentTitle
            if (title != null && !title.isBlank()) {
                receiver.binding.paymentTitle.visibility = VISIBLE
                receiver.binding.paymentTitleDivider.visibility = VISIBLE
            } else {
                receiver.binding.paymentTitle.visibility = GONE
                receiver.binding.paymentTitleDivider.visibility = GONE
            }
            receiver.binding.paymentMethod.visibility = GONE
            receiver.binding.paymentsList.visibility = VISIBLE
            val adapter = receiver.paymentsAdapter
            if (adapter == null) {
                // The adapter and layout manager are created only on first use. Later redraws pass
                // the new payments to submitItems on the same adapter.
                receiver.paymentsAdapter =
                    PaymentsAdapter(com.pyaterochka.client.R.layout.order_payment_item, payments)
                receiver.binding.paymentsList.layoutManager = ShowOrderPaymentLayoutManager(receiver)
                receiver.binding.paymentsList.adapter = receiver.paymentsAdapter
            } else {
                adapter.submitItems(payments)
            }
        } else {
            receiver.binding.paymentTitle.visibility = GONE
            receiver.binding.paymentTitleDivider.visibility = GONE
            receiver.binding.paymentsList.visibility = GONE
            if (payments != null && !payments.isEmpty()) {
                receiver.binding.paymentTitle.text = receiver.viewModel.currentOrder.paymentTitle
                val title = receiver.viewModel.currentOrder.paymentTitle
                if (title != null && !title.isBlank()) {
                    receiver.binding.paymentTitle.visibility = VISIBLE
                } else {
                    receiver.binding.paymentTitle.visibility = GONE
                }
                val paymentMethod = receiver.binding.paymentMethod
                paymentMethod.text = payments.getOrNull(0)?.title
                receiver.binding.paymentMethod.visibility = VISIBLE
            }
        }
        // measure(0, 0) uses UNSPECIFIED specs, so measuredWidth is the block's natural width
        // before any cap is applied.
        receiver.binding.paymentInfo.measure(0, 0)
        // The payment block may take at most half of the trip info width
        val containerWidth = receiver.binding.tripInfoContainer.measuredWidth
        // A container width of 0 means the container has not been laid out yet, so no cap is
        // applied on this redraw.
        val availableWidth: Int? = if (containerWidth > 0) containerWidth else null
        if (availableWidth != null) {
            val paymentWidth = receiver.binding.paymentInfo.measuredWidth
            val halfWidth = availableWidth / 2
            // For example, a container 1000 px wide gives a cap of 500. A block that wants 620 px
            // is fixed at 500, while one wanting 400 px goes back to -2 (WRAP_CONTENT).
            if (paymentWidth > halfWidth) {
                receiver.binding.paymentInfo.layoutParams.width = halfWidth
            } else {
                receiver.binding.paymentInfo.layoutParams.width = -2
            }
            receiver.binding.paymentInfo.requestLayout()
        }
        val routePoints = order.routePoints
        // Null route points stay as null entries, so the mapped list keeps the same positions as
        // the order's points.
        val routePointModels = routePoints.map { point -> if (point != null) RoutePointMapper.toUi(point) else null }
        receiver.showRoutePoints(routePointModels)
        val amount = order.amount
        receiver.showTripSummary(order.header, order.subheader, order.caption, amount?.text, state.routeOption)
        // The tracking link is built for the first configured locale's language code.
        val trackingUrl = order.trackingUrl(receiver.preferences.languageCode)
        if (trackingUrl != null && !trackingUrl.isBlank()) {
            receiver.binding.trackingLink.setOnClickListener(LinkClickListener(receiver, trackingUrl, 0))
            receiver.binding.trackingLink.alpha = 0.9f
            receiver.binding.trackingLink.visibility = VISIBLE
        } else {
            receiver.binding.trackingLink.visibility = GONE
        }
        receiver.renderPanel(state.panelState, false)
        val finished = order.isFinished
        val firstOptionChecked = order.isFirstOptionChecked
        val secondOptionChecked = order.isSecondOptionChecked
        // The rating view appears only for a finished order that has not been reviewed yet, and
        // then only if the order allows a review. Its first two child toggles mirror the order's
        // option flags.
        if (finished && !receiver.ratingHidden) {
            receiver.binding.ratingView.setOptionChecked(0, firstOptionChecked)
            receiver.binding.ratingView.setOptionChecked(1, secondOptionChecked)
            receiver.binding.ratingView.visibility = if (receiver.shouldShowRating()) VISIBLE else GONE
        } else {
            receiver.binding.ratingView.visibility = GONE
        }
        val pin = order.pinCode
        val pinContainer = receiver.binding.pinCodeLayout.container as ConstraintLayout
        val pinText = pin?.code
        // The PIN block shows only when the order has a non-blank code.
        ViewUtils.setVisible(pinContainer, !(pinText == null || pinText.isBlank()), 6)
        val codeView = receiver.binding.pinCodeLayout.codeView as OtpView
        val pinCode = pin?.code
        val length = if (pinCode != null) pinCode.length else 0
        // The code field is capped at six cells. For example, "1234" gives 4 cells, "12345678"
        // gives 6, and no PIN gives 0.
        codeView.setItemCount(Math.min(length, 6))
        (receiver.binding.pinCodeLayout.codeView as OtpView).setText(pin?.code)
        (receiver.binding.pinCodeLayout.hintView as TextView).text = pin?.hint
        val sosVisible = state.sosVisible
        // The constraints are rebuilt only when the wanted SOS visibility differs from the current
        // one. The current layout constraints are cloned, only the SOS container's visibility and
        // alpha are changed, and the set is applied back, so the other children keep their
        // constraints.
        if (sosVisible != (receiver.binding.fabSosContainer.visibility == VISIBLE)) {
            val constraintSet = androidx.constraintlayout.widget.ConstraintSet()
            constraintSet.clone(receiver.binding.contentLayout)
            val sosVisibility = if (sosVisible) VISIBLE else GONE
            constraintSet.getConstraint(com.pyaterochka.client.R.id.fabSosContainer).propertySet.visibility = sosVisibility
            constraintSet.getConstraint(com.pyaterochka.client.R.id.fabSosContainer).propertySet.alpha = 1.0f
            val contentLayout = receiver.binding.contentLayout
            constraintSet.applyTo(contentLayout)
            contentLayout.setConstraintSet(null)
            contentLayout.requestLayout()
        }
        if (sosVisible) {
            // The SOS listener is set only while the button is visible. A hidden button keeps
            // whatever listener it last had.
            ViewUtils.setOnSafeClickListener(receiver.binding.fabSos, SosClickListener(receiver, 3))
        }
        val speedUpExpanded = state.speedUpExpanded
        val panelWasVisible = receiver.binding.speedUpPanel.visibility == VISIBLE
        // A running expand or collapse is cancelled first, so two animators never write the panel
        // height at the same time.
        val heightAnimator = receiver.heightAnimator
        if (heightAnimator != null) {
            heightAnimator.cancel()
        }
        // The panel expands only while the speed-up button itself is visible, which requires the
        // order to have a speed-up action.
        if (speedUpExpanded && receiver.binding.fabSpeedUp.visibility == VISIBLE) {
            if (!panelWasVisible) {
                val panel = receiver.binding.speedUpPanel
                val minimumHeight = panel.minimumHeight
                val measuredHeight = receiver.binding.speedUpPanel.measuredHeight
                // The target is the larger of minimum height and measured height. For example, a
                // minimum of 40 and a measured height of 120 animate from 1 to 120 px over 250 ms.
                val targetHeight = if (minimumHeight < measuredHeight) measuredHeight else minimumHeight
                val onStart = TripCallback(receiver, 9)
                val onEnd = TripCallback(receiver, 10)
                val animator = ValueAnimator.ofInt(1, targetHeight)
                animator.duration = 250L
                animator.addUpdateListener(HeightUpdateListener(animator, panel))
                animator.addListener(AnimatorCallbacks(1, onStart, onEnd))
                receiver.heightAnimator = animator
                animator.start()
            } else {
                receiver.binding.speedUpPanel.visibility = VISIBLE
            }
            receiver.binding.fabSpeedUp.imageTintList =
                ColorStateList.valueOf(receiver.getColor(com.pyaterochka.client.R.color.TextColorOverAccent))
            val tintedButton = receiver.binding.fabSpeedUp
            try {
                val value = TypedValue()
                val theme: Resources.Theme? = receiver.theme
                theme?.resolveAttribute(com.pyaterochka.client.R.attr.TripAccentActionButtonBackground, value, true)
                if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    buttonBackgroundColor = value.data
                }
            } catch (e: Throwable) {
                // Keeps the default color
            }
            // buttonBackgroundColor starts at -1 and changes only when the accent attribute
            // resolves to a color.
            tintedButton.backgroundTintList = ColorStateList.valueOf(buttonBackgroundColor)
        } else {
            // Collapsing animates from the current height to 0 and then runs TripCallback 11. A
            // panel that was already hidden is set GONE and its height is reset to -2
            // (WRAP_CONTENT), so the next expansion measures its natural height.
            if (panelWasVisible) {
                val panel = receiver.binding.speedUpPanel
                val heights = intArrayOf(panel.measuredHeight, 0)
                val onEnd = TripCallback(receiver, 11)
                val animator = ValueAnimator.ofInt(*heights)
                animator.duration = 250L
                animator.addUpdateListener(HeightUpdateListener(animator, panel))
                animator.addListener(AnimatorCallbacks(1, null, onEnd))
                receiver.heightAnimator = animator
                animator.start()
            } else {
                receiver.binding.speedUpPanel.visibility = GONE
                receiver.binding.speedUpPanel.layoutParams.height = -2
                receiver.binding.speedUpPanel.requestLayout()
            }
            receiver.binding.fabSpeedUp.imageTintList =
                ColorStateList.valueOf(receiver.getColor(com.pyaterochka.client.R.color.IconSecondary))
            val tintedButton = receiver.binding.fabSpeedUp
            try {
                val value = TypedValue()
                val theme: Resources.Theme? = receiver.theme
                theme?.resolveAttribute(com.pyaterochka.client.R.attr.TripActionButtonsBackground, value, true)
                if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    buttonBackgroundColor = value.data
                }
            } catch (e: Throwable) {
                // Keeps the default color
            }
            tintedButton.backgroundTintList = ColorStateList.valueOf(buttonBackgroundColor)
        }
        val statusHint = receiver.binding.statusHint
        val hintText = statusHint.text
        // The status hint shows only when it already holds text.
        statusHint.visibility = if (hintText.length > 0) VISIBLE else GONE
        // The fallback notice is shown only when the state has no primary notice.
        receiver.showNotice(notice)
        if (notice == null) {
            receiver.showFallbackNotice(state.fallbackNotice)
        }
        receiver.showExtras(order.extras)
        // The first flag is true only on the redraw where the status changed and the order went
        // from not finished to finished. For example, previous unfinished, current finished and
        // statusChanged true gives true, false; a later redraw of the same finished order gives
        // false, true.
        receiver.onOrderStatusChanged(
            statusChanged && !previousOrder.isFinished && order.isFinished,
            order.isFinished
        )
        // The map controller receives every redraw's order. With no controller, the call does
        // nothing.
        receiver.mapController.updateOrder(order)
        if (order.isFinished) {
            // While the order stays finished, every redraw posts the request to show the review
            // panel again.
            receiver.ratingViewModel.events.emit(ShowRatingEvent)
        }
        // With debug mode off, the debug view is not touched, so it keeps its earlier visibility
        // and text.
        if ((receiver.debugManager as DebugSettingsImpl).isEnabled) {
            val debugView = receiver.binding.debugInfo
            val debugInfo = order.debugInfo
            debugView.text = debugInfo ?: ""
            receiver.binding.debugInfo.visibility = VISIBLE
        }
        return Unit
    }
}

/** Kind 3's page view: the tariff description screen's WebView. */
private val ActivityTariffDescriptionBinding.webView get() = tariffDescriptionContent

/** kind 11's processing flag shows or hides the trip screen's progress overlay (the refresh, TripActivityCallback2 23, shows it). */
private fun TripActivity.onProcessingChanged(processing: Boolean) {
    binding.progressOverlay.visibility = if (processing) VISIBLE else GONE
}

/** kind 9's action buttons = the screen's services-dialog button for the first of the order's actions, as showOrderState draws it (OrderStatus.actions are ServicesDialogs). */
private fun TripActivity.updateActionButtons(actions: List<*>?) = updateServicesDialog(actions?.firstOrNull() as ServicesDialog?)

/** kind 12's screen state (OrderViewModel2.screenState): the alternate-actions mode; and what kind 13's
 * redraw reads (the order of that version, its previous state, the notices, the SOS and speed-up flags). */
class TripScreenState(
    val alternateActions: Boolean,
    val order: TripOrderState,
    val previousOrder: TripOrderState,
    val statusChanged: Boolean = false,
    val notice: Any? = null,
    val fallbackNotice: Any? = null,
    val documentsKey: String? = null,
    val routeOption: Any? = null,
    val panelState: Any? = null,
    val sosVisible: Boolean = false,
    val speedUpExpanded: Boolean = false,
)

/** kind 5's receiver (inferred from its lines): a list adapter over a map of values, redrawn whole on refresh. */
abstract class MapDataAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    // Starts empty and is replaced wholesale on each kind 5 callback.
    var values: Map<*, *> = emptyMap<Any?, Any?>()

    // notifyDataSetChanged invalidates every row, so each update redraws the whole list without a
    // diff.
    fun refresh() = notifyDataSetChanged()
}

// what the `else` (the trip map's camera commands) reads, under the built names: the screen's map is its
// mapController, a move is the camera's animateTo of a MapCameraCommand (a point: a SearchRequest with the zoom and duration).
class FitBoundsCommand(val bounds: org.maplibre.android.geometry.LatLngBounds) : MapCameraCommand

/**
 * May be null before the map controller is set, which the camera branch checks for.
 */
private val TripActivity.tripMap get() = mapController

private fun MapCamera.animate(command: MapCameraCommand) = animateTo(command)

private fun BoundsCameraUpdate(bounds: org.maplibre.android.geometry.LatLngBounds, duration: Long) = FitBoundsCommand(bounds)

private val MoveToPointCommand.point get() = location

/**
 * The zoom is narrowed from Double to Float and the point is copied into a GeoPoint, together with
 * the duration, for the camera.
 */
private fun PointCameraUpdate(point: LocationPoint, zoom: Double, duration: Long, mask: Int) =
    SearchRequest(GeoPoint(point.latitude, point.longitude), zoom.toFloat(), duration)

/** what kind 2 (the suggested-cards panel's card tap) reads: the panel's list adapter, whose rows it reselects, and
 * the uid its analytics send (the trip's, as ClickHandler2 11 sends it). */
private val SuggestCardPaymentPanel.cardsAdapter get() = binding.rvCards.adapter as SuggestedCardsAdapter

/**
 * The uid sent with the card-selection analytics comes from orderUid.
 */
private val SuggestCardPaymentPanel.userId get() = orderUid()

/**
 * The cast is unchecked. An element of another type would surface as a ClassCastException only
 * when kind 2 reads it.
 */
@Suppress("UNCHECKED_CAST")
private val SuggestedCardsAdapter.source get() = CardRows(items as List<SuggestedCard>)

/**
 * Wraps the adapter's items, which kind 2 reads as source.items.
 */
private class CardRows(val items: List<SuggestedCard>)

/** kind 7's input-panel state is the ticket's footer data (TicketDetailsLoader.update): read-only once the ticket is
 * closed, the panel kept while comments are still allowed (flags.canComment), the attach button while a trip may be bound. */
private val ChatInputState.isReadOnly get() = isTicketClosed

private val ChatInputState.showBottomPanel get() = canPostInClosedTicket

private val ChatInputState.showAttachButton get() = allowBoundTrip

/** Kind 7's panel is the thread's footer (chat_footer: the footer message and the input row); its attach button binds a trip. */
private val ChatContentBinding.bottomPanel get() = chatFooter

private val ChatContentBinding.attachButton get() = bindRideButton

/** Kind 7 then draws the footer message (TicketActivity.onTicketFooterData, as DispatchRunnable 8 does after the slide-in). */
private fun TicketActivity.renderInput(state: ChatInputState) = onTicketFooterData(state)

// kind 13 (the trip screen's redraw) under the built names. The screen's helpers of that version: the deferred step
// runs when the screen is ready, the payment is the screen's pay step (showPayment over the followed order, while it still
// awaits payment), the payments list's adapter is the list's own, the wallet button a plain view of the layout.
private fun TripActivity.postAction(action: DeferredAction) = runWhenReady(Runnable { action.perform() })

/**
 * Builds the action queued before the extra-options dialog is dismissed, keeping the dialog and
 * kind for DialogMessageAction.
 */
private fun DeferredAction(dialog: ServicesDialogFragment, kind: Int): DeferredAction = DialogMessageAction(dialog, kind)

/**
 * Null when the fragment has no arguments bundle or the bundle has no "dismissMessage" entry.
 */
private val ServicesDialogFragment.pendingMessage: String? get() = arguments?.getString("dismissMessage")

private fun OrderViewModel2.attach(host: TripActivity) = host.viewModel.tripUpdates.value

private val ServicesDialog.code get() = dialogCode

private fun ServicesDialog.description(context: android.content.Context) = resolveButtonName(context)

/**
 * Requires both phones to be non-blank, which switches the screen to the single combined call
 * button.
 */
private fun TripActivity.isCallMenuMode() = viewModel.currentOrder.hasDriverPhone && viewModel.currentOrder.hasOperatorPhone

/**
 * indexOfChild returns -1 for a view that is not a direct child, so nested placements count as not
 * inline.
 */
private fun TripActivity.isPaymentInline() = binding.tripInfoContainer.indexOfChild(binding.paymentButtonContainer) >= 0

private val TripActivity.paymentRequested get() = awaitingPayment

/**
 * Payment opens for viewModel.currentOrder.
 */
private fun TripActivity.startPayment(button: TripPaymentButton) = showPayment(viewModel.currentOrder)

/**
 * The wallet button and the plain payment button are shown one at a time, never together.
 */
private fun TripActivity.showSberPay(button: TripPaymentButton) {
    binding.sberPayButton.visibility = VISIBLE
    binding.paymentButton.visibility = GONE
}

/**
 * A null button sets a null title, which clears the text, and the wallet button is always hidden
 * here.
 */
private fun TripActivity.showPaymentButton(button: TripPaymentButton?, animate: Boolean) {
    binding.paymentButton.text = button?.title
    binding.sberPayButton.visibility = GONE
}

private fun TripActivity.updatePaymentLayout() = binding.paymentInfo.requestLayout()

/**
 * The adapter is read from and written to the payments RecyclerView itself, so nothing is cached
 * outside the list.
 */
private var TripActivity.paymentsAdapter: PaymentsAdapter?
    get() = binding.paymentsList.adapter as PaymentsAdapter?
    set(value) { binding.paymentsList.adapter = value }

/**
 * Views that are not TextViews are left unchanged.
 */
private fun android.view.View.bind(kind: Int, title: String?) { (this as? TextView)?.text = title }

/**
 * Each click passes the clicked view on to the PaymentClickListener.
 */
private fun android.view.View.setCallbacks(callbacks: PaymentClickListener) = setOnClickListener { callbacks(it) }

private fun PaymentCallbacks(kind: Int, activity: TripActivity, button: TripPaymentButton) = PaymentClickListener(kind, activity, button)

private fun DocumentsClickListener(activity: TripActivity, key: String?, kind: Int) = LinkClickListener(activity, key, kind)

/**
 * A missing start callback becomes a no-op lambda. The callbacks are passed first and the kind
 * last, matching the constructor's order.
 */
private fun AnimatorCallbacks(kind: Int, onStart: ((Any?) -> Unit)?, onEnd: (Any?) -> Unit) = AnimatorCallbacks(onStart ?: {}, onEnd, kind)

/**
 * The first fragment in the activity's fragment manager that is a TripScreenPanel. With none
 * attached, every helper below that forwards to it does nothing.
 */
private val TripActivity.panel get() = supportFragmentManager.fragments.firstOrNull { it is TripScreenPanel } as TripScreenPanel?

private fun TripActivity.showRoutePoints(points: List<RoutePointItem?>) { panel?.showRoutePoints(points) }

private fun TripActivity.showTripSummary(header: String?, subheader: String?, caption: String?, amount: String?, routeOption: Any?) {
    panel?.showTripSummary(header, subheader, caption, amount, routeOption)
}

private fun TripActivity.renderPanel(panelState: Any?, animate: Boolean) { panel?.renderPanel(panelState, animate) }

private fun TripActivity.showNotice(notice: Any?) { panel?.showNotice(notice) }

private fun TripActivity.showFallbackNotice(notice: Any?) { panel?.showFallbackNotice(notice) }

private fun TripActivity.showExtras(extras: Any?) { panel?.showExtras(extras) }

private fun TripActivity.onOrderStatusChanged(justFinished: Boolean, finished: Boolean) { panel?.onOrderStatusChanged(justFinished, finished) }

/** The tracking link is built for the screen's language. */
private val TripActivity.preferences get() = ScreenLanguage(resources.configuration.locales[0].language)

private class ScreenLanguage(val languageCode: String)

/** The rating: a review already done hides it; the followed order's AllowReview shows it; its event opens the review panel. */
private val TripActivity.ratingHidden get() = viewModel.reviewDone.value == true

/**
 * The rating view shows only while the followed order allows a review.
 */
private fun TripActivity.shouldShowRating() = viewModel.currentOrder.allowReview

/**
 * Child 0 and child 1 of the rating view are treated as toggles. A non-ViewGroup view, a missing
 * child or a child that is not a CompoundButton is skipped.
 */
private fun android.view.View.setOptionChecked(index: Int, checked: Boolean) {
    ((this as? android.view.ViewGroup)?.getChildAt(index) as? android.widget.CompoundButton)?.isChecked = checked
}

private val TripActivity.ratingViewModel get() = viewModel

/**
 * A new stateless wrapper is made on each access, and it writes straight to the view model.
 */
private val OrderViewModel2.events get() = RatingEvents(this)

private class RatingEvents(private val viewModel: OrderViewModel2) {
    // postValue may be called from any thread; the view model's LiveData delivers the true value
    // on the main thread.
    fun emit(event: ShowRatingEvent) = viewModel.reviewPanelVisible.postValue(true)
}

/** The debug line shows while the app's debug mode is on. */
private val TripActivity.debugManager get() = DebugSettings()

private typealias DebugSettingsImpl = DebugSettings

/**
 * A null setting counts as disabled.
 */
private val DebugSettings.isEnabled get() = isEnabled(AppSetting.DEBUG_MODE) == true

/**
 * With a null controller, nothing is emitted.
 */
private fun MapController?.updateOrder(order: TripOrderState) = this?.updates?.tryEmit(order)

private val OrderEventLogger.order get() = user

private object AnalyticsParams {
    /**
     * Builds a one-entry parameter map, so a missing uid is sent as an empty string by the caller.
     */
    fun of(key: String, value: Any?) = HashCombiner.mapOfEntry(key, value)
}

/** The followed order (OrderStatus) as the redraw reads it; its share link is its tracking URL. */
private val OrderStatus.isFinished get() = closed

private val OrderStatus.canCancel: Boolean? get() = allowCancel

/**
 * Controls count as visible only for an isArchived value of exactly 0.
 */
private val OrderStatus.isControlsVisible get() = isArchived == 0

private val OrderStatus.documentUrl get() = receipt?.url

/**
 * A receipt counts as ready only with status RECEIVED. A missing receipt or any other status is
 * not ready.
 */
private val OrderStatus.isReceiptReady get() = receipt?.status == FiscalReceiptDto.Status2.RECEIVED

/**
 * Null, empty and whitespace-only phone numbers all count as absent.
 */
private val OrderStatus.hasDriverPhone get() = !driverPhone.isNullOrBlank()

/**
 * The operator phone is read from phoneSecondary and follows the same blank rule.
 */
private val OrderStatus.hasOperatorPhone get() = !phoneSecondary.isNullOrBlank()

/**
 * Null when the order has no tracking URL, which hides the share button.
 */
private val OrderStatus.shareInfo get() = trackUrl?.let { ShareInfo(it) }

private val OrderStatus.paymentTitle get() = paymentType

// kind 4 (the tariffs panel of another version) under the built names: its list is the panel's loading list, whose
// adapter of that kind it fills; its empty state the empty layout (icon, text) the panel's layout holds, hidden (emptyState).
private val TariffsPanelBinding.tariffsList: android.view.View get() = recyclerLoading

/**
 * as? gives null for an adapter of another type or a missing one, and kind 4 then skips filling
 * the list.
 */
private val TariffsPanel.tariffsAdapter get() = binding.recyclerLoading.adapter as? TariffsListAdapter

/**
 * Each access binds a new EmptyStateBinding to the view found under the panel's root, so the icon
 * and text reached through it belong to that included layout.
 */
private val TariffsPanelBinding.emptyState get() = EmptyStateBinding.bind(root.findViewById(com.pyaterochka.client.R.id.emptyState))

private val EmptyStateBinding.emptyImage get() = icon
