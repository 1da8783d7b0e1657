/*
 * CallbackDispatcher's kinds that no file constructs (grep CallbackDispatcher / its alias
 * TicketFunctionReference across src+pending: only 0, 1 SelectLanguageActivity and 6, 7
 * TicketActivity), whose names exist nowhere in the tree (SuggestCardPaymentPanel.cardsAdapter,
 * TariffsPanel.tariffsAdapter, MapDataAdapter, TripActivity's
 * updateActionButtons/onProcessingChanged/tripMap/screen state ...): other versions of those
 * screens (lead's 18:00 DECISION 2). Moved here verbatim with updateTripState (kind 13) and the
 * imports only they used; left out of the build (the README lists it). In CallbackDispatcher
 * these kinds reach `else`. Also kind 7's body of another version (TicketActivity's footer is drawn
 * by its own onTicketFooterData, which kind 7 now calls). Kind 3 (the tariff description page, with its
 * RTL dir attribute) is back in CallbackDispatcher since s18/loginmisc, kind 10 (the trip screen's
 * progress) since s19/login, kinds 9 (the action buttons) and 11 (the trip screen's processing overlay) since s20/login,
 * kinds 5 (a map adapter's values) and 12 (the edit button's progress) and the `else` (the trip map's camera) since
 * s21/loginmisc, kind 2 (the suggested-cards panel's card tap) and kind 7's first-commit body (the ticket's input panel over
 * its TicketFooterData, in place of the written call) since s23/cbd. Left here: 4, 13, 14.
 */
package unnamed

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.TypedValue
import android.webkit.WebView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.fragment.app.Fragment
import com.mukeshsolanki.OtpView
import com.priravik.feature.widget.RecyclerViewLoadingSupport
import com.priravik.priravik.feature.tariffs.TariffDescriptionActivity
import com.priravik.priravik.feature.tariffs.panel.TariffsPanel
import com.priravik.priravik.feature.trip.TripActivity
import com.priravik.priravik.feature.trip.ShowOrderPaymentLayoutManager as `TripActivity$showOrderPayment$1`
import com.priravik.priravik.ui.fragments.ServicesDialogFragment

internal object CallbackDispatcherLeftOut {
    // CallbackDispatcher's kind-13 renderer.
    /**
     * Redraws the whole trip screen from one TripScreenState. Every view is set on both paths, so
     * calling it again with the same state gives the same screen.
     */
    private fun updateTripState(o: Any?): Any {
        val state = o as TripScreenState
        val receiver = this.receiver as TripActivity
        val statusChanged = state.statusChanged
        val notice = state.notice
        val alternateActions = state.alternateActions
        if (statusChanged) {
            if (receiver.isFragmentAdded("cancel_reasons")) {
                receiver.dismissFragment("cancel_reasons")
            }
            if (receiver.isFragmentAdded("extra_options")) {
                val fragment: Fragment? = receiver.supportFragmentManager.findFragmentByTag("extra_options")
                var servicesDialog: ServicesDialogFragment? =
                    if (fragment is ServicesDialogFragment) fragment else null
                if (servicesDialog != null) {
                    // A services dialog is handed to a deferred action only when it holds a
                    // non-blank pending message. This has to happen before dismissFragment below,
                    // while the dialog is still found by its tag.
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
        val visibleActions = actions?.filterTo(ArrayList()) { it.code != "SPEED_UP_SEARCH" }
        receiver.updateActionButtons(visibleActions)
        if (receiver.viewModel.currentOrder.isControlsVisible) {
            receiver.binding.controlsContainer.visibility = VISIBLE
            receiver.binding.controlsBackground.visibility = VISIBLE
            receiver.binding.controlsDivider.visibility = VISIBLE
        } else {
            receiver.binding.controlsContainer.visibility = GONE
            receiver.binding.controlsBackground.visibility = GONE
            receiver.binding.controlsDivider.visibility = GONE
        }
        // Looked up in viewModel.currentOrder, not in state.order. The two lists are not required
        // to match, so the button can show while the common list differs.
        val speedUpAction = receiver.viewModel.currentOrder.actions?.firstOrNull { it.code == "SPEED_UP_SEARCH" }
        // Fallback tint when a theme attribute does not resolve to a color. As an ARGB int, -1 is
        // 0xFFFFFFFF, which is opaque white.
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
                    // Only literal color types are accepted. An attribute that resolves to a color
                    // state list or a drawable falls back to -1.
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
            receiver.binding.fabSpeedUp.setOnClickListener(null)
        }
        val currentOrder = receiver.viewModel.currentOrder
        val documentButton = receiver.binding.fabDocument
        val documentUrl = currentOrder.documentUrl
        // Needs a non-blank URL and either a ready receipt or a finished order. The icon below is
        // set even when the button is hidden.
        documentButton.visibility =
            if (documentUrl != null && !documentUrl.isBlank() && (currentOrder.isReceiptReady || currentOrder.isFinished)) VISIBLE else GONE
        receiver.binding.fabDocumentTitle.visibility = if (documentButton.visibility == VISIBLE) VISIBLE else GONE
        documentButton.setImageResource(
            if (currentOrder.isReceiptReady) com.pyaterochka.client.R.drawable.ic_doc
            else com.pyaterochka.client.R.drawable.ic_download_doc
        )
        ViewUtils.setOnSafeClickListener(documentButton, OrderClickListener(currentOrder, receiver, 0))
        val cancelButton = receiver.binding.fabCancel
        // A null canCancel counts as allowed, so only an explicit false or a finished order hides
        // cancel.
        val cancelVisible = !currentOrder.isFinished && (currentOrder.canCancel ?: true)
        ViewUtils.setVisible(cancelButton, cancelVisible, 6)
        ViewUtils.setVisible(receiver.binding.fabCancelTitle, cancelVisible, 6)
        ViewUtils.setOnSafeClickListener(cancelButton, TripClickListener(receiver, 22))
        val editButton = receiver.binding.fabEdit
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
        // Only the link's presence is checked, so a blank link still shows the share button.
        val shareVisible = (shareInfo?.link) != null
        shareButton.visibility = if (shareVisible) VISIBLE else GONE
        receiver.binding.fabShareTitle.visibility = if (shareVisible) VISIBLE else GONE
        ViewUtils.setOnSafeClickListener(shareButton, TripClickListener(receiver, 23))
        val callDriverButton = receiver.binding.fabCallDriver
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
        // Call menu mode swaps the separate driver and operator buttons for this single button.
        // The two groups are never visible at the same time.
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
        val paymentButton = order.paymentButton
        val paymentTitle = paymentButton?.title
        // A blank title hides the payment button entirely, even when a button object is present.
        if (paymentButton != null && paymentTitle != null && !paymentTitle.isBlank()) {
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
            // Inline layout shows the ordinary button through showPaymentButton and keeps its
            // container only when the alternate payment view is not used.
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
            // This method never clears paymentRequested, so startPayment runs again on each update
            // while the flag stays set.
            if (receiver.paymentRequested) {
                receiver.startPayment(paymentButton)
            }
        } else if (receiver.isPaymentInline()) {
            // Reached when the button is null or its title is blank. That value is passed through
            // and the container is then hidden.
            receiver.showPaymentButton(paymentButton, true)
            receiver.binding.paymentButtonContainer.visibility = GONE
            receiver.binding.paymentButton.visibility = GONE
        }
        receiver.updatePaymentLayout()
        val tripAnalytics = receiver.tripAnalytics
        val buttonTitle = paymentButton?.title
        // The check here is length, not isBlank, so a whitespace-only title counts as present for
        // analytics while the button itself stays hidden. The uid falls back to an empty string.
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
            // Any update without a title re-arms the event, so it is sent again the next time a
            // title appears.
            tripAnalytics.paymentButtonPending = true
        }
        val orderDocumentUrl = order.documentUrl
        // True only when documentUrl is null or blank and documentCount is above zero. For
        // example, a blank URL with 2 documents shows the container, while any set URL hides it
        // whatever the count.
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
        // More than one payment shows the list. Exactly one shows the single method text. With
        // none, the title, divider and list are hidden and paymentMethod keeps its previous text
        // and visibility.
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
            receiver.binding.paymentTitle.visibility = VISIBLE
            receiver.binding.paymentMethod.visibility = GONE
            receiver.binding.paymentsList.visibility = VISIBLE
            val adapter = receiver.paymentsAdapter
            // The adapter and layout manager are created once, and later updates only submit new
            // items.
            if (adapter == null) {
                receiver.paymentsAdapter =
                    PaymentsAdapter(com.pyaterochka.client.R.layout.order_payment_item, payments)
                receiver.binding.paymentsList.layoutManager = `TripActivity$showOrderPayment$1`(receiver)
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
        // measure(0, 0) uses UNSPECIFIED in both dimensions, so measuredWidth is the block's
        // natural width.
        receiver.binding.paymentInfo.measure(0, 0)
        // The payment block may take at most half of the trip info width
        val containerWidth = receiver.binding.tripInfoContainer.measuredWidth
        // measuredWidth is 0 before the first layout pass, and then the width is left untouched.
        val availableWidth: Int? = if (containerWidth > 0) containerWidth else null
        if (availableWidth != null) {
            val paymentWidth = receiver.binding.paymentInfo.measuredWidth
            val halfWidth = availableWidth / 2
            // Example: a 600 px container allows 300 px. A 420 px block is clamped to 300, while a
            // 250 px block goes back to WRAP_CONTENT (-2).
            if (paymentWidth > halfWidth) {
                receiver.binding.paymentInfo.layoutParams.width = halfWidth
            } else {
                receiver.binding.paymentInfo.layoutParams.width = -2
            }
            receiver.binding.paymentInfo.requestLayout()
        }
        val routePoints = order.routePoints
        val routePointModels = routePoints.map { point -> if (point != null) RoutePointMapper.toUi(point) else null }
        receiver.showRoutePoints(routePointModels)
        val amount = order.amount
        receiver.showTripSummary(order.header, order.subheader, order.caption, amount?.text, state.routeOption)
        // The tracking URL is built for the language code stored in preferences.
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
        // Rating options are applied before visibility so the view is already filled when it
        // appears. ratingHidden hides it whatever shouldShowRating returns.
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
        ViewUtils.setVisible(pinContainer, !(pinText == null || pinText.isBlank()), 6)
        val codeView = receiver.binding.pinCodeLayout.codeView as OtpView
        val pinCode = pin?.code
        // Cells are capped at 6: an 8-character code gets 6 cells, and a null code gets 0. The
        // full code is still passed to setText.
        val length = if (pinCode != null) pinCode.length else 0
        codeView.setItemCount(Math.min(length, 6))
        (receiver.binding.pinCodeLayout.codeView as OtpView).setText(pin?.code)
        (receiver.binding.pinCodeLayout.hintView as TextView).text = pin?.hint
        val sosVisible = state.sosVisible
        // The constraint set is rebuilt only when the wanted SOS visibility differs from the
        // current one, so updates that don't change it cause no extra relayout.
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
        // The click listener is only ever set here, never removed, so a hidden SOS button keeps
        // its last listener.
        if (sosVisible) {
            ViewUtils.setOnSafeClickListener(receiver.binding.fabSos, SosClickListener(receiver, 3))
        }
        val speedUpExpanded = state.speedUpExpanded
        val panelWasVisible = receiver.binding.speedUpPanel.visibility == VISIBLE
        // Any running height animation is cancelled first so two animators never drive the panel
        // height at once.
        val heightAnimator = receiver.heightAnimator
        if (heightAnimator != null) {
            heightAnimator.cancel()
        }
        // The panel expands only if the speed-up button was made visible above. When there is no
        // speed-up action, this always takes the collapse path.
        if (speedUpExpanded && receiver.binding.fabSpeedUp.visibility == VISIBLE) {
            if (!panelWasVisible) {
                val panel = receiver.binding.speedUpPanel
                val minimumHeight = panel.minimumHeight
                val measuredHeight = receiver.binding.speedUpPanel.measuredHeight
                // Example: minimumHeight 48 and measuredHeight 120 animate from 1 to 120 over 250
                // ms. If measuredHeight is 0, the larger minimumHeight is used.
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
            // These tints override the ones set from isAccent above. The expanded or collapsed
            // state decides the final look of the button.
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
            // buttonBackgroundColor stays -1 when the attribute is not a color. Only one branch
            // runs per call, so sharing the variable carries no value over between them.
            tintedButton.backgroundTintList = ColorStateList.valueOf(buttonBackgroundColor)
        } else {
            if (!panelWasVisible) {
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
        // The text is not set here. The hint only follows whatever text the view already holds,
        // with empty text meaning hidden.
        statusHint.visibility = if (hintText.length > 0) VISIBLE else GONE
        receiver.showNotice(notice)
        // The fallback notice is used only when there is no regular notice.
        if (notice == null) {
            receiver.showFallbackNotice(state.fallbackNotice)
        }
        receiver.showExtras(order.extras)
        // The first flag is true only for the transition within this update: the status changed,
        // the previous order was not finished, and the current order is.
        receiver.onOrderStatusChanged(
            statusChanged && !previousOrder.isFinished && order.isFinished,
            order.isFinished
        )
        receiver.mapController.updateOrder(order)
        // Emitted on every update while the order is finished, not only on the transition, so
        // receivers must tolerate repeats.
        if (order.isFinished) {
            receiver.ratingViewModel.events.emit(ShowRatingEvent)
        }
        // Debug info is shown when enabled but never hidden here. A null value shows as empty
        // text.
        if ((receiver.debugManager as DebugSettingsImpl).isEnabled) {
            val debugView = receiver.binding.debugInfo
            val debugInfo = order.debugInfo
            debugView.text = debugInfo ?: ""
            receiver.binding.debugInfo.visibility = VISIBLE
        }
        return Unit
    }

    // CallbackDispatcher.invoke's branches for kinds 4, 13 and 14 (the others are back in CallbackDispatcher).
    fun CallbackDispatcher.invokeLeftOut(o: Any?): Any? {
        when (kind) {
            4 -> {
                val list = o as List<*>?
                val tariffsPanel = this.receiver as TariffsPanel
                // A null or empty list shows the empty state. Without an adapter, only visibility
                // changes.
                if (list != null && list.isNotEmpty()) {
                    val recyclerView = tariffsPanel.binding.tariffsList as RecyclerViewLoadingSupport
                    recyclerView.visibility = VISIBLE
                    val adapter = tariffsPanel.tariffsAdapter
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
            13 -> return this.updateTripState(o)
            14 -> {
                val mapEvent = o as MapEvent

                val tripActivity = this.receiver as TripActivity
                CoroutineLauncher.launchDefault(tripActivity, null, null, MapEventJob(tripActivity, mapEvent, null, 20), 3)
                return Unit
            }
        }
    }
}
