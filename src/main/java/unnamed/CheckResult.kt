package unnamed

/**
 * A check of the order form that did not pass: OrderFlowViewModel.verifyDeliveryInfo gives one for a
 * courier order whose sender (EmptyDescriptor) or first recipient (IncompleteRecipient) lacks a name
 * or phone, and PaymentUiStateMapper.toUiState maps each kind to the state its row shows.
 */
abstract class CheckResult {
    /** The wallet a wallet card's check names (ActionClickListener2 kind 5); the order form's checks name none. */
    open val walletId: String? get() = null
}

/** The courier order's first recipient has no name or no phone. */
object IncompleteRecipient : CheckResult()

// The kinds PaymentUiStateMapper.toUiState tells apart: the form row whose check did not pass.
object RouteCheck : CheckResult()
object ContractCheck : CheckResult()
object PaymentCheck : CheckResult()
object GooglePayCheck : CheckResult()
object PartnerPaymentCheck : CheckResult()
object SelectedPaymentCheck : CheckResult()
object PhoneCheck : CheckResult()
object DestinationCheck : CheckResult()
object CardCheck : CheckResult()
object ClientHintCheck : CheckResult()
object ItemsCheck : CheckResult()
object SimpleItemCheck : CheckResult()
object VoucherCheck : CheckResult()
object CommentCheck : CheckResult()
object TimeCheck : CheckResult()
object OptionsCheck : CheckResult()
object PassengerCheck : CheckResult()
