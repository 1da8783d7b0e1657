/*
 * Maps a check result to the UI state shown for it. The mapper reads the current order draft, the
 * payment choice, tariff groups and a cached country. toUiState is the entry point: kinds it does
 * not list fall back to DefaultState, while the payment and Google Pay branches can return null.
 * The draft is read afresh on each call, and some states get lambdas that read it only when
 * invoked.
 */
package unnamed

import unnamed.OrderFlowViewModel as Navigator
import unnamed.RouteCheckState as RouteState
import unnamed.PaymentCheckState as PaymentState
import unnamed.OptionsCheckState as OptionsState

class PaymentUiStateMapper(
    private val orderRepository: OrderStateStore,
    private val paymentRepository: Navigator,
    private val profileRepository: TariffGroupRepository,
    private val resourceProvider: LocalizedStringResolver,
    private val googlePayRepository: CachedRepository,
) {

    /**
     * Returns the store's value at that moment; nothing is cached here.
     */
    private fun currentDraft(): OrderData {
        return orderRepository.state.value
    }

}
