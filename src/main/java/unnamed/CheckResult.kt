package unnamed

/**
 * A check of the order form that did not pass: OrderFlowViewModel.verifyDeliveryInfo gives one for a
 * courier order whose sender (EmptyDescriptor) or first recipient (IncompleteRecipient) lacks a name
 * or phone, and PaymentUiStateMapper.toUiState maps each kind to the state its row shows.
 */
abstract class CheckResult

/** The courier order's first recipient has no name or no phone. */
object IncompleteRecipient : CheckResult()
