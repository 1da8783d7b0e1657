/*
 * Routes the order panel's LiveData updates and builder callbacks through one class, whose
 * constructor index selects a branch. Each branch casts its input and then updates the panel's
 * binding, tracks analytics, shows a dialog or snackbar, starts an activity or launcher, or
 * launches a coroutine task. Small private extensions give the fragment's and binding's members
 * the names the branches use. Further helpers resolve deep links, animate the action button and
 * set margins. The tariff branch hands off to chooseTariff, which seeds the tariff store from the
 * current draft and copies the picked tariffs back onto the draft. On every path that does not
 * throw, invoke returns Unit, so the Function1 result carries nothing.
 */
package unnamed

import unnamed.TextFormatter
import unnamed.OrderPanelAction as OrderPanelCallback
import unnamed.AppInfoProvider as DefaultSettings
import android.content.Intent
import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import com.pyaterochka.client.R
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.cpf.CPFActivity
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.feature.order.TipJointTripsPanel
import com.priravik.priravik.feature.profile.required.RequiredProfileActivity
import com.priravik.priravik.feature.tariffs.TariffDescriptionActivity
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import unnamed.ActionLambda as OrderCommandAction
import unnamed.ActionLambda
import unnamed.OrderPanelCoroutine4 as OrderPanelTask
import unnamed.OrderPanelTask as OrderPanelRunnable
import unnamed.DialogFactory.createAlertDialog
import unnamed.ActionButtonState as ActionButtonInfo
import unnamed.ActionClickListener2 as ActionButtonClickListener

/**
 * One Function1, also a LiveData Observer, serves many callbacks. _lambdaIndex picks the branch, and each branch casts v to
 * its own type, so a v of the wrong type throws ClassCastException.
 */
/** The panel's click handlers (OrderPanelCoroutine4, a Function2 suspend block) launched on the panel's scope. */
private fun OrderPanelFragment.launch(block: OrderPanelTask) = launch(block = block as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
/** The panel's snackbars: BaseFragment.showSnackbar under the name these branches use. */
private fun OrderPanelFragment.performAction(build: (SnackDatasetBuilder) -> Any?) = showSnackbar { build(it) }
/**
 * Gives the branches the fragment's string resources for getString lookups; index 0 and the
 * fallback branch read their texts through it.
 */
private fun OrderPanelFragment.stringProvider() = stringResources()
/** The warning button that ObserverDispatcher's last case sets up the same way on the service screen. */
private val FragmentOrderPanelBinding.actionButton get() = bWarning
/**
 * Shows the dialog under the given tag on the given manager; the branches pass the child fragment
 * manager, so their dialogs are managed by the panel fragment.
 */
private fun showDialog(dialog: androidx.fragment.app.DialogFragment, manager: androidx.fragment.app.FragmentManager, tag: String) = dialog.show(manager, tag)
/** The edit-text sheet that OrderServiceActionHandler builds the same way for RequestTextInput. */
private fun createEditTextDialog(fill: (EditTextBottomSheetDialogBuilder) -> Any?) = EditTextDialogs.create(fill)
/** The extra options dialog, built as the service screen builds it for SelectExtraOptions (ServicesDialogs). */
private fun createServicesDialog(listener: ServicesDialogListener, title: String?, message: String?, dismissMessage: String?, positive: String?, negative: String?, options: List<Any?>, listenerId: Int) =
    ServicesDialogs.newInstance(listener, title, message, dismissMessage, positive, negative, options, listenerId)
/**
 * Receiver form of the same show call, used for the services dialog; the JvmName keeps its JVM
 * signature apart from the top-level showDialog, which compiles to the same parameter list.
 */
@JvmName("showDialogOn") private fun androidx.fragment.app.DialogFragment.showDialog(manager: androidx.fragment.app.FragmentManager, tag: String) = show(manager, tag)
/** The payments view: the payment card the payment prompt opens (as OrderPanelAction reads it); expanded while shown. */
private val FragmentOrderPanelBinding.paymentsView: android.view.View get() = root.findViewById(com.pyaterochka.client.R.id.paymentCard)
/**
 * True only for VISIBLE; INVISIBLE and GONE both count as not expanded, which the StatusCommand
 * branch relies on.
 */
private fun android.view.View.isExpanded() = visibility == android.view.View.VISIBLE
/** Before the action button changes, the panel's layout change is animated (as the service screen does before its warning button). */
private fun OrderPanelFragment.prepareActionButton() = beginTransition()
/** The action button fades in, or fades out and is then gone. */
private fun android.view.View.setVisibleAnimated(visible: Boolean) {
    // Cancelling first stops a fade-out that is still running, and ViewPropertyAnimator skips the
    // end action of a cancelled animation, so that fade cannot set GONE after this call has faded
    // the button in.
    animate().cancel()
    if (visible) {
        // Visibility is set before the fade so the alpha change can be seen; the fade starts from
        // the current alpha, so a button already at alpha 1 simply appears.
        visibility = android.view.View.VISIBLE
        animate().alpha(1f)
    } else {
        // GONE is set only when the fade ends, so the button keeps its place in the layout while
        // it fades.
        animate().alpha(0f).withEndAction { visibility = android.view.View.GONE }
    }
}

/**
 * The index is fixed per instance, so an instance always runs the same branch; the
 * CardStatusCommand branch builds one with index 29, which lands in the fallback branch and fills
 * a snackbar builder.
 */
class OrderPanelObserver(
    @JvmField val fragment: OrderPanelFragment,
    @JvmField val _lambdaIndex: Int,
) : Function1<Any?, Any?>, androidx.lifecycle.Observer<Any?> {

    /**
     * LiveData delivers through onChanged, which forwards to invoke, so observers and Function1
     * callers share the same branches; the Unit result is dropped here.
     */
    override fun onChanged(value: Any?) { invoke(value) }

    /**
     * Each branch either returns Unit itself or falls through to the last return, so the when is
     * used only for its side effects; a v of the wrong type throws before any side effect of that
     * branch.
     */
    override fun invoke(v: Any?): Any? {
        when (_lambdaIndex) {
            0 -> {
                // Index 0 fills a menu item builder: the item gets the add-card title, the default
                // icon, and an OrderPanelAction built with index 5 as its listener.
                with(v as MenuItemBuilder) {
                    title = fragment.stringProvider().getString(R.string.add_bank_card)
                    icon = DefaultIcon
                    listener = OrderPanelCallback(fragment, 5)
                }
                return Unit
            }
            1 -> {
                val tariff = v as TaxiTariff
                // The analytics event is tracked before the activity starts; the tariff id goes
                // out as the tariff extra and the carrier extra is always -1 here.
                fragment.tariffsAnalytics.trackDescriptionOpened()
                val context = fragment.requireContext()
                val intent = Intent(context, TariffDescriptionActivity::class.java)
                intent.putExtra("tariff", tariff.id)
                intent.putExtra("carrier", -1)
                context.startActivity(intent)
                return Unit
            }
            // Indexes 2, 3, 8, 24, 25, 27 and 28 each launch a task object; 2 and 25 both build an
            // OrderPanelTask with 5, so they launch the same kind of task.
            2 -> fragment.launch(block = OrderPanelTask(fragment, null, 5))
            3 -> fragment.launch(block = OrderPanelTask(fragment, null, 2))
            4 -> {
                fragment.tipJointTripsAnalytics.trackPanelOpened()

                // A new tip panel is created on every call and shown on the child manager under
                // its own tag, after the opening is tracked.
                val dialog = TipJointTripsPanel()
                showDialog(dialog, fragment.childFragmentManager, "TIP_JOINT_TRIPS_TAG")
                return Unit
            }

            5 -> {
                // v must be the message string; this branch has no return of its own, so control
                // reaches the final return Unit.
                fragment.performAction(TextSnackBuilder((v as String), 2))
            }

            6 -> {
                // v must be a Pair whose first is a String and second a Uri; both are cast, so a
                // pair holding other types throws ClassCastException. The delay passed on is 0.
                val requestParams = v as Pair<*, *>
                fragment.openUrl(
                    requestParams.first as String,
                    requestParams.second as Uri,
                    DependencyFactory2(24),
                    0L
                )
                return Unit
            }

            7 -> {
                val event = v as PanelEvent
                // The event is handed to PanelEventTask together with the fragment and launched
                // like the other tasks.
                fragment.launch(block = PanelEventTask(fragment, event, null, 18))
                return Unit
            }

            8 -> fragment.launch(block = OrderPanelButtonTask(fragment, null, 3))
            9 -> {
                // v is a Boolean: true is tracked as direction right and false as left, alongside
                // the uid from the panel analytics, under the event name bTariffsBlockSwipe.
                val toRight = v as Boolean
                val panelAnalytics = fragment.orderPanelAnalytics()
                val params = mapOf(
                    "uid" to panelAnalytics.uidProvider.uid(),
                    "direction" to if (toRight) "right" else "left"
                )
                panelAnalytics.analytics.track(AnalyticsEvent(4, "bTariffsBlockSwipe", params))
                return Unit
            }
            10 -> {
                val info = v as ActionButtonInfo
                // The button is set up only while no order is active and the availability LiveData
                // holds true; a null availability counts as unavailable.
                if (!fragment.viewModel().isOrderActive() && fragment.viewModel().actionButtonAvailable.value == true) {
                    // The transition begins before any change below, so the text and visibility
                    // changes that follow are animated as one layout change.
                    fragment.prepareActionButton()
                    val button = fragment.binding.actionButton
                    val activity = fragment.requireActivity()
                    val callback = OrderPanelCallback(fragment, 8)
                    // An info equal to one whose three fields are all empty hides the button with
                    // a fade and clears the shown flag, and no listener is set.
                    if (info == ActionButtonInfo("", "", "")) {
                        fragment.orderPanelAnalytics().isActionButtonShown = false
                        button.setVisibleAnimated(false)
                        return Unit
                    }
                    button.setText(info.mainButtonText)
                    // The listener is rebuilt from the callback, the activity and this info on
                    // every update, so a new info replaces the old click target along with the
                    // text.
                    button.setOnClickListener(ActionButtonClickListener(callback, activity, info, 8))
                    fragment.orderPanelAnalytics().trackActionButtonShown()
                    button.setVisibleAnimated(true)
                    return Unit
                }
                // Outside those conditions a visible button (0 is VISIBLE) is set to GONE (8) at
                // once, with no fade, and the shown flag is cleared; an already hidden button is
                // left alone.
                if (fragment.binding.actionButton.visibility == 0) {
                    fragment.orderPanelAnalytics().isActionButtonShown = false
                    fragment.binding.actionButton.visibility = 8
                }
                return Unit
            }
            11 -> {
                // v may be null; then the route progress falls back to 0 and 0f, and the price
                // part is turned off.
                val roundedPaymentData = v as RoundedPaymentData?
                val panelAnalytics = fragment.orderPanelAnalytics()
                // Each update cancels the price timer and clears the stored price info before the
                // new data is shown.
                fragment.viewModel().priceTimer.cancel()
                panelAnalytics.priceInfo = null
                fragment.binding.routePoint.setRouteProgress(
                    roundedPaymentData?.routeValue ?: 0, roundedPaymentData?.routeFraction ?: 0.0f
                )
                // The price shows only when the price-hidden flag is not true, where null counts
                // as not hidden, and the data says the price is visible. For example, hidden null
                // with isPriceVisible true gives state (0, true) and the data's title, or the
                // mdash string when that title is null.
                if (fragment.viewModel().isPriceHidden.value != true && roundedPaymentData?.isPriceVisible == true) {
                    fragment.binding.bOrder.setState(0, true)
                    if (roundedPaymentData != null) {
                        fragment.binding.bOrder.run {
                            setPriceTitleText(
                                roundedPaymentData.title ?: fragment.getString(
                                    R.string.mdash
                                )
                            )
                            setPriceSubtitleText(roundedPaymentData.subtitle)
                            // The price details are enabled only for a non-empty details
                            // collection.
                            setDetailsVisible(!roundedPaymentData.details.isEmpty())
                        }
                    } else {
                        fragment.binding.bOrder.setPriceTitleText(fragment.getString(R.string.mdash))
                        fragment.binding.bOrder.setPriceSubtitleText(null)
                    }
                } else {
                    // In every other case the order button gets state 0 with false.
                    fragment.binding.bOrder.setState(0, false)
                }
                return Unit
            }

            12 -> {
                val state = v as ScrollButtonState
                val scrollButton = fragment.binding.scrollButton
                // The button is shown only while the price button is visible
                val visible = state.visible && fragment.binding.bOrder.visibility == 0
                // bindScrollButton receives a copy carrying the combined flag. For example,
                // state.visible true while bOrder is GONE gives visible false; the click callback
                // is an OrderPanelAction built with index 9.
                bindScrollButton(scrollButton, state.copy(visible = visible), OrderPanelCallback(fragment, 9))
                return Unit
            }
            // v must be a Boolean, passed straight to the analytics' onPanelStateChanged.
            13 -> fragment.orderPanelAnalytics().onPanelStateChanged(v as Boolean)
            14 -> {
                val commandState = v as OrderCommand
                // Every command is tracked before it is handled, including the three kinds whose
                // branches do nothing.
                fragment.orderPanelAnalytics().trackCommand(commandState)
                when (commandState) {
                    is RunActionCommand ->
                        fragment.performAction(OrderCommandAction(12, commandState, fragment))
                    is TextCommand ->
                        if (commandState.text.length > 0) {
                            // A text command with non-empty text gets a snackbar built from the
                            // command; empty text falls back to JsAction with 0.
                            fragment.performAction(OrderCommandAction(16, fragment, commandState))
                        } else {
                            fragment.performAction(JsAction(fragment, 0))
                        }
                    is AlertCommand -> {
                        // Dialogs in this when are shown only while the fragment still has an
                        // activity that is not finishing; otherwise the command ends after
                        // tracking.
                        val activity = fragment.activity
                        if (activity != null && !activity.isFinishing) {
                            val dialog = createAlertDialog(OrderCommandAction(20, fragment, commandState))
                            showDialog(dialog, fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG")
                        }
                    }
                    is PaymentMethodCommand -> {
                        // Only the GooglePay method is handled, and any other method does nothing.
                        // A null price or currency code is passed as an empty string, and
                        // PayHelper resolves the task against the activity.
                        if (commandState.method == "GooglePay") {
                            val googlePayManager = fragment.googlePayManager
                            val context = fragment.requireContext()
                            val totalPrice = commandState.totalPrice ?: ""
                            val currencyCode = commandState.currencyCode ?: ""
                            PayHelper.resolve(
                                googlePayManager.createPaymentTask(context, totalPrice, currencyCode),
                                fragment.requireActivity()
                            )
                        }
                    }
                    is ConfirmCommand -> {
                        val activity = fragment.activity
                        if (activity != null && !activity.isFinishing) {
                            val dialog = createAlertDialog(OrderCommandAction(13, commandState, fragment))
                            showDialog(dialog, fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG")
                        }
                    }
                    is UnhandledCommand -> {
                    }
                    is ExternalCommand -> {
                    }
                    is DeferredCommand -> {
                    }
                    is StatusCommand -> {
                        val status = commandState.status
                        // A null or non-zero status shows JsAction 3. Status 0 shows JsAction 2
                        // only while the payment card is not visible, and does nothing while it
                        // is.
                        if (status == null || status != 0) {
                            fragment.performAction(JsAction(fragment, 3))
                        } else if (!fragment.binding.paymentsView.isExpanded()) {
                            fragment.performAction(JsAction(fragment, 2))
                        }
                    }
                    is GenericCommand ->
                        fragment.performAction(OrderCommandAction(17, commandState, fragment))

                    is PaymentInactiveCommand -> {
                        val activity = fragment.activity
                        if (activity != null && !activity.isFinishing) {
                            // The notification is tracked only when the dialog is about to be
                            // shown, with code payment_inactive on the LocalDialog channel.
                            fragment.notificationAnalytics().analytics.track(
                                AnalyticsEvent(
                                    4,
                                    "wNotification",
                                    mapOf("code" to "payment_inactive", "channel" to "LocalDialog")
                                )
                            )
                            val dialog = createAlertDialog(JsAction(fragment, 4))
                            showDialog(dialog, fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG")
                        }
                    }

                    is ScheduledCommand ->
                        fragment.performAction(OrderCommandAction(15, commandState, fragment))
                    is EditTextCommand -> {
                        val activity = fragment.activity
                        if (activity != null && !activity.isFinishing) {
                            val dialog = createEditTextDialog(OrderCommandAction(18, commandState, fragment))
                            showDialog(dialog, fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG")
                        }
                    }
                    is ServicesCommand -> {
                        val list = commandState.services
                        val activity = fragment.activity
                        // An empty services list shows no dialog. Otherwise the dialog gets a
                        // TextFormatter as listener, the extra-options title, OK and Cancel
                        // labels, no message or dismiss text, and listener id 0.
                        if (activity != null && !activity.isFinishing && !list.isEmpty()) {
                            val dialog = createServicesDialog(
                                TextFormatter(fragment, 0),
                                fragment.getString(R.string.ExtraOptions),
                                null,
                                null,
                                fragment.getString(R.string.Ok),
                                fragment.getString(R.string.Cancel),
                                list,
                                0
                            )
                            dialog.showDialog(
                                fragment.childFragmentManager,
                                "FRAGMENT_DIALOG_TAG"
                            )
                        }
                    }
                    is NotifyCommand ->
                        fragment.performAction(NotifyAction(commandState, 0))

                    is IntentCommand ->
                        fragment.performAction(OrderCommandAction(19, commandState, fragment))

                    is ManyOrdersCommand -> {
                        val activity = fragment.activity
                        if (activity != null && !activity.isFinishing) {
                            // Same pattern as the payment-inactive case, with code many_orders and
                            // JsAction 1 building the dialog.
                            fragment.notificationAnalytics().analytics.track(
                                AnalyticsEvent(
                                    4,
                                    "wNotification",
                                    mapOf("code" to "many_orders", "channel" to "LocalDialog")
                                )
                            )
                            val dialog = createAlertDialog(JsAction(fragment, 1))
                            showDialog(dialog, fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG")
                        }
                    }

                    is CardStatusCommand -> {
                        val status = commandState.status
                        // A null or non-zero card status fills the snackbar through a new observer
                        // with index 29, which takes the fallback branch and sets the
                        // meeting-point message; status 0 uses the command's own snackbar builder.
                        if (status == null || status != 0) {
                            fragment.performAction(OrderPanelObserver(fragment, 29))
                        } else {
                            fragment.performAction(OrderCommandAction(14, commandState, fragment))
                        }
                    }
                }
                return Unit
            }
            // The task is posted to the root view, so it runs on a later main-thread pass rather
            // than inside this call.
            15 -> fragment.binding.contentView.post(
                OrderPanelRunnable(fragment, 2)
            )
            16 -> {
                // Nothing happens while the launcher is null. A null state still launches the
                // screen, with a null EXTRA_INFO.
                val profileState = v as AccountState?
                val launcher = fragment.requiredProfileLauncher
                if (launcher != null) {
                    val context = fragment.requireContext()
                    val info = profileState?.let { toRequiredProfileInfo(it) }
                    val intent = Intent(context, RequiredProfileActivity::class.java)
                    intent.putExtra("EXTRA_INFO", info)
                    launcher.launch(intent)
                }
                return Unit
            }
            17 -> {
                val requirements = v as IdentityRequirements?
                val launcher = fragment.identityLauncher
                if (launcher != null) {
                    // When confirmation is required, the confirm-identity screen opens. Otherwise,
                    // including for a null v, the CPF screen opens, with skipping allowed only
                    // when the requirements say so (null gives false).
                    val intent = if (requirements != null && requirements.isConfirmationRequired) {
                        createConfirmIdentityIntent(fragment.requireContext(), requirements)
                    } else {
                        val context = fragment.requireContext()
                        val skipAvailable = requirements?.isSkipAvailable ?: false
                        Intent(context, CPFActivity::class.java).apply {
                            putExtra("extraSkipAvailable", skipAvailable)
                        }
                    }
                    launcher.launch(intent)
                }
                return Unit
            }
            18 -> {
                // A null state reaches the else branch and throws NoWhenBranchMatchedException, so
                // this source must not deliver null.
                when (v as ActionPanelState?) {
                    ActionPanelState.SHOW -> {
                        // SHOW does nothing while the panel mode is HiddenPanelMode.
                        if (fragment.viewModel().panelMode.value != HiddenPanelMode) {
                            fragment.binding.actionPanel.animate().cancel()
                            // A hidden panel is first placed 256dp below and made fully
                            // transparent, then made visible, so it slides up and fades in; an
                            // already visible panel animates from where it stands.
                            if (fragment.binding.actionPanel.visibility != 0) {
                                val context = fragment.requireContext()
                                fragment.binding.actionPanel.translationY = dpToPx(256, context).toFloat()
                                fragment.binding.actionPanel.alpha = 0.0f
                                fragment.binding.actionPanel.visibility = 0
                            }
                            // The slide starts after 500 ms and lasts 250 ms; the cancel above
                            // stops any earlier run, so this animation starts from the panel's
                            // current values.
                            fragment.binding.actionPanel.animate().translationY(0.0f)
                                .alpha(1.0f).setDuration(250L).setStartDelay(500L).start()
                        }
                    }
                    // ERROR and CANCEL take the panel down through the helpers defined below this
                    // class.
                    ActionPanelState.ERROR -> fragment.showActionPanelError()
                    ActionPanelState.CANCEL -> fragment.binding.actionPanel.hide()
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            19 -> {
                val link = v as String
                val context = fragment.requireContext()
                val prefix = fragment.settings().deeplinkPrefix()
                // Logging, parsing and starting all run inside runCatching, so a failure such as
                // no activity for the intent is reported with the context as source instead of
                // being thrown.
                runCatching {
                    logEvent(context, "Deeplink", "String: " + resolveDeeplink(link, prefix))
                    val uri = Uri.parse(resolveDeeplink(link, prefix))
                    context.startActivity(Intent("android.intent.action.VIEW", uri))
                }.onFailure {
                    reportError(context, it)
                }
                return Unit
            }
            20 -> {
                val isActive = v as Boolean
                val container = fragment.binding.bottomContainer
                val context = fragment.requireContext()
                // The 16dp margin is used only when v is false and the NEW_DESIGN_ORDER_SCREEN
                // parameter is true (default false); every other case uses 4dp, converted by
                // dpToPx.
                val marginDp = if (!isActive && fragment.getBooleanSystemParameterUseCase.get("NEW_DESIGN_ORDER_SCREEN", false)) 16 else 4
                setBottomMargin(container, dpToPx(marginDp, context))
                return Unit
            }
            21 -> {
                // A null event, or any other event type, throws NoWhenBranchMatchedException.
                when (val event = v as NavigationEvent?) {
                    is OpenWebEvent -> {
                        val request = event.request
                        // A request equal to one built from an empty string opens nothing.
                        if (request != WebViewRequest("")) {
                            val context = fragment.requireContext()
                            fragment.startActivity(
                                CommonUtils.createWebViewIntent(
                                    context,
                                    request
                                )
                            )
                        }
                    }
                    is OpenAddressSearchEvent -> {
                        val context = fragment.requireContext()
                        val intent = Intent(context, AddressSearchActivity::class.java)
                            .putExtras(fragment.addressSearch().extras())
                        fragment.addressSearchLauncher.launch(intent)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            22 -> {
                val deeplink = v as String
                // Unlike index 19, this path does not log the link; failures from requireContext,
                // parsing or the start are reported with the fragment as source.
                runCatching {
                    val context = fragment.requireContext()
                    openDeeplink(
                        context,
                        deeplink,
                        fragment.settings().deeplinkPrefix()
                    )
                }.onFailure {
                    reportError(fragment, it)
                }
                return Unit
            }
            23 -> {
                // Navigation runs only when order preparation is enabled; navigate throws when the
                // action cannot be reached from the current destination, and runCatching reports
                // that.
                if (fragment.viewModel().orderSettings.isPreparationEnabled()) {
                    runCatching {
                        NavHostFragment.findNavController(fragment).navigate(
                            R.id.action_to_preparation_order,
                            null, null
                        )
                    }.onFailure {
                        reportError(fragment, it)
                    }
                }
                return Unit
            }
            24 -> fragment.launch(block = OrderPanelTask(fragment, null, 4))
            25 -> fragment.launch(block = OrderPanelTask(fragment, null, 5))
            26 -> {
                // Taps are ignored while the tariff button is disabled (its shimmer shows). The tariff
                // choice opens; the settings decide which payment flow runs, and a missing
                // flow or session does nothing.
                if (fragment.binding.bTariff.isEnabled) {
                    // launch returns without waiting, so the payment step below does not wait for
                    // the tariff choice to finish.
                    fragment.lifecycleScope.launch { fragment.chooseTariff() }
                    if (usesPaymentSheet(fragment.settings())) {
                        val flow = fragment.paymentSheetFlow
                        if (flow != null) {
                            flow.sheet.present(flow.config)
                        }
                    } else {
                        val flow = fragment.paymentFlow
                        if (flow != null) {
                            flow.session?.start(flow.params)
                        }
                    }
                }
                return Unit
            }
            27 -> {
                fragment.launch(block = OrderPanelTask(fragment, null, 0))
                return Unit
            }
            28 -> {
                fragment.launch(block = OrderPanelTask(fragment, null, 1))
                return Unit
            }
            else -> {
                // The fallback covers every other index, including 29 from the card-status branch.
                // v must be a snackbar builder, which gets the meeting-point-empty message and
                // duration 0.
                with(v as SnackDatasetBuilder) {
                    message = fragment.stringProvider().getString(R.string.meeting_point_empty)
                    duration = 0
                }
                return Unit
            }
        }
        return Unit
    }
}

/**
 * the tariff button's choice. The draft's tariffs stand as the order of the choice's store
 * (TariffsViewModel2), whose createTariffSelection opens the tariffs panel of the draft's group; the tariffs picked
 * there go onto that order (applyTariffs) and from it onto the draft, which prices them again (OrderViewModel3.attach).
 */
private suspend fun OrderPanelFragment.chooseTariff() {
    // Without an order flow, nothing opens and the store is left as it was.
    val flow = orderViewModel.orderFlow ?: return
    val groups = flow.tariffGroupRepository
    // The draft's tariffs become a list of their class ids; a null tariff list gives an empty one.
    val ids = flow.currentDraft().tariffs.orEmpty().mapTo(ArrayList()) { it.classId }
    // The store's trip is set before the panel is created, with order id 0 when the draft has
    // none.
    tariffSelection.orderStore.trip.value = OrderStatus(orderId = flow.currentDraft().orderId ?: 0L, tariffs = ids)
    val picked = object : TariffResultStates() {
        // Each update keeps the base behaviour through super, then copies the choice in a
        // coroutine on the fragment's lifecycle scope.
        override fun update(items: List<DetailsItem>) {
            super.update(items)
            lifecycleScope.launch {
                // Only TaxiTariff items are applied to the store; other detail items are dropped.
                tariffSelection.applyTariffs(items.filterIsInstance<TaxiTariff>(), null)
                // If the store has no current order, or its tariffs are null, the draft is left
                // unchanged.
                val chosen = tariffSelection.getCurrentOrder()?.tariffs ?: return@launch
                // The chosen tariffs are matched against all tariffs in the group repository, and
                // the result is applied to the draft flow.
                flow.applyTariffs(groups.selectItems(groups.allTariffs, chosen), null)
            }
        }
    }
    // The group is looked up from the first tariff id, which is null when the draft has none;
    // nothing is shown when createTariffSelection returns null.
    tariffSelection.createTariffSelection(groups.findGroupByItemId(ids.firstOrNull()), picked)?.show(childFragmentManager, "FRAGMENT_DIALOG_TAG")
}

// more of the panel's names (inferred). 6 opens its link through the
// panel's deep-link entry; 11's route progress is the destination point's remaining-trip info and
// its details flag the price info; the Google Pay command goes to the injected checker, with the
// command's fields in the places the service screen passes its own.
private fun OrderPanelFragment.openUrl(mode: String, uri: Uri?, condition: () -> Any?, delay: Long) =
    handleDeepLink(mode, uri, condition, delay)
private val FragmentOrderPanelBinding.routePoint get() = rpvTo
private fun com.priravik.feature.widget.RoutePointView.setRouteProgress(value: Int, fraction: Float) =
    setRemainingTripInfo(value, fraction)
private fun com.priravik.feature.widget.PriceTextAccentButton.setDetailsVisible(visible: Boolean) =
    setPriceInfoEnabled(visible)
/**
 * The checker used for payment tasks is the fragment's locationProvider property.
 */
private val OrderPanelFragment.googlePayManager get() = locationProvider
/**
 * The total price is passed first and the currency code second, in that order.
 */
private fun GooglePayChecker.createPaymentTask(context: android.content.Context, first: String, second: String) =
    loadPaymentData(context, first, second)
// A failed deep link is logged, as the panel's other deep-link paths do (OrderPanelAction.deepLink).
private fun reportError(source: Any?, error: Throwable) = AppLog.logError(source, error)
// The panel's action panel (kind 18: shown, failed, cancelled) is the franchise banner the panel slides
// in and out (hideBottomPanel resets the same view); cancelling animates it out, a failure takes it
// down at once; the content view is the binding's root (inferred).
private val FragmentOrderPanelBinding.actionPanel get() = franchiseBanner
private fun com.priravik.priravik.feature.franchise_banner.FranchiseBannerView.hide() = animateOut()
private fun OrderPanelFragment.showActionPanelError() = hideBottomPanel()
private val FragmentOrderPanelBinding.contentView get() = root
// The deep links the panel opens (kinds 19 and 22; inferred): the app's own links start with
// its link scheme; a link with no scheme of its own is taken as one of the app's. The link is logged
// as the panel's other screens log theirs (AppLog).
private fun OrderPanelFragment.settings(): DefaultSettings = buildConfiguration
private fun DefaultSettings.deeplinkPrefix(): String = getLinkScheme() + "://"
private fun resolveDeeplink(link: String, prefix: String): String =
    if (link.contains("://")) link else prefix + link.removePrefix("/")
/**
 * No logging happens on this path; a parse or start failure propagates to the caller's
 * runCatching.
 */
private fun openDeeplink(context: android.content.Context, link: String, prefix: String) =
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(resolveDeeplink(link, prefix))))
private fun logEvent(context: android.content.Context, tag: String, message: String) = AppLog.log(context, tag, message)

// Kind 20's bottom container is the row of the new design's action buttons under the panel.
private val FragmentOrderPanelBinding.bottomContainer get() = newActionButtonsContainer
private fun setBottomMargin(view: android.view.View, margin: Int) {
    // A view whose layout params carry no margins is left unchanged.
    val params = view.layoutParams as? android.view.ViewGroup.MarginLayoutParams ?: return
    params.bottomMargin = margin
    // Assigning the params back makes the view request a new layout, which changing the field
    // alone would not do.
    view.layoutParams = params
}
// Kind 17's confirm-identity screen, as the service screen opens it (IdentityIntents).
private fun createConfirmIdentityIntent(context: android.content.Context, requirements: IdentityRequirements) =
    IdentityIntents.confirmIdentity(context, requirements)
// Kind 21's address search for a delivery destination: its extras are the quick addresses view
// model's (the view model this observer hears), its result comes back through the panel's offer
// launcher (ResultLauncherLambda 6 takes the "address" as a route point).
private fun OrderPanelFragment.addressSearch() = offerViewModel
private fun QuickAddressesViewModel.extras() = buildAddressExtras()
private val OrderPanelFragment.addressSearchLauncher get() = offerResultLauncher
