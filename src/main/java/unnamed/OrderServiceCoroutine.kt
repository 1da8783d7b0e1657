/*
 * Runs one click action for the order service fragment, chosen by the mode given at construction.
 * Each branch reads the fragment's view model, binding or tracker and then either updates the
 * order or opens another screen. The actions are: set another phone, open the joint trip search,
 * open the options, show the payment methods, pick a time, or show the denied-order panel. The
 * fragment must be attached, because branches call requireContext and use its child fragment
 * manager.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.priravik.priravik.feature.joint_trip.JointTripActivity
import com.priravik.priravik.feature.order.DeniedCreateOrderPanel
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import com.priravik.priravik.feature.payments.panel.PaymentMethodsPanel
import com.priravik.priravik.ui.fragments.BaseDialogFragment
import com.priravik.feature.widget.PhoneEditText
import kotlinx.coroutines.flow.asStateFlow
import unnamed.DeniedOrderListener as OrderServiceListener
import unnamed.ServicePaymentListener as PaymentMethodListener

class OrderServiceCoroutine(
    val mode: Int,
    val fragment: OrderServiceFragment
) {

    fun run() {
        when (mode) {
            0 -> {
                // Copies the number from the phone input into the order flow; the cast throws if
                // the interactor is not an OrderFlowViewModel.
                val viewModel = fragment.viewModel
                val interPhone = fragment.binding.phoneBlock.phoneInput.editText.interPhone
                val phone = interPhone.number
                (viewModel.orderFormInteractor as OrderFlowViewModel).setAnotherPhone(phone)
            }

            1 -> {
                fragment.orderTracker.logDriveButton()
                val context = fragment.requireContext()
                // The cast throws if the route state holds anything other than a RouteViewModel.
                val routeViewModel = fragment.routeState.value as RouteViewModel
                val intentContext = fragment.requireContext()
                val tripsCount = fragment.binding.bottomPanel.searchJointTripsButton.tripsCount
                val progressVisible =
                    fragment.binding.bottomPanel.searchJointTripsButton.viewHolder.progressBar.visibility == View.VISIBLE
                val points = routeViewModel.routePoints()
                val date = routeViewModel.date()
                // Search results are shown only when trips were found and the search is finished
                val showSearchResults = tripsCount > 0 && !progressVisible
                val intent = Intent(intentContext, JointTripActivity::class.java)
                // Each route point is wrapped as a JointTripPoint and collected in an ArrayList
                // for the extra.
                intent.putExtra("extraPoints", ArrayList(points.map { JointTripPoint(it) }))
                intent.putExtra("extraDate", date)
                intent.putExtra("extraShowSearchResults", showSearchResults)
                context.startActivity(intent)
            }

            2 -> {
                // Options open only while the options button is enabled and the options launcher
                // exists; otherwise the click does nothing.
                if (fragment.binding.bottomPanel.optionsButton.isEnabled) {
                    val launcher = fragment.optionsLauncher
                    if (launcher != null) {
                        val viewModel = fragment.viewModel
                        // The current order, passed through clone, is saved under the ORDER_OBJECT
                        // key before the options screen is launched.
                        val orderData = viewModel.userStore.orderState.asStateFlow().value.clone()
                        viewModel.orderStorage.save(orderData, "ORDER_OBJECT")
                        val optionsIntent = ActivityHelpers.createOptionsIntentForFragment(
                            fragment,
                            TariffFilterFunction.needsCarrierChoice(orderData),
                            ArrayList()
                        )
                        (launcher as ActivityResultLauncher<Intent>).launch(optionsIntent)
                    }
                }
            }

            3 -> {
                fragment.orderTracker.logPay()
                // The payment click is logged even when the button is disabled. The panel opens
                // only when the tariffs state is exactly true; otherwise a dialog built with
                // action 7 is shown.
                if (fragment.binding.bottomPanel.paymentButton.isEnabled) {
                    if (fragment.viewModel.tariffsState.value == true) {
                        val viewModel = fragment.viewModel
                        val paymentMethodListener = PaymentMethodListener(fragment)

                        val orderData = viewModel.userStore.orderState.asStateFlow().value
                        val selectedPaymentMethod =
                            if (orderData.paymentInfo != null) PaymentMethodMapper.toPaymentMethod(orderData.paymentInfo!!) else null
                        val tariffs = orderData.getTariffTypeCodes()

                        val fragment2 = PaymentMethodsPanel()
                        fragment2.listener = paymentMethodListener

                        val args = Bundle()
                        args.putParcelable("extraSelectedPaymentMethod", selectedPaymentMethod)
                        args.putIntegerArrayList("extraSelectedTariffs", tariffs)
                        fragment2.arguments = args

                        fragment2.showFragment(fragment.childFragmentManager, "payment_methods")
                    } else {
                        fragment.showDialog(OrderServiceActions(fragment, 7))
                    }
                }
            }

            4 -> {
                fragment.orderTracker.logTime()
                val viewModel = fragment.viewModel
                val serviceListener = OrderServiceListener(fragment)
                val profile = viewModel.profileProvider.current

                // When there is no current profile, the date string and minutes passed to the
                // picker are null.
                val date = (viewModel.orderFormInteractor as OrderFlowViewModel).parseDate(profile?.dateString)
                val dialog: BaseDialogFragment = ActivityHelpers.createTimePicker(
                    serviceListener,
                    null,
                    date,
                    profile?.dateString,
                    viewModel.mapRepository.state().region?.value,
                    profile?.minutes,
                    null
                )
                dialog.showDialog(fragment.childFragmentManager, "FRAGMENT_DIALOG_TAG")
            }

            else -> {
                // Any mode other than 0 to 4 lands here. The tag check stops a second denied-order
                // panel from being added while one is already in the child fragment manager.
                if (fragment.childFragmentManager.findFragmentByTag("denied_create_order") == null) {
                    val viewModel = fragment.viewModel
                    val serviceListener = OrderServiceListener(fragment)
                    // The call center number is null when there is no current profile.
                    val callCenterNumber = viewModel.profileProvider.current?.callCenterNumber

                    val panel = DeniedCreateOrderPanel()
                    val args = Bundle()
                    args.putString("call_center_number", callCenterNumber)
                    panel.arguments = args
                    panel.listener = serviceListener

                    panel.showFragment(fragment.childFragmentManager, "denied_create_order")
                }
            }
        }
    }
}

/*
 * Mode 0 (the other person's phone into the order; nothing builds it): the phone block is the options footer
 * (whose input is its phone field, read as OrderServiceSuspendLambda 10 reads it), the interactor the order form's
 * (orderFormInteractor: the view model's own orderInteractor is the form events').
 */
private val FragmentOrderServiceBinding.phoneBlock get() = mainContent.optionsFooter
private val OptionsFooterBinding.phoneInput get() = this
private val OptionsFooterBinding.editText get() = phone as PhoneEditText

/*
 * The else branch (the denied-order panel, SortCallback's order tap when the region blocks ordering): the panel's
 * listener is DeniedOrderListener; the call-centre number is the signed-in user's (CredentialsStore, as the order
 * panel's CallCentreHolder reads it).
 */
private val OrderViewModel.profileProvider get() = cityRepository
private val CredentialsStore.current: User? get() = getCredentials()

/*
 * Mode 4 (the time picker, the footer's time tap through changeStep): its listener is DeniedOrderListener, whose picked
 * time goes into the service screen's order (SideEffectSuspendLambda 9); the order's time is the order flow's draft time
 * (OrderFlowViewModel.orderDate); the picker's city is the stored city's name (CredentialsStore). The stored rider holds
 * no time zone and no sign-in answer names the minimum pre-order minutes, so the picker takes its own defaults
 * (as the joint-trip search's picker, SortTripsActionHandler 1, takes its zone offset).
 */
private fun OrderFlowViewModel.parseDate(timeZoneId: String?) = orderDate(timeZoneId)
private val User.dateString: String? get() = null
private val User.minutes: Int? get() = null
private val OrderViewModel.mapRepository get() = cityRepository
private fun CredentialsStore.state() = currentState()
private val CredentialsStore.CityState.region get() = city
private val UserLocation.value get() = name

/*
 * Modes 2 (the options) and 3 (the payment methods), the footer's extra action and payment taps (OrderServiceActionHandler
 * 4 and 5 through changeStep): the options button is the footer's extra action; the options screen's launcher is the
 * fragment's optionsLauncher (the line's addressLauncher is the route launcher's name here); the order is the order
 * store's draft, kept under ORDER_OBJECT in the app's in-memory cache (ActiveOrderHolder, which the tariffs panel reads
 * it from); a draft needs the carrier choice as TariffFilterFunction 1 tells; the tariffs state is the rider's sign-in
 * (OrderViewModel.callRequired, which follows the profile; the order panel's payment tap asks the same), else
 * OrderServiceActions 7's need-auth snackbar shows.
 */
private val OrderFooterPanelBinding.optionsButton get() = extraActionButton
private val OrderViewModel.userStore get() = orderStateStore as OrderStateStoreImpl
private val OrderViewModel.orderStorage get() =
    ((context as ComponentHolder).getComponent() as AppComponent).activeOrderHolderProvider.get()
private fun ActiveOrderHolder.save(value: Any?, key: String) = logOrder(value, key)
private fun TariffFilterFunction.Companion.needsCarrierChoice(draft: OrderData?) = canChooseCarrier(draft)
private val OrderViewModel.tariffsState get() = callRequired
private fun OrderServiceFragment.showDialog(action: OrderServiceActions) = showSnackbar { action(it) }
private fun PaymentMethodMapper.toPaymentMethod(method: PaymentMethodModel) = toDto(method)
private var PaymentMethodsPanel.listener: PaymentPanelCallback?
    get() = callback
    set(value) { callback = value }

/** The payment method picked on the panel goes into the service screen's order (OrderViewModel.selectPaymentMethod). */
internal class ServicePaymentListener(private val fragment: OrderServiceFragment) : PaymentPanelCallback {
    override fun onResult(method: PaymentMethodDto?) =
        fragment.viewModel.selectPaymentMethod(method?.let { toPaymentMethodItem(PaymentMethodMapper.toModel(it)) })
}
