package unnamed

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.IntentCompat
import com.priravik.priravik.feature.order.OrderPanelFragment
import kotlinx.coroutines.launch

/**
 * The order panel's activity results, by [kind] (the launcher OrderPanelFragment registers it for;
 * inferred from what each launcher opens). Only RESULT_OK counts.
 * 0 (route points: address search), 6 (offer) and 7 (route): the chosen "address" becomes route
 * point "point", a "second_address" the point after it, as AddressSelectionViewModel's result holds them.
 * 1 (bank card added): payment availability is checked again. 2 (login, OrderPanelListener2),
 * 3 (order details), 4 (time), 5 (tariff): the order is calculated again; after the sign-in the order goes on.
 */
class ResultLauncherLambda(private val fragment: OrderPanelFragment, private val kind: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        when (kind) {
            0, 6, 7 -> {
                val data = result.data ?: return
                val point = data.getIntExtra("point", 0)
                IntentCompat.getParcelableExtra(data, "address", ParcelableRouteAddress::class.java)?.let {
                    fragment.bottomSheetViewModel.updateRoutePoint(point, it.address)
                }
                IntentCompat.getParcelableExtra(data, "second_address", ParcelableRouteAddress::class.java)?.let {
                    fragment.bottomSheetViewModel.updateRoutePoint(point + 1, it.address)
                }
            }
            1 -> fragment.launch(block = OrderPanelCoroutine3(fragment, null, 4))
            // the sign-in the order button asked for goes on to the order (kind 0); the others price it again
            else -> fragment.launch(block = OrderPanelCoroutine3(fragment, null, if (kind == 2) 0 else 10))
        }
    }
}
