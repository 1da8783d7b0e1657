package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import android.content.Intent
import androidx.core.content.IntentCompat
import com.priravik.priravik.feature.tariffs.extended_car_tariffs.ExtendedCarTariffsActivity
import com.priravik.priravik.feature.order.OrderPanelFragment
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

/**
 * The order panel's activity results, by [kind] (the launcher OrderPanelFragment registers it for;
 * inferred from what each launcher opens). Only RESULT_OK counts.
 * 0 (route points: address search), 6 (offer) and 7 (route): the chosen "address" becomes route
 * point "point" (0 when both fields answer, not single_address_selection), a "second_address" point 1, as
 * AddressSelectionViewModel's result holds them.
 * 1 (bank card added): payment availability is checked again. 3 (order details): the options screen's choice goes onto the
 * draft. 2 (login, OrderPanelListener2), 4 (time): the order is calculated again; after the sign-in the order goes on. 5 (extended tariffs): the
 * picked tariffs go onto the draft.
 */
class ResultLauncherLambda(private val fragment: OrderPanelFragment, private val kind: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        when (kind) {
            0, 6, 7 -> {
                val data = result.data ?: return
                val point = if (data.getBooleanExtra("single_address_selection", true)) data.getIntExtra("point", 0) else 0
                val address = IntentCompat.getParcelableExtra(data, "address", ParcelableRouteAddress::class.java)?.address
                val second = IntentCompat.getParcelableExtra(data, "second_address", ParcelableRouteAddress::class.java)?.address
                // OrderPanelCoroutine puts them there (a point past the pick-up is new, at its index; the second one is point 1)
                fragment.lifecycleScope.launch {
                    OrderPanelCoroutine(address, point != 0, point, ArrayList(fragment.bottomSheetViewModel.draft().routes()), fragment, second, null).invokeSuspend()
                }
                // An intercity route (AddressSelectionViewModel's "extended_tariff_selection", RouteOptionsResolver.isIntercityRoute)
                // asks for the extended car tariff choice (no other reader stands): its answer comes to kind 5.
                if (data.hasExtra("extended_tariff_selection")) fragment.tariffResultLauncher?.launch(Intent(fragment.requireContext(), ExtendedCarTariffsActivity::class.java))
            }
            // The extended car tariffs picked (ExtendedCarTariffsActions 4, "selectedTariffs") become the draft's tariffs, which prices them.
            5 -> fragment.orderViewModel.orderFlow?.let { flow ->
                val ids = result.data?.getIntegerArrayListExtra("selectedTariffs")?.takeIf { it.isNotEmpty() } ?: return
                flow.applyTariffs(flow.tariffGroupRepository.selectItems(flow.tariffGroupRepository.allTariffs, ids), null)
            }
            1 -> fragment.launch(block = OrderPanelCoroutine3(fragment, null, 4))
            // The options screen's choice (its onPause, in the app's ActiveOrderHolder) goes onto the draft as
            // OrderViewModel.restoreSavedOptions puts it onto the service screen's; the draft's new options price it again.
            3 -> fragment.orderViewModel.orderFlow?.let { flow ->
                val saved = (fragment.generatedComponent() as FragmentComponentImpl).appComponent.activeOrderHolderProvider.get()
                if (saved.get("NEED_READ_OPTIONS") != true) return
                saved.remove("NEED_READ_OPTIONS")
                (saved.get("OPTIONS") as List<*>?)?.let(flow::setOptions)
                flow.setComment(saved.get("COMMENT") as String?)
                flow.setOtherPhone(saved.get("OTHER_PHONE") as String?)
            }
            // the sign-in the order button asked for goes on to the order (kind 0); the others price it again
            else -> fragment.launch(block = OrderPanelCoroutine3(fragment, null, if (kind == 2) 0 else 10))
        }
    }
}
