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
                (viewModel.orderInteractor as OrderFlowViewModel).setAnotherPhone(phone)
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
 * (whose input is its phone field, read as OrderServiceSuspendLambda 10 reads it), the interactor the order form's.
 */
private val FragmentOrderServiceBinding.phoneBlock get() = mainContent.optionsFooter
private val OptionsFooterBinding.phoneInput get() = this
private val OptionsFooterBinding.editText get() = phone as PhoneEditText
private val OrderViewModel.orderInteractor get() = orderFormInteractor

/*
 * The else branch (the denied-order panel, SortCallback's order tap when the region blocks ordering): the panel's
 * listener is DeniedOrderListener; the call-centre number is the signed-in user's (CredentialsStore, as the order
 * panel's CallCentreHolder reads it).
 */
private val OrderViewModel.profileProvider get() = cityRepository
private val CredentialsStore.current: User? get() = getCredentials()
