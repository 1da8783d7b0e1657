/*
 * PaymentUiStateMapper.toUiState and resolveGooglePayState, moved verbatim (DECISION 2, 01:20 methods rule): nothing
 * calls toUiState (SP 390 builds the mapper into AppComponent.provider390, which nothing reads), and its reads
 * (currentPayment, selectedPaymentId, orderStateStore.items, simpleItems, userPhoneNumber, paymentInfo.card,
 * promoVoucher, Country.token/appId) stand nowhere.
 */
package unnamed

class PaymentUiStateMapperLeftOut {
    suspend fun toUiState(result: CheckResult): Any? {
        if (result is RouteCheck) {
            return RouteState()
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
                return PaymentState { pair to result }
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
            is OptionsCheck -> OptionsState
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
        val country = (nx as? Success)?.value as Country?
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
