/*
 * Reacts to two kinds of data for the order view model: a time value runs alert and payment checks
 * and then sets tariff visibility, and an order draft starts a trip loader on the main dispatcher.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import android.content.Context

class ContextLaunchCoroutine(
    val viewModel: OrderViewModel3,
    val context: Context
) {

    suspend fun onTimeValue(data: TimeValue) {
        viewModel.showOrderAlertIfNeeded(context)
        viewModel.checkPaymentAvailability(context)
        viewModel.tariffsVisible.value = data.descriptor.tariffsVisible
    }

    suspend fun onOrderDraft(data: OrderData) {
        CoroutineLauncher.runCoroutine(
            Dispatchers.Main,
            CoroutineTripLoader(viewModel, context, data)
        )
    }
}
