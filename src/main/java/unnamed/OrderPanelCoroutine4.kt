/*
 * Suspendable click handlers for an order panel fragment, one per mode, each finishing without
 * suspending. create and invoke build a fresh instance with the same fragment and mode, and
 * invokeSuspend then performs the action: opening details, choosing payment, starting a joint-trip
 * screen or showing a time picker. The payment actions require authorization and otherwise show an
 * authorization panel instead.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.priravik.feature.widget.CustomProgressBar
import com.priravik.priravik.feature.joint_trip.JointTripActivity
import com.priravik.priravik.feature.order.OrderPanelFragment
import com.priravik.priravik.ui.fragments.BaseBottomSheetDialogFragment
import com.priravik.priravik.ui.fragments.BaseDialogFragment
import java.util.Date
import unnamed.CollectionsBuilder
import unnamed.OrderPanelListener2

/** The completion these handlers take and create, as SuspendLambdaBase declares it. */
private typealias ContinuationRef = kotlin.coroutines.Continuation<*>

class OrderPanelCoroutine4(
    fragment: OrderPanelFragment,
    completion: ContinuationRef?,
    mode: Int,
) : SuspendLambdaBase(2, completion), (Any?, Any?) -> Any? {
    @JvmField
    val mode: Int = mode

    @JvmField
    val fragment: OrderPanelFragment = fragment

    /**
     * Modes 0 to 4 are copied as they are; any other mode becomes 5, which runs the same else
     * branch.
     */
    override fun create(value: Any?, completion: ContinuationRef): ContinuationRef {
        val mode = this.mode
        val fragment = this.fragment
        return when (mode) {
            0 -> OrderPanelCoroutine4(fragment, completion, 0)
            1 -> OrderPanelCoroutine4(fragment, completion, 1)
            2 -> OrderPanelCoroutine4(fragment, completion, 2)
            3 -> OrderPanelCoroutine4(fragment, completion, 3)
            4 -> OrderPanelCoroutine4(fragment, completion, 4)
            else -> OrderPanelCoroutine4(fragment, completion, 5)
        }
    }

    /**
     * Every call allocates a new instance and runs invokeSuspend on that copy, so this object
     * serves as a reusable factory.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val mode = this.mode
        val scope = p1 as kotlinx.coroutines.CoroutineScope?
        val completion = p2 as ContinuationRef
        return when (mode) {
            0 -> (create(scope, completion) as OrderPanelCoroutine4).invokeSuspend(Unit)
            1 -> (create(scope, completion) as OrderPanelCoroutine4).invokeSuspend(Unit)
            2 -> (create(scope, completion) as OrderPanelCoroutine4).invokeSuspend(Unit)
            3 -> (create(scope, completion) as OrderPanelCoroutine4).invokeSuspend(Unit)
            4 -> (create(scope, completion) as OrderPanelCoroutine4).invokeSuspend(Unit)
            else -> (create(scope, completion) as OrderPanelCoroutine4).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (mode) {
            // Modes 0 and 1 differ only in which view must be enabled, the button or the field,
            // before the details request is launched; a null launcher skips the launch.
            0 -> {
                ResultChecks.throwOnFailure(result)
                val fragment = this.fragment
                if (fragment.binding.detailsButton.isEnabled) {
                    fragment.detailsResultLauncher?.launch(fragment.orderViewModel().detailsRequest(fragment))
                }
                return Unit
            }
            1 -> {
                ResultChecks.throwOnFailure(result)
                val fragment = this.fragment
                if (fragment.binding.detailsField.isEnabled) {
                    fragment.detailsResultLauncher?.launch(fragment.orderViewModel().detailsRequest(fragment))
                }
                return Unit
            }
            2 -> {
                ResultChecks.throwOnFailure(result)
                val fragment = this.fragment
                // Analytics is logged on every tap, even when the button is disabled.
                fragment.analytics().logPaymentMethods()
                if (fragment.binding.paymentButton.isEnabled) {
                    // A null or false authorization value counts as unauthorized, so the
                    // authorization panel is shown with an OrderPanelAction instead of the sheet.
                    val authorized = fragment.orderViewModel().isAuthorized.value
                    if (authorized != true) {
                        fragment.showAuthorizationPanel(OrderPanelAction(fragment, 10))
                    } else {
                        val sheet: BaseBottomSheetDialogFragment =
                            fragment.orderViewModel().paymentMethodsDialog(PaymentMethodListener(fragment))
                        // The sheet is added to the child fragment manager under the tag
                        // payment_methods, the same tag mode 4 uses.
                        sheet.showFragment(fragment.childFragmentManager, "payment_methods")
                    }
                }
                return Unit
            }
            // Mode 3 opens the joint-trip activity with the order's route points and date.
            3 -> {
                ResultChecks.throwOnFailure(result)
                val fragment = this.fragment
                OrderTracker.logDriveButton(fragment.analytics())
                val context: Context = fragment.requireContext()
                val order = fragment.paymentViewModel.value
                val intentContext: Context = fragment.requireContext()
                val tripsCount = fragment.binding.jointTripView.getTripsCount()
                // Visibility 0 is View.VISIBLE, so this is true while the progress bar is shown.
                val progressVisible =
                    (fragment.binding.jointTripView.viewBinding.progress as CustomProgressBar).visibility == 0
                val routes = order.routes()
                val date: Date? = order.date()
                var showSearchResults = true
                // Search results are requested only when trips exist and loading has finished. For
                // example, 3 trips with the progress bar hidden gives true, while 0 trips or a
                // visible progress bar gives false.
                if (tripsCount <= 0 || progressVisible) {
                    showSearchResults = false
                }
                val intent = Intent(intentContext, JointTripActivity::class.java)
                // Each RoutePoint is wrapped in a RoutePointParcel so the list can be put into the
                // intent as an extra.
                val points = ArrayList<RoutePointParcel>(CollectionsBuilder.sizeOrDefault(routes, 10))
                val size = routes.size
                for (index in 0 until size) {
                    val point = routes[index]
                    points.add(RoutePointParcel(point))
                }
                intent.putExtra("extraPoints", ArrayList(points))
                intent.putExtra("extraDate", date)
                intent.putExtra("extraShowSearchResults", showSearchResults)
                // Started from the fragment's context, with no result expected back.
                context.startActivity(intent)
                return Unit
            }
            // Same flow as mode 2, but gated on the payment field and using a
            // PaymentSelectionListener.
            4 -> {
                ResultChecks.throwOnFailure(result)
                val fragment = this.fragment
                fragment.analytics().logPaymentMethods()
                if (fragment.binding.paymentField.isEnabled) {
                    val authorized = fragment.orderViewModel().isAuthorized.value
                    if (authorized != true) {
                        fragment.showAuthorizationPanel(OrderPanelAction(fragment, 11))
                    } else {
                        val sheet: BaseBottomSheetDialogFragment =
                            fragment.orderViewModel().paymentMethodsDialog(PaymentSelectionListener(fragment, 1))
                        sheet.showFragment(fragment.childFragmentManager, "payment_methods")
                    }
                }
                return Unit
            }
            else -> {
                // The remaining mode opens a time picker seeded from the current order.
                ResultChecks.throwOnFailure(result)
                fragment.analytics().logTime()
                val viewModel = fragment.orderViewModel()
                val listener = OrderPanelListener2(fragment)
                val order = viewModel.checkPaymentAvailability.current
                val checkoutInfo = viewModel.fetchCheckoutInfo
                val orderTime = order?.timeText
                // The checkout fetcher derives the start time from the order's time text. With no
                // current order, both time arguments start from null.
                val startTime: Date? = checkoutInfo.startTimeFor(orderTime)
                val shownTime = order?.timeText
                // A route without a source passes null as the uid.
                val source = viewModel.routeProvider.currentRoute().source
                val dialog: BaseDialogFragment = ActivityHelpers.createTimePicker(
                    listener,
                    null,
                    startTime,
                    shownTime,
                    source?.uid,
                    order?.timeFlags,
                    null
                )
                // Shown in the child fragment manager under the FRAGMENT_DIALOG_TAG tag.
                dialog.showFragment(fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG")
                return Unit
            }
        }
    }
}

/*
 * The panel's buttons under the names these modes use, by the click that launches each mode
 * (OrderPanelObserver: bDetails 0, bNewDetails 1, bNewPayment 2, bPayment 4, bTime/bNewTime 5).
 */
private val FragmentOrderPanelBinding.detailsButton get() = bDetails
private val FragmentOrderPanelBinding.detailsField get() = bNewDetails
private val FragmentOrderPanelBinding.paymentButton get() = bNewPayment
private val FragmentOrderPanelBinding.paymentField get() = bPayment
private val FragmentOrderPanelBinding.jointTripView get() = bSearchJointTrips

/** The joint-trips button's views (SearchJointTripsButton.viewHolder) under the names mode 3 reads: fourth is its loader (pbEndLoader). */
private val com.priravik.feature.widget.SearchJointTripsButton.viewBinding get() = viewHolder
private val UiCoordinator.progress get() = fourth

/*
 * the order view model as modes 0, 1, 2, 4 and 5 read it (fragment.orderViewModel()), over the
 * written OrderViewModel3, the draft and the signed-in session (names from these reads; inferred where said).
 */
private fun OrderPanelFragment.orderViewModel() = PanelOrderReads(this)

private class PanelOrderReads(private val fragment: OrderPanelFragment) {
    private val draft: OrderData? get() = fragment.orderViewModel.orderFlow?.currentDraft()
    private val session: SessionCity? get() {
        val component = (fragment.requireContext().applicationContext as ComponentHolder).getComponent() as AppComponent
        return SessionHolder(Session(component.userRepositoryProvider.get().signInAnswer())).city
    }

    /** The rider is signed in (OrderViewModel3.preOrderAvailable, set from the session's auth key). */
    val isAuthorized get() = fragment.orderViewModel.preOrderAvailable

    /** The order's options screen (AdditionalOptionsActivity, as ActivityHelpers builds it for a fragment), with the draft's picked options. */
    fun detailsRequest(host: androidx.fragment.app.Fragment): Intent =
        ActivityHelpers.createOptionsIntentForFragment(host, true, draft?.paymentIds()?.mapTo(ArrayList()) { it.toString() })

    /** The payment methods panel for the draft (as TripOrderPresenter builds it with no trip): its tariffs, no method preselected. */
    fun paymentMethodsDialog(listener: PaymentPanelCallback): BaseBottomSheetDialogFragment =
        com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel().also {
            it.callback = listener
            it.arguments = android.os.Bundle().apply {
                putParcelable("extraSelectedPaymentMethod", null)
                putIntegerArrayList("extraSelectedTariffs", draft?.tariffs?.mapTo(ArrayList()) { t -> t.classId } ?: ArrayList())
            }
        }

    /** The time picker's order (mode 5): the session's city, whose time zone the order time is in. */
    val checkPaymentAvailability get() = this
    val current get() = session
    /** The draft's time, read in the city's zone (the picker's start). */
    val fetchCheckoutInfo get() = this
    fun startTimeFor(timeZone: String?): Date? = draft?.date?.let { text ->
        runCatching { DateFormatHolder.format.also { f -> if (timeZone != null) f.timeZone = java.util.TimeZone.getTimeZone(timeZone) }.parse(text) }.getOrNull()
    }
    /** The route's source: the session's city (its name is the picker's city line). */
    val routeProvider get() = this
    fun currentRoute() = this
    val source get() = session?.city
}
private typealias CheckoutInfoFetcher = PanelOrderReads

/** The time picker's reads of the city: its zone; no minimum pre-order time stands in the tree (none). */
private val SessionCity.timeText get() = timeZone
private val SessionCity.timeFlags: Int? get() = null
private val LoginResponseDto.CityDto.uid get() = name

/** The sign-in the payment taps ask for when signed out (LoginIntents, as the order button asks for it): the panel's check [action] is not run. */
@Suppress("UNUSED_PARAMETER")
private fun OrderPanelFragment.showAuthorizationPanel(action: () -> Any) = startActivity(LoginIntents.create(requireActivity()))

/** The picked payment method shows on the panel's payment buttons (orderItem, OrderPanelObserver2 7). */
private class PaymentSelectionListener(private val fragment: OrderPanelFragment, private val kind: Int = 0) : PaymentPanelCallback {
    override fun onResult(method: PaymentMethodDto?) {
        if (method != null) fragment.orderViewModel.orderItem.value = method
    }
}
private typealias PaymentMethodListener = PaymentSelectionListener
