/*
 * A one-argument callback for the order service fragment, where caseIndex picks the action. Cases
 * 0 and 3 fill a dialog builder with text and two buttons wired to OrderServiceAction. Cases 1, 2,
 * 6 and else fill a snackbar builder, case 4 launches work for a string, and case 5 switches the
 * selected parcel tariff. The private extensions map dialog wording onto DialogButtons members.
 * The argument must have the type the case casts to, or a ClassCastException follows.
 */
package unnamed

import com.pyaterochka.client.R
import com.priravik.priravik.feature.order_service.OrderServiceFragment
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import unnamed.SnackDatasetBuilder
import unnamed.OrderServiceAction
import unnamed.AlertDialogBuilder2

// Case 3 fills the dialog DialogFactory builds: its buttons under the name params, added with a
// click action as negative/positive buttons.
private val AlertDialogBuilder2.params get() = buttons
// Case 0's icon slot is the buttons' layout (the service screen's stacked one, as case 24 of
// OrderServiceActionHandler sets it).
private var DialogButtons.icon by DialogButtons::mode
/**
 * Writing this through icon sets the buttons' mode to DefaultDialogMode.
 */
private val InfoIcon get() = DefaultDialogMode
/**
 * These forward to negative and positive unchanged.
 */
private fun DialogButtons.negativeButton(text: String, onClick: (() -> Any?)?) = negative(text, onClick)
private fun DialogButtons.positiveButton(text: String, onClick: (() -> Any?)?) = positive(text, onClick)

class OrderServiceActions(val fragment: OrderServiceFragment, val caseIndex: Int): Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when(caseIndex) {
            0 -> {
                (p1 as AlertDialogBuilder2).run {
                    setMessage(fragment.stringResources().getStringById(R.string.PleaseSelectReceiverData))
                    params.icon = InfoIcon
                    // Cancel runs OrderServiceAction case 0, and Choose runs case 1.
                    params.negativeButton(fragment.stringResources().getStringById(R.string.Cancel), onClick = OrderServiceAction(fragment, 0))
                    params.positiveButton(fragment.stringResources().getStringById(R.string.Choose), onClick = OrderServiceAction(fragment, 1))
                }
                Unit
            }
            1 -> (p1 as SnackDatasetBuilder).run {
                message = fragment.stringResources().getStringById(R.string.meeting_point_empty)
                // Cases 1, 2 and 6 build the same meeting-point message.
                duration = 0
            }
            2 -> (p1 as SnackDatasetBuilder).run {
                message = fragment.stringResources().getStringById(R.string.meeting_point_empty)
                duration = 0
            }
            3 -> {
                (p1 as AlertDialogBuilder2).run {
                    setTitle(fragment.stringResources().getStringById(R.string.CreateMaximWalletQst))
                    setMessage(fragment.stringResources().getStringById(R.string.CreateMaximWalletDescription))
                    // Close runs OrderServiceAction case 13, and Create runs case 14.
                    params.negativeButton(fragment.stringResources().getStringById(R.string.Close), onClick = OrderServiceAction(fragment, 13))
                    params.positiveButton(fragment.stringResources().getStringById(R.string.Create), onClick = OrderServiceAction(fragment, 14))
                }
                Unit
            }
            4 -> {
                val value = p1 as String
                // The string goes to OrderServiceLaunches case 0, run through the fragment's
                // launch.
                fragment.launch(block = OrderServiceLaunches(fragment, value, null, 0))
                Unit
            }
            5 -> {
                val tariffId = p1 as String
                val viewModel = fragment.viewModel
                // Compared before the overwrite below. With "A" selected, choosing "A" again
                // refreshes without updating prices, while choosing "B" does both.
                val sameTariff = viewModel.selectedTariffId == tariffId
                viewModel.selectedTariffId = tariffId
                val savedState = viewModel.savedState
                // A blank id clears the saved tariff. Otherwise first throws
                // NoSuchElementException when no parcel tariff has that code.
                if (!tariffId.isBlank()) {
                    val tariff = viewModel.parcelTariffs.first { it.code == tariffId }
                    savedState.put(Pair(true, tariff), "ParcelDeliveryTariff")
                } else {
                    savedState.remove("ParcelDeliveryTariff")
                }
                // This runs even when the tariff is unchanged.
                viewModel.refresh()
                if (!sameTariff) {
                    fragment.priceCalculator().update()
                }
                Unit
            }
            6 -> (p1 as SnackDatasetBuilder).run {
                message = fragment.stringResources().getStringById(R.string.meeting_point_empty)
                duration = 0
            }
            else -> (p1 as SnackDatasetBuilder).run {
                // Covers index 7 and above and any negative index: a need_auth message with a
                // button running OrderServiceSuspendActions case 1.
                message = fragment.stringResources().getStringById(R.string.need_auth)
                setButton(fragment.stringResources().getStringById(R.string.open_update_link), OrderServiceSuspendActions(fragment, null, 1))
            }
        }
    }
}

/*
 * Kind 5's names (inferred): the view model refreshes the payment cards for the new tariff, and the price
 * is the tariffs' own, loaded again for the changed order.
 */
private fun OrderViewModel.refresh() = restartRefreshJob()
/**
 * update starts loadTariffs in the fragment's lifecycleScope, so the load is cancelled with that
 * lifecycle. requireContext throws if the fragment is detached by then.
 */
private class ServicePriceCalculator(private val fragment: OrderServiceFragment) {
    fun update() {
        fragment.lifecycleScope.launch { fragment.tariffsViewModel.loadTariffs(fragment.requireContext()) }
    }
}
/**
 * A new calculator is made on each call and holds no state.
 */
private fun OrderServiceFragment.priceCalculator() = ServicePriceCalculator(this)
