package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl as BoundFunctionReference
import android.content.Intent
import unnamed.CoroutineStepLambda as TicketEventJob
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
import unnamed.SuggestedCard as PaymentCardItem

/**
 * Bound function reference whose kind picks the handler that invoke runs. Each branch casts
 * receiver and the argument to its own types, so a kind paired with the wrong receiver or argument
 * type fails with ClassCastException.
 */
class CallbackDispatcher(
    arity: Int,
    receiver: Any,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : BoundFunctionReference(
    arity,
    receiver,
    owner,
    name,
    signature,
    flags,
), Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val listState = o as SelectLanguageState
                val activity = this.receiver as SelectLanguageActivity
                var languagesAdapter: LanguagesAdapter? = null
                val adapter = activity.getBinding().languageList.adapter

                if (adapter is LanguagesAdapter) {
                    languagesAdapter = adapter
                }

                if (languagesAdapter != null) {
                    val list = listState.languages.value as List<AppLanguageUi>?
                    val languageInfoList = list ?: emptyList()
                    val intValue = listState.selected.value as Int?
                    // A missing list becomes empty and a missing index becomes 0, so the first
                    // entry is selected by default.
                    val selectedIndex = if (intValue == null) 0 else intValue
                    // The diff is computed before items and selectedIndex are overwritten, because
                    // the callback is given the adapter while it still holds the old values.
                    val calculateDiff = androidx.recyclerview.widget.DiffUtil.calculateDiff(LanguagesDiffCallback(languagesAdapter, languageInfoList), false)

                    languagesAdapter.items = languageInfoList
                    languagesAdapter.selectedIndex = selectedIndex
                    calculateDiff.dispatchUpdatesTo(languagesAdapter)
                }
                val progress = activity.getBinding().progress
                val loading = listState.isLoading.value as Boolean?
                // A null loading value hides the progress.
                val booleanValue = loading ?: false

                progress.visibility = if (booleanValue) VISIBLE else GONE
                return Unit
            }
            1 -> {
                val event = o as LanguageEvent

                val activity = this.receiver as SelectLanguageActivity
                if (event is ShowLanguageError) {
                    val host = activity.getBinding().root
                    MessageViews.showForActivity(activity, host, ActionHandler(event, 6))
                } else if (event is ShowLanguageMessage) {
                    // The message is skipped when hostRef no longer yields a host.
                    val messageHost = event.hostRef.get()
                    if (messageHost != null) {
                        NavigationHandler.handle(messageHost as android.app.Activity, event.message as NavigationEvent)
                    }
                } else if (event is LanguageSelected) {
                    val intent = Intent()
                    intent.putExtra("extraResultLanguage", event.language)
                    // -1 is Activity.RESULT_OK, and the chosen language travels in the
                    // "extraResultLanguage" extra.
                    activity.setResult(-1, intent)
                    activity.finish()
                } else if (event is NavigateNext) {
                    NavigationHelper.open(activity, ScreenDestination(0))
                }
                return Unit
            }
            2 -> {
                val selected = o as PaymentCardItem

                val suggestCardPaymentPanel = this.receiver as SuggestCardPaymentPanel
                val adapter = suggestCardPaymentPanel.cardsAdapter
                val list = adapter.source.items
                // Every item is rebuilt so that only the one whose id matches the chosen card is
                // selected, and all other fields are kept.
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
                // A blank description leaves the WebView with whatever it showed before.
                if (!str.isBlank()) {
                    val configuration = tariffDescriptionActivity.resources.configuration
                    // 1 is View.LAYOUT_DIRECTION_RTL.
                    val isRtl = configuration.layoutDirection == 1
                    val rtlAttr: String
                    if (isRtl) rtlAttr = "dir=\"rtl\"" else rtlAttr = ""

                    val webView = tariffDescriptionActivity.binding.webView as WebView
                    val htmlPayload = str
                    val htmlTemplate = tariffDescriptionActivity.htmlTemplate
                    // htmlTemplate takes two format arguments in this order: the dir attribute,
                    // which is empty for left-to-right, then the HTML body.
                    val htmlTemplateArgs = arrayOf<Any?>(rtlAttr, htmlPayload)
                    val htmlContent = String.format(htmlTemplate, *htmlTemplateArgs)
                    webView.loadDataWithBaseURL(
                        null,
                        htmlContent, "text/html",
                        "utf-8", null
                    )
                }
                return Unit
            }
            5 -> {
                val map = o as Map<*, *>
                val loadingPresenter = this.receiver as MapDataAdapter
                loadingPresenter.values = map
                loadingPresenter.refresh()
                return Unit
            }
            6 -> {
                val visible = o as Boolean
                val ticketActivity = this.receiver as TicketActivity
                val visible2: Int
                // INVISIBLE keeps the progress view's space, so the input row does not shift while
                // sending.
                if (visible) visible2 = VISIBLE else visible2 = INVISIBLE

                ticketActivity.chatBinding.sendProgress.visibility = visible2
                // The inputs are disabled while sending and enabled again when it ends.
                val isGone = !visible

                (ticketActivity.chatBinding.bindRideButton as AppCompatImageView).isEnabled = isGone
                (ticketActivity.chatBinding.messageInput as EditText).isEnabled = isGone
                (ticketActivity.chatBinding.sendButton as AppCompatImageView).isEnabled = isGone
                val escapeIcon = ticketActivity.chatBinding.sendButton as AppCompatImageView
                val invisible: Int
                // The send button is hidden without losing its space while the progress sits in
                // its place.
                if (visible) invisible = INVISIBLE else invisible = VISIBLE

                escapeIcon.visibility = invisible
                return Unit
            }
            7 -> {
                val inputState = o as ChatInputState

                val ticketActivity = this.receiver as TicketActivity
                val readOnly = inputState.isReadOnly
                val showPanel = inputState.showBottomPanel
                // In read-only mode the attach button is always hidden, and the bottom panel shows
                // only when showBottomPanel is set.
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
                    // An already visible panel is just re-rendered, with no animation.
                    if ((ticketActivity.chatBinding.bottomPanel as LinearLayout).visibility == VISIBLE) {
                        (ticketActivity.chatBinding.bottomPanel as LinearLayout).visibility = VISIBLE
                        ticketActivity.renderInput(inputState)
                    } else {
                        // Slides the panel in from below
                        val container2 = ticketActivity.chatBinding.bottomPanel as LinearLayout
                        val itemHeight = container2.measuredHeight
                        // Starting one full height below means the panel slides up from off its
                        // own bounds to 0 in 250 ms. renderInput is not called directly on this
                        // path.
                        container2.translationY = itemHeight.toFloat()
                        val container3 = ticketActivity.chatBinding.bottomPanel as LinearLayout
                        container3.visibility = VISIBLE
                        (ticketActivity.chatBinding.bottomPanel as LinearLayout).animate().translationY(
                            0.0f
                        ).setDuration(
                            250L
                        ).withEndAction(DispatchRunnable(8, ticketActivity, inputState)).start()
                    }
                    val hasStickyEscapeBtn = inputState.showAttachButton

                    val attachButton = ticketActivity.chatBinding.attachButton as AppCompatImageView
                    val btnTripCompletedGone: Int
                    btnTripCompletedGone = if (hasStickyEscapeBtn) VISIBLE else GONE

                    attachButton.visibility = btnTripCompletedGone
                }
                return Unit
            }
            8 -> {
                // Any Number is accepted and converted to Long.
                val ticketId = (o as Number).toLong()
                val ticketListFragment = this.receiver as TicketListFragment
                val viewModel = ticketListFragment.viewModel
                val ticketSelected = TicketSelected(ticketId)

                CoroutineLauncher.launchDefault(
                    viewModel.viewModelScope, null, null,
                    TicketEventJob(viewModel, ticketSelected, null, 12), 3
                )
                return Unit
            }
            9 -> {
                val list = o as List<*>?
                val tripActivity = this.receiver as TripActivity
                tripActivity.updateActionButtons(list)
                return Unit
            }
            10 -> {
                val z = o as Boolean

                val tripActivity = this.receiver as TripActivity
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
                tripActivity.onProcessingChanged(z)
                return Unit
            }
            12 -> {
                val loading = o as Boolean

                val tripActivity = this.receiver as TripActivity
                val screenState = tripActivity.viewModel.screenState.value
                // The edit progress is driven only outside alternate-actions mode, where the edit
                // button can be visible. A missing screen state counts as that mode being off.
                if (screenState == null || !screenState.alternateActions) {
                    if (loading) {
                        tripActivity.binding.fabEditProgress.visibility = VISIBLE
                        // INVISIBLE keeps the button's place for the progress that covers it.
                        tripActivity.binding.fabEdit.visibility = INVISIBLE
                    } else {
                        tripActivity.binding.fabEditProgress.visibility = GONE
                        tripActivity.binding.fabEdit.visibility = VISIBLE
                    }
                }
                return Unit
            }
            else -> {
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
                        // The current mapZoom is used, so moving to a point never changes the zoom
                        // level.
                        val zoom = tripActivity.routeService.mapZoom()
                        tripMap.camera.animate(PointCameraUpdate(point, zoom, duration, 8))
                    }
                }
                return Unit
            }
        }
    }
}

/** Kind 3's page view: the tariff description screen's WebView. */
private val ActivityTariffDescriptionBinding.webView get() = tariffDescriptionContent

/** s20/login: kind 11's processing flag shows or hides the trip screen's progress overlay (INFERRED: the refresh, TripActivityCallback2 23, shows it). */
private fun TripActivity.onProcessingChanged(processing: Boolean) {
    binding.progressOverlay.visibility = if (processing) VISIBLE else GONE
}

/** s20/login: kind 9's action buttons = the screen's services-dialog button for the first of the order's actions, as showOrderState draws it (OrderStatus.actions are ServicesDialogs). */
private fun TripActivity.updateActionButtons(actions: List<*>?) = updateServicesDialog(actions?.firstOrNull() as ServicesDialog?)

/** s21/loginmisc: kind 12's screen state (OrderViewModel2.screenState): only the alternate-actions mode is read. */
class TripScreenState(val alternateActions: Boolean)

/** s21/loginmisc: kind 5's receiver (INFERRED from its lines): a list adapter over a map of values, redrawn whole on refresh. */
abstract class MapDataAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    var values: Map<*, *> = emptyMap<Any?, Any?>()

    fun refresh() = notifyDataSetChanged()
}

// s21/loginmisc: what the `else` (the trip map's camera commands) reads, under the built names: the screen's map is its
// mapController, a move is the camera's animateTo of a MapCameraCommand (a point: a SearchRequest with the zoom and duration).
class FitBoundsCommand(val bounds: org.maplibre.android.geometry.LatLngBounds) : MapCameraCommand

private val TripActivity.tripMap get() = mapController

private fun MapCamera.animate(command: MapCameraCommand) = animateTo(command)

private fun BoundsCameraUpdate(bounds: org.maplibre.android.geometry.LatLngBounds, duration: Long) = FitBoundsCommand(bounds)

private val MoveToPointCommand.point get() = location

private fun PointCameraUpdate(point: LocationPoint, zoom: Double, duration: Long, mask: Int) =
    SearchRequest(GeoPoint(point.latitude, point.longitude), zoom.toFloat(), duration)

/** s23/cbd: what kind 2 (the suggested-cards panel's card tap) reads: the panel's list adapter, whose rows it reselects, and
 * the uid its analytics send (the trip's, as ClickHandler2 11 sends it). */
private val SuggestCardPaymentPanel.cardsAdapter get() = binding.rvCards.adapter as SuggestedCardsAdapter

private val SuggestCardPaymentPanel.userId get() = orderUid()

@Suppress("UNCHECKED_CAST")
private val SuggestedCardsAdapter.source get() = CardRows(items as List<PaymentCardItem>)

private class CardRows(val items: List<PaymentCardItem>)

/** s23/cbd: kind 7's input-panel state is the ticket's footer data (TicketDetailsLoader.update): read-only once the ticket is
 * closed, the panel kept while comments are still allowed (flags.canComment), the attach button while a trip may be bound. */
private val ChatInputState.isReadOnly get() = isTicketClosed

private val ChatInputState.showBottomPanel get() = canPostInClosedTicket

private val ChatInputState.showAttachButton get() = allowBoundTrip

/** Kind 7's panel is the thread's footer (chat_footer: the footer message and the input row); its attach button binds a trip. */
private val ChatContentBinding.bottomPanel get() = chatFooter

private val ChatContentBinding.attachButton get() = bindRideButton

/** Kind 7 then draws the footer message (TicketActivity.onTicketFooterData, as DispatchRunnable 8 does after the slide-in). */
private fun TicketActivity.renderInput(state: ChatInputState) = onTicketFooterData(state)
