/*
 * Holds a loading flag that starts false and is exposed as live data, and on construction starts
 * collecting the navigator's order flow, handing orders to updateCreateOrderFlow.
 */
package unnamed

import unnamed.OrderFlowViewModel as Navigator

class ParcelDeliveryViewModel(
    navigator: Navigator,
    val owner: GetBooleanSystemParameterUseCase
) : BaseCoroutine() {
    val loadingFlow = FlowLiveData<Boolean>().apply { value = false }
    val loadingState = IntentExtras.wrap(
        loadingFlow
    )

    init {
        CollectHelper.launchIn(
            FlowStage(
                1,
                FlowOperator(
                    navigator.orderFlow(), { updateCreateOrderFlow(it as OrderData) }, 3
                ),
                FlowLambda(this, null)
            ),
            this
        )
    }

    private fun updateCreateOrderFlow(order: OrderData) {
    }
}

/** The order draft's flow, under the name the view model reads it by. */
private fun Navigator.orderFlow() = draftFlow()
