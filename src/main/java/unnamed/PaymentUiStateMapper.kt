/*
 * Maps a check result to the UI state shown for it. The mapper reads the current order draft, the
 * payment choice, tariff groups and a cached country. toUiState is the entry point: kinds it does
 * not list fall back to DefaultState, while the payment and Google Pay branches can return null.
 * The draft is read afresh on each call, and some states get lambdas that read it only when
 * invoked.
 */
package unnamed

import unnamed.OrderFlowViewModel as Navigator
import unnamed.OptionsCheckState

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

    suspend fun toUiState(result: CheckResult): Any? {
        if (result is RouteCheck) {
            return RouteCheckState()
        }

        if (result is ContractCheck) {
            // Only the first tariff's class id counts. With no tariffs it is null, and the group
            // lookup decides whether any contract text appears.
            val classId = currentDraft().tariffs?.firstOrNull()?.classId
            val group = profileRepository.findGroupByItemId(classId)
            return ContractState(group?.creationContractText)
        }

        if (result is GooglePayCheck) {
            return resolveGooglePayState()
        }

        if (result is PaymentCheck) {
            val pair = paymentRepository.currentPayment()
            // A pair with first == 0 gets the full payment state; any other value gives a switch
            // state. For example, (1, x) yields PaymentSwitchState returning 1, and no current
            // payment gives null.
            if (pair != null && pair.first == 0) {
                return PaymentCheckState { pair to result }
            }
            if (pair != null) {
                return PaymentSwitchState { pair.first }
            }
            return null
        }

        if (result is PartnerPaymentCheck) {
            val pair = paymentRepository.currentPayment()
            // Mirrors the payment branch with 1 as the matching value. A non-matching pair whose
            // option type is "marketplace" gets MarketplaceState instead of a switch.
            if (pair != null && pair.first == 1) {
                return PartnerPaymentState { pair to result }
            }
            if (pair != null) {
                val option = pair.second
                if (option?.type == "marketplace") {
                    return MarketplaceState(pair.first)
                }
                return PaymentSwitchState { pair.first }
            }
            return null
        }

        return when (result) {
            is SelectedPaymentCheck -> SelectedPaymentState(paymentRepository.selectedPaymentId())
            is PhoneCheck -> PhoneState { currentDraft().userPhoneNumber }
            is DestinationCheck -> DestinationState()
            is CardCheck -> CardState { currentDraft().paymentInfo?.card }
            is ClientHintCheck -> {
                // Skips tariffs whose hint is null, empty or whitespace and takes the first real
                // one; with none, the hint is null.
                val hint = currentDraft().tariffs
                    ?.firstOrNull { it.clientHint?.isNotBlank() == true }
                    ?.clientHint
                ClientHintState(hint)
            }
            is ItemsCheck -> {
                ItemsState(
                    paymentRepository.orderStateStore.items().map { it.toUiItem() }
                )
            }
            is SimpleItemCheck -> {
                // Only the first simple item is used; an empty list gives null text.
                val voucher = paymentRepository.simpleItems().firstOrNull()
                SimpleItemState(voucher?.text)
            }
            is VoucherCheck -> {
                VoucherState { currentDraft().promoVoucher }
            }
            is CommentCheck -> CommentState()
            is TimeCheck -> TimeState
            is OptionsCheck -> OptionsCheckState
            is PassengerCheck -> PassengerState
            else -> DefaultState()
        }
    }

    private suspend fun resolveGooglePayState(): Any? {
        // The load runs before the payment type is checked, so it happens even when the result
        // ends up null.
        val nx = googlePayRepository.loadItems(false)
        // Any result other than Success leaves country null; the state is still built, with a null
        // token and appId.
        val country = (nx as? Success)?.value as ProfileRegion?
        val type = currentDraft().paymentInfo?.type ?: "Cash"
        // The comparison ignores case, so "googlepay" also matches.
        if (type.equals("GooglePay", ignoreCase = true)) {
            return GooglePayState(
                phNumber = type,
                token = country?.token,
                appId = country?.appId
            )
        }
        return null
    }

}

/*
 * toUiState's reads, joined to what the build holds: the phone row's number is the draft's other phone
 * (OrderFlowViewModel.setPhone sets it), the items are the draft's services as option items, the Google Pay country the
 * region CachedRepository loads. Written plainly (no line gives them): the current payment is the card row's
 * mode with the draft's method, the selected id that method's, the simple items the selected services, the card the
 * method's first, the voucher the draft's "promoVoucher" extra.
 */
private val OrderData.userPhoneNumber get() = anotherPhone
private val OrderData.promoVoucher get() = extras["promoVoucher"]
private val PaymentMethod.card get() = cards.firstOrNull()
private fun OrderStateStore.items() = state.value.services.orEmpty()
private fun VisibilityHolder.toUiItem() = toOptionItem()
private fun Navigator.currentPayment(): Pair<Int, PaymentMethodModel?>? = store.current.let { d -> d.paymentInfo?.let { d.cardsMode to it } }
private fun Navigator.selectedPaymentId() = store.current.paymentInfo?.id
private fun Navigator.simpleItems() = selectedServices()
