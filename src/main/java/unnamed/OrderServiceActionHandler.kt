/*
 * Turns screen callbacks for the order service fragment into concrete UI work. Each
 * OrderServiceActionHandler is built from a fragment and an integer action id, and invoke switches
 * on that id to decide how to read its one untyped argument. Ids 0 to 22 react to events such as
 * margin changes, comments, price updates, route lists, loading flags and fullscreen toggles. Id
 * 11 also dispatches on the type of an incoming action object to show snackbars or dialogs or to
 * start flows. Ids 23 to 28 and the else branch instead fill in a snackbar or alert builder handed
 * to them, and id 11 creates handlers with ids 24 to 29 to pass as those builder callbacks.
 */
package unnamed

import unnamed.TextFormatter
import unnamed.OrderStateStoreImpl
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.pyaterochka.client.R
import com.priravik.priravik.feature.address_search.AddressSearchActivity
import com.priravik.priravik.feature.cpf.CPFActivity
import com.priravik.priravik.feature.main.MainActivityV2
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.profile.required.RequiredProfileActivity
import kotlinx.coroutines.launch
import unnamed.ActionLambda as ActionContentBuilder
import unnamed.DialogFactory as AlertDialogs
import unnamed.OrderServiceAction as OrderServiceClickHandler
import unnamed.OrderServiceAction

/** The service screen's snackbars: BaseFragment.showSnackbar under the name these branches use. */
private fun OrderServiceFragment.postAction(build: (SnackDatasetBuilder) -> Any?) = showSnackbar { build(it) }
/**
 * Short local names for the fragment's string resources and analytics tracker, so the branches
 * below read the same way.
 */
private fun OrderServiceFragment.resources() = stringResources()
private fun OrderServiceFragment.tracker() = analytics

/**
 * One handler class covers many callbacks: actionId is fixed at construction and picks the branch,
 * and because the class is a Function1<Any?, Unit> an instance can be passed wherever a
 * one-argument callback is expected, including as a snackbar or dialog builder.
 */
class OrderServiceActionHandler(val fragment: OrderServiceFragment, val actionId: Int) :
    Function1<Any?, Unit> {
    /**
     * The meaning and required type of item depend entirely on actionId. Each branch casts item
     * straight to the type it expects, so a caller that passes the wrong type for an id gets a
     * ClassCastException at the cast.
     */
    override fun invoke(item: Any?) {
        // Ids with no matching branch fall through to the else branch at the end, which treats
        // item as an alert dialog builder; id 29 reaches it this way.
        when (actionId) {
            0 -> {
                // Applies a top margin in pixels, taken from item, to the primary view's layout
                // params; updateLayoutParams writes the changed params back to the view.
                fragment.binding.primary.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = item as Int
                }
            }
            1 -> {
                // The cast happens before the coroutine starts, so a wrong item type fails right
                // away instead of inside the launched block.
                val text = item as String
                fragment.launch {
                    fragment.viewModel().applyComment(text)
                }
            }
            2 -> {
                // Runs in a coroutine launched from the fragment. The form interactor must really
                // be an OrderFlowViewModel for the cast to succeed, and a null item is passed
                // through as a null phone.
                fragment.launch {
                    (fragment.viewModel().orderFormInteractor as OrderFlowViewModel).setOtherPhone(item as String?)
                }
            }
            3 -> {
                // Forwards the boolean item to analytics as a suggestion swipe event; nothing on
                // screen changes.
                fragment.tracker().logSuggestSwipe(item as Boolean)
            }
            4 -> {
                // Ids 4 to 7 each call changeStep with a different mix of its three arguments,
                // (true, null, false), (false, false, false), (null, false, true) and (null, true,
                // false), and each does so inside a launched coroutine.
                fragment.launch {
                    fragment.changeStep(true, null, false)
                }
            }
            5 -> {
                fragment.launch {
                    fragment.changeStep(false, false, false)
                }
            }
            6 -> {
                fragment.launch {
                    fragment.changeStep(null, false, true)
                }
            }
            7 -> {
                fragment.launch {
                    fragment.changeStep(null, true, false)
                }
            }
            8 -> {
                // The position is read outside the coroutine so the cast is checked at once, then
                // handed to backActionNoAction in the coroutine.
                val position = item as Int
                fragment.launch {
                    fragment.backActionNoAction(position)
                }
            }
            9 -> {
                // Shows a snackbar whose content TextSnackBuilder builds from the string item and
                // the fixed argument 6.
                fragment.postAction(TextSnackBuilder(item as String, 6))
            }
            10 -> {
                // Handles a new price state, which may be null. The freeze controller and the last
                // tracked suggestion are cleared first. Then the route point view gets the
                // remaining time and distance, with 0 used when no price is present.
                val priceInfo = item as PriceInfo?
                val tracker = fragment.tracker()
                fragment.viewModel().freezeController.reset()
                tracker.lastSuggestion = null
                fragment.binding.quaternary.routePointView.setRemainingTripInfo(
                    priceInfo?.remainingTime ?: 0,
                    priceInfo?.remainingDistance ?: 0.0f
                )
                // The live-data value can be null, and the check below treats null the same as
                // false, so only an explicit true counts as edit mode.
                val inEditMode = fragment.viewModel().inEditMode.value
                // The price button is enabled only outside edit mode and only when a price exists
                // and is enabled. A null priceInfo makes the condition false, so the else branch
                // at the bottom disables the button.
                if (inEditMode != true && priceInfo?.enabled == true) {
                    fragment.binding.footerPanel.priceButton.setState(0, true)
                    // Inside this branch priceInfo is already known to be non-null, so in practice
                    // only the first block runs.
                    if (priceInfo != null) {
                        val requirePriceButton = fragment.binding.footerPanel.priceButton
                        // A missing title is shown as the mdash string resource, so the button
                        // never shows an empty title.
                        var string = priceInfo.title
                        if (string == null) {
                            string = fragment.getString(R.string.mdash)
                        }
                        requirePriceButton.setPriceTitleText(string)
                        fragment.binding.footerPanel.priceButton.setPriceSubtitleText(priceInfo.subtitle)
                        // The price info affordance is enabled only when the price has at least
                        // one item, so an empty item list turns it off.
                        fragment.binding.footerPanel.priceButton.setPriceInfoEnabled(!priceInfo.items.isEmpty())
                    } else {
                        fragment.binding.footerPanel.priceButton.setPriceTitleText(fragment.getString(R.string.mdash))
                        fragment.binding.footerPanel.priceButton.setPriceSubtitleText(null)
                    }
                    val addressViewModel = fragment.addressViewModel
                    val orderRepository = addressViewModel.orderRepository
                    // hasItems is false for a null price and otherwise follows the price's own
                    // flag. It gates the recalculation path below.
                    val hasItems = priceInfo != null && priceInfo.hasItems
                    val context = fragment.requireContext()
                    // Null route points are dropped before counting. The store behind
                    // orderRepository must be an OrderStateStoreImpl for the cast to work. These
                    // points are the ones handed to loadPrice.
                    val points = (orderRepository as OrderStateStoreImpl).currentOrder().routePoints.filterNotNull()
                    // Recalculate only when a required tariff is selected and the route has at least two points
                    if (hasItems && addressViewModel.tariffs().any { it.isRequired() } &&
                        points.firstOrNull() != null && points.getOrNull(1) != null
                    ) {
                        // Rereads the route from the store and compares it with the cached
                        // lastRoutePoints, so that a recalculation starts only when something
                        // actually changed.
                        val newPoints = orderRepository.currentOrder().routePoints.filterNotNull()
                        // When the counts match, points are compared by index. For example, cached
                        // [A, B] against new [A, C] differs at index 1, so the cache is replaced
                        // and a calculation starts. When the counts differ, say 2 cached against 3
                        // new, the else branch replaces the cache directly.
                        if (addressViewModel.lastRoutePoints.size == newPoints.size) {
                            var pointsChanged = false
                            // The loop stops at the first mismatch. It updates the cached route in
                            // the same step, so the next call compares against the new points.
                            for ((index, point) in addressViewModel.lastRoutePoints.withIndex()) {
                                if (!TextFormatter.isSamePoint(point, newPoints.getOrNull(index))) {
                                    addressViewModel.lastRoutePoints = newPoints
                                    pointsChanged = true
                                    break
                                }
                            }
                            // Same route: only a change of tariff key can still trigger a new
                            // calculation. When the key equals the last one, the method returns at
                            // once and the current price and any running job are kept.
                            if (!pointsChanged) {
                                val tariffKey = orderRepository.currentOrder().tariffKey
                                if (tariffKey == addressViewModel.lastTariffKey) {
                                    return
                                }
                                // The tariff key is remembered only on this path. When the route
                                // changed, lastTariffKey is left as it was.
                                addressViewModel.lastTariffKey = tariffKey
                            }
                        } else {
                            addressViewModel.lastRoutePoints = newPoints
                        }
                        // Marks the calculation as running, then cancels any earlier price job
                        // before starting a new one, so only the latest route and tariff result
                        // gets through.
                        addressViewModel.isCalculating.value = true
                        addressViewModel.calculationJob?.cancel(null)
                        addressViewModel.calculationJob = addressViewModel.launch {
                            addressViewModel.loadPrice(points, context)
                        }
                        // Returns so the reset below does not wipe out the calculation that just
                        // started.
                        return
                    }
                    // Reached when the price has no items, no required tariff is selected or the
                    // route has fewer than two points. Any pending calculation is cancelled, the
                    // job reference is cleared and the price is reset.
                    addressViewModel.calculationJob?.cancel(null)
                    addressViewModel.calculationJob = null
                    addressViewModel.resetPrice()
                } else {
                    // No price, a disabled price or edit mode: the price button goes to state 0
                    // with the second flag false.
                    fragment.binding.footerPanel.priceButton.setState(0, false)
                }
            }
            11 -> {
                // Every incoming action is reported to the tracker before dispatch, including
                // action types that the when below ignores.
                val action = item as Any
                fragment.tracker().onAction(action)
                when (action) {
                    is ShowOrderNotice -> {
                        fragment.postAction(ActionContentBuilder(22, action, fragment))
                    }
                    is ShowErrorMessage -> {
                        // A non-empty message gets a snackbar built from the action. An empty one
                        // instead gets a handler with id 28, which fills the snackbar with the
                        // no-network message and duration 0.
                        if (action.message.length > 0) {
                            fragment.postAction(ActionContentBuilder(25, fragment, action))
                        } else {
                            fragment.postAction(OrderServiceActionHandler(fragment, 28))
                        }
                    }
                    is ConfirmAction -> {
                        val activity = fragment.activity
                        // This guard recurs before most dialogs below: with no host activity, or
                        // one that is finishing, the branch returns without showing anything.
                        if (activity == null || activity.isFinishing) {
                            return
                        }
                        AlertDialogs.create(
                                ActionDialogBuilder(
                                    0,
                                    fragment,
                                    action
                                )
                            ).show( fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG"
                        )
                    }
                    is StartPayment -> {
                        // Only the provider name "GooglePay" is handled. Any other provider does
                        // nothing here. A null merchant id or gateway is passed on as an empty
                        // string, and the resulting payment task is given to PaymentTaskResolver
                        // together with the activity.
                        if (action.providerName == "GooglePay") {
                            val googlePayManager = fragment.googlePayManager
                            PaymentTaskResolver.resolve(
                                googlePayManager.loadPaymentData(
                                    fragment.requireContext(),
                                    action.merchantId ?: "",
                                    action.gateway ?: ""
                                ), fragment.requireActivity()
                            )
                        }
                    }
                    is ShowAlertDialog -> {
                        val activity2 = fragment.activity
                        if (activity2 == null || activity2.isFinishing) {
                            return
                        }
                        AlertDialogs.create(
                                ActionContentBuilder(
                                    29,
                                    action,
                                    fragment
                                )
                            ).show( fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG"
                        )
                    }
                    is ShowWarningDialog -> {
                        val activity3 = fragment.activity
                        if (activity3 == null || activity3.isFinishing) {
                            return
                        }
                        AlertDialogs.create(
                                ActionDialogBuilder(
                                    action,
                                    fragment,
                                    1
                                )
                            ).show( fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG"
                        )
                    }
                    is SelectDeliveryData -> {
                        // Logs a notification event with a code naming the dialog before showing
                        // it. The delivery type, sender, receiver and payment-inactive branches
                        // log the same kind of event, each with its own code.
                        fragment.analyticsHolder().amplitude.track(
                            AnalyticsEvent(
                                4,
                                "wNotification",
                                mapOf("code" to "delivery_data_selection", "channel" to "LocalDialog")
                            )
                        )
                        // Unlike the dialogs above, this one goes through ColorUtils.showDialog
                        // and is not guarded by the activity-finishing check.
                        ColorUtils.showDialog(
                            fragment,
                            AlertDialogs.create(
                                ActionContentBuilder(
                                    27,
                                    action,
                                    fragment
                                )
                            ), "FRAGMENT_DIALOG_TAG"
                        )
                    }
                    is HighlightField -> {
                        // The position is converted to an Int. When the position or the point
                        // adapter is missing, nothing is highlighted.
                        val id = action.position?.toInt()
                        if (id != null) {
                            val pointAdapter = fragment.pointAdapter
                            if (pointAdapter != null) {
                                pointAdapter.highlight(id)
                            }
                        }
                    }
                    is RequireReceiverData -> {
                        val senderOrReceiver = action.senderOrReceiver
                        // Any value other than 0, including null, shows the message built with
                        // code 2. With 0, the code instead checks whether the receiver option is
                        // already selected.
                        if (senderOrReceiver == null || senderOrReceiver != 0) {
                            fragment.postAction(FragmentMessageBuilder(fragment, 2))
                        } else {
                            val orderFieldsAdapter = fragment.pointAdapter
                            val optionSelected: Boolean? = if (orderFieldsAdapter != null) {
                                // Looks only at the view holder at adapter position 0 and only
                                // when it is a receiver layout holder. A missing list, a different
                                // holder type or an unselected option all count as not selected.
                                val holder =
                                    orderFieldsAdapter.attachedList?.findViewHolderForAdapterPosition(0) as? OrderFieldsHolderReceiverLayout
                                holder != null && holder.receiverLayout.isOptionSelected()
                            } else null
                            // optionSelected is null when there is no adapter, and null also fails
                            // this test. So the message with code 1 shows both when the option is
                            // unselected and when the adapter is absent.
                            if (optionSelected != true) {
                                fragment.postAction(FragmentMessageBuilder(fragment, 1))
                            }
                        }
                    }
                    is ShowInfoMessage -> {
                        fragment.postAction(ActionDialogBuilder(action, fragment, 2))
                    }
                    is PaymentInactive -> {
                        val activity4 = fragment.activity
                        if (activity4 == null || activity4.isFinishing) {
                            return
                        }
                        fragment.analyticsHolder().amplitude.track(
                            AnalyticsEvent(
                                4,
                                "wNotification",
                                mapOf("code" to "payment_inactive", "channel" to "LocalDialog")
                            )
                        )
                        // The debt dialog text and buttons come from a handler with id 25, which
                        // fills the dialog builder.
                        AlertDialogs.create(
                                OrderServiceActionHandler(
                                    fragment,
                                    25
                                )
                            ).show( fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG"
                        )
                    }
                    is ShowHintMessage -> {
                        fragment.postAction(ActionContentBuilder(28, action, fragment))
                    }
                    is RequestTextInput -> {
                        val activity5 = fragment.activity
                        if (activity5 == null || activity5.isFinishing) {
                            return
                        }
                        EditTextDialogs.create(
                                ActionContentBuilder(23, action, fragment)
                            ).show( fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG"
                        )
                    }
                    is SelectExtraOptions -> {
                        val servicesText = action.servicesText
                        val activity6 = fragment.activity
                        // An empty services text ends the branch in the same way a missing or
                        // finishing activity does, so no empty options dialog is shown.
                        if (activity6 == null || activity6.isFinishing || servicesText.isEmpty()) {
                            return
                        }
                        // The services dialog uses a TextFormatter bound to the fragment for its
                        // result, localized title and OK and Cancel labels, the services text, and
                        // null and 0 for the arguments that are not used.
                        ServicesDialogs.newInstance(
                            TextFormatter(fragment, 1),
                            fragment.getString(R.string.ExtraOptions),
                            null,
                            null,
                            fragment.getString(R.string.Ok),
                            fragment.getString(R.string.Cancel),
                            servicesText,
                            0
                        ).show(fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG")
                    }
                    is ShowStatusMessage -> {
                        fragment.postAction(StatusSnackBuilder(action, 1))
                    }
                    is ShowDetailsMessage -> {
                        fragment.postAction(ActionContentBuilder(26, action, fragment))
                    }
                    is ManyOrders -> {
                        val activity7 = fragment.activity
                        if (activity7 == null || activity7.isFinishing) {
                            return
                        }
                        fragment.analyticsHolder().amplitude.track(
                            AnalyticsEvent(
                                4,
                                "wNotification",
                                mapOf("code" to "many_orders", "channel" to "LocalDialog")
                            )
                        )
                        // The many-orders dialog is filled by the handler with id 27, which
                        // supplies the create and do-not-create texts and buttons.
                        AlertDialogs.create(
                                OrderServiceActionHandler(
                                    fragment,
                                    27
                                )
                            ).show( fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG"
                        )
                    }
                    is CheckMeetingPoint -> {
                        val enabled = action.enabled
                        // A null or non-zero enabled value shows the empty meeting point snackbar
                        // from id 26. Only 0 uses the action's own builder.
                        if (enabled == null || enabled != 0) {
                            fragment.postAction(OrderServiceActionHandler(fragment, 26))
                        } else {
                            fragment.postAction(ActionContentBuilder(24, action, fragment))
                        }
                    }
                    is SelectDeliveryType -> {
                        fragment.analyticsHolder().amplitude.track(
                            AnalyticsEvent(
                                4,
                                "wNotification",
                                mapOf("code" to "delivery_type_selection", "channel" to "LocalDialog")
                            )
                        )
                        // The delivery type prompt is filled by id 24, and the sender prompt below
                        // uses id 29, which has no own branch and so reaches the else branch.
                        ColorUtils.showDialog(
                            fragment,
                            AlertDialogs.create(
                                OrderServiceActionHandler(
                                    fragment,
                                    24
                                )
                            ), "FRAGMENT_DIALOG_TAG"
                        )
                    }
                    is SelectSenderData -> {
                        fragment.analyticsHolder().amplitude.track(
                            AnalyticsEvent(
                                4,
                                "wNotification",
                                mapOf("code" to "sender_data_selection", "channel" to "LocalDialog")
                            )
                        )
                        ColorUtils.showDialog(
                            fragment,
                            AlertDialogs.create(
                                OrderServiceActionHandler(
                                    fragment,
                                    29
                                )
                            ), "FRAGMENT_DIALOG_TAG"
                        )
                    }
                    is SelectReceiverData -> {
                        fragment.analyticsHolder().amplitude.track(
                            AnalyticsEvent(
                                4,
                                "wNotification",
                                mapOf("code" to "receiver_data_selection", "channel" to "LocalDialog")
                            )
                        )
                        // The receiver prompt is built by FragmentMessageBuilder with code 0, the
                        // same class that the receiver data check above uses with codes 1 and 2.
                        ColorUtils.showDialog(
                            fragment,
                            AlertDialogs.create(
                                FragmentMessageBuilder(
                                    fragment,
                                    0
                                )
                            ), "FRAGMENT_DIALOG_TAG"
                        )
                    }
                    else -> {}
                }
            }
            12 -> {
                // item is a pair whose first element is a string and whose second is a Uri, and
                // either one may be null. Both go to openUri together with fallback 24 and a zero
                // long argument.
                val messagePair = item as Pair<*, *>
                fragment.openUri(
                    messagePair.component1() as String?,
                    messagePair.component2() as Uri?,
                    OpenUriFallback(24),
                    0L
                )
            }
            13 -> {
                // Without a registered result launcher, the branch returns before building
                // anything. A null account state leaves the EXTRA_INFO extra null.
                val accountState = item as AccountState?
                val requiredProfileLauncher = fragment.resultLauncher ?: return
                val context = fragment.requireContext()
                val profileInfo = if (accountState != null) AppExtensions.toRequiredProfileInfo(accountState) else null
                val intent = Intent(context, RequiredProfileActivity::class.java)
                intent.putExtra("EXTRA_INFO", profileInfo)
                requiredProfileLauncher.launch(intent)
            }
            14 -> {
                // When identity confirmation is required, the confirmation intent is used.
                // Otherwise the CPF screen opens, and skipping is allowed only when the
                // requirements exist and say so; null requirements mean no skip.
                val identityRequirements = item as IdentityRequirements?
                val requiredProfileLauncher2 = fragment.secondResultLauncher ?: return
                val intent2: Intent
                if (identityRequirements != null && identityRequirements.isConfirmationRequired) {
                    intent2 = IdentityIntents.confirmIdentity(fragment.requireContext(), identityRequirements)
                } else {
                    val requireContext2 = fragment.requireContext()
                    val booleanValue = identityRequirements?.skipAvailable == true
                    intent2 = Intent(requireContext2, CPFActivity::class.java)
                    intent2.putExtra("extraSkipAvailable", booleanValue)
                }
                requiredProfileLauncher2.launch(intent2)
            }
            15 -> {
                // Progress is hidden only when the host is a BaseActivity. The router exit runs
                // either way.
                val baseActivity = fragment.activity as? BaseActivity
                baseActivity?.hideProgress()
                fragment.router().exit(fragment)
            }
            16 -> {
                // A loaded state opens its request full screen unless the request equals
                // WebViewRequest(""). Any other state opens address search with the map view
                // model's search extras.
                when (val webViewState = item as WebViewState) {
                    is WebViewStateLoaded -> {
                        val webViewRequest = webViewState.request
                        if (webViewRequest != WebViewRequest("")) {
                            fragment.startActivity(
                                WebViewIntents.getWebViewIntentFullscreen(fragment.requireContext(), webViewRequest)
                            )
                        }
                    }
                    is WebViewStateOther -> {
                        val intent = Intent(
                            fragment.requireContext(),
                            AddressSearchActivity::class.java
                        ).putExtras(fragment.mapViewModel().searchExtras())
                        fragment.addressLauncher.launch(intent)
                    }
                }
            }
            17 -> {
                // The link is opened inside runCatching. A null url makes url!! throw, and that
                // exception, like any other thrown while opening, goes to AndroidUtils.showError
                // instead of propagating.
                val url = item as String?
                runCatching {
                    AppExtensions.openLink(
                        fragment.requireContext(),
                        url!!,
                        fragment.config().linkSettings()
                    )
                }.exceptionOrNull()?.let { tw ->
                    AndroidUtils.showError(fragment, tw)
                }
            }
            18 -> {
                // true shows the loading indicator and returns early. false hides it. When the
                // activity is not a BaseActivity, neither call happens. requireActivity throws if
                // the fragment is not attached.
                val show = item as Boolean
                val baseActivity = fragment.requireActivity() as? BaseActivity
                if (show) {
                    if (baseActivity != null) {
                        baseActivity.showLoading(null)
                    }
                    return
                }
                if (baseActivity != null) {
                    baseActivity.hideLoading()
                }
            }
            19 -> {
                val list = item as List<*>
                // The route group is shown only for a non-empty list. The adapter receives the
                // list in both cases, so an empty list also clears it.
                fragment.binding.quaternary.group.setVisibility(if (!list.isEmpty()) View.VISIBLE else View.GONE)
                fragment.routeAdapter.setItems(list)
            }
            20 -> {
                val accountState2 = item as AccountState2
                val iconView = fragment.binding.tertiary.iconView
                // The icon is visible only when the account state asks for it and the price button
                // is visible at this moment. A copy with the combined flag is bound, so the
                // incoming state object is not changed.
                val visible = accountState2.visible &&
                    fragment.binding.footerPanel.priceButton.getVisibility() == View.VISIBLE
                AndroidUtils.bindIcon(
                    iconView,
                    accountState2.copy(visible = visible),
                    OrderServiceClickHandler(fragment, 19)
                )
            }
            21 -> {
                // true switches to the expanded full screen layout and false switches back. Each
                // view change in one branch is undone in the other, except that the toolbar
                // elevation is set to 0 only on the way in.
                if (item as Boolean) {
                    val toolbarOwner = fragment.requireActivity() as? ToolbarOwner
                    if (toolbarOwner != null) {
                        toolbarOwner.setOverlayMode(true)
                        toolbarOwner.setToolbarElevation(0.0f)
                    }
                    // INVISIBLE keeps the app bar's and extra view's space in the layout, whereas
                    // the action button and container below use GONE when collapsed.
                    fragment.binding.secondary.appBarLayout.visibility = View.INVISIBLE
                    fragment.binding.extra.setVisibility(View.INVISIBLE)
                    ViewUtils.setVisible(fragment.binding.quaternary.collapsedView, false)
                    ViewUtils.setVisible(fragment.binding.quaternary.expandedView, true)
                    fragment.binding.tertiary.actionButton.setVisibility(View.VISIBLE)
                    fragment.binding.tertiary.actionContainer.setVisibility(View.VISIBLE)
                    // With the toolbar overlaid, the footer panel is pushed down by the toolbar
                    // height, converted from the dimension resource to whole pixels. The collapsed
                    // branch sets this margin back to 0.
                    ViewUtils.setTopMargin(
                        fragment.binding.footerPanel.root,
                        fragment.requireContext().getResources().getDimension(R.dimen.toolbar_height).toInt()
                    )
                    val mainActivityV2 = fragment.requireActivity() as? MainActivityV2
                    if (mainActivityV2 != null) {
                        mainActivityV2.setFullscreenMode(true, false)
                    }
                } else {
                    val toolbarOwner = fragment.requireActivity() as? ToolbarOwner
                    if (toolbarOwner != null) {
                        toolbarOwner.setOverlayMode(false)
                    }
                    fragment.binding.secondary.appBarLayout.visibility = View.VISIBLE
                    fragment.binding.extra.setVisibility(View.VISIBLE)
                    ViewUtils.setVisible(fragment.binding.quaternary.expandedView, false)
                    ViewUtils.setVisible(fragment.binding.quaternary.collapsedView, true)
                    fragment.binding.tertiary.actionButton.setVisibility(View.GONE)
                    fragment.binding.tertiary.actionContainer.setVisibility(View.GONE)
                    ViewUtils.setTopMargin(fragment.binding.footerPanel.root, 0)
                    val mainActivityV3 = fragment.requireActivity() as? MainActivityV2
                    if (mainActivityV3 != null) {
                        mainActivityV3.setFullscreenMode(false, false)
                    }
                }
            }
            22 -> {
                // The flag is inverted: true disables the enabled state and false enables it.
                fragment.enabledState.setEnabled(!(item as Boolean))
            }
            23 -> {
                // Ids 23, 26 and 28 fill a snackbar builder passed in by postAction. This one sets
                // only the program error message and leaves the duration as the builder had it.
                val snackData = item as SnackDatasetBuilder
                snackData.message = fragment.resources().getString(R.string.ProgramErrorMsg)
            }
            24 -> {
                // Fills the delivery tariff prompt. The dialog uses DefaultDialogMode, and its
                // cancel and choose buttons call OrderServiceAction handlers with ids 2 and 3.
                val alertDialogArg = item as AlertDialogBuilder2
                alertDialogArg.message(fragment.resources().getString(R.string.PleaseSelectParcelDeliveryTariff))
                val alertBuilderParams = alertDialogArg.buttons
                alertBuilderParams.mode = DefaultDialogMode
                alertBuilderParams.addNegativeButton(
                    fragment.resources().getString(R.string.Cancel),
                    OrderServiceClickHandler(fragment, 2)
                )
                alertBuilderParams.addPositiveButton(
                    fragment.resources().getString(R.string.Choose),
                    OrderServiceClickHandler(fragment, 3)
                )
            }
            25 -> {
                // Fills the accumulated debt dialog with a title and message. Choose another calls
                // handler 8 and add bank card calls handler 9.
                val alertDialogArg2 = item as AlertDialogBuilder2
                alertDialogArg2.title(fragment.resources().getString(R.string.DebtAccumulatedTitle))
                alertDialogArg2.message(fragment.resources().getString(R.string.DebtAccumulatedMessage))
                val alertBuilderParams2 = alertDialogArg2.buttons
                alertBuilderParams2.addNegativeButton(
                    fragment.resources().getString(R.string.ChooseAnother),
                    OrderServiceClickHandler(fragment, 8)
                )
                alertBuilderParams2.addPositiveButton(
                    fragment.resources().getString(R.string.add_bank_card),
                    OrderServiceClickHandler(fragment, 9)
                )
            }
            26 -> {
                // The empty meeting point message is shown with duration 0. The no-network branch
                // below uses the same duration.
                val snackData = item as SnackDatasetBuilder
                snackData.message = fragment.resources().getString(R.string.meeting_point_empty)
                snackData.duration = 0
            }
            27 -> {
                // Fills the order creation dialog. The negative slot holds Create with handler 11,
                // and the positive slot holds Not create with handler 12.
                val alertDialogArg3 = item as AlertDialogBuilder2
                alertDialogArg3.title(fragment.resources().getString(R.string.CreationOrder))
                alertDialogArg3.message(fragment.resources().getString(R.string.CreationOrderDescription))
                val alertBuilderParams3 = alertDialogArg3.buttons
                alertBuilderParams3.addNegativeButton(
                    fragment.resources().getString(R.string.Create),
                    OrderServiceClickHandler(fragment, 11)
                )
                alertBuilderParams3.addPositiveButton(
                    fragment.resources().getString(R.string.NotCreate),
                    OrderServiceClickHandler(fragment, 12)
                )
            }
            28 -> {
                val snackData = item as SnackDatasetBuilder
                snackData.message = fragment.resources().getString(R.string.NoNetworkMessage)
                snackData.duration = 0
            }
            else -> {
                // Used for any id without its own branch, id 29 included. It fills the sender data
                // prompt in DefaultDialogMode, with cancel calling handler 6 and choose calling
                // handler 7.
                val alertDialogArg4 = item as AlertDialogBuilder2
                alertDialogArg4.message(fragment.resources().getString(R.string.PleaseSelectSenderData))
                val alertBuilderParams4 = alertDialogArg4.buttons
                alertBuilderParams4.mode = DefaultDialogMode
                alertBuilderParams4.addNegativeButton(
                    fragment.resources().getString(R.string.Cancel),
                    OrderServiceClickHandler(fragment, 6)
                )
                alertBuilderParams4.addPositiveButton(
                    fragment.resources().getString(R.string.Choose),
                    OrderServiceClickHandler(fragment, 7)
                )
            }
        }
    }
}
