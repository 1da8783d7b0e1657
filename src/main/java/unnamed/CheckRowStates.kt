package unnamed

// What PaymentUiStateMapper.toUiState gives for each CheckResult kind: the state of the form row
// to show. A lambda reads the order draft only when the row asks for it. PaymentUiStateMapper
// imports RouteCheckState, PaymentCheckState and OptionsCheckState under their short names
// (RouteState, PaymentState, OptionsState), which other states of the package already hold.

class RouteCheckState
class ContractState(val text: String?)
class PaymentCheckState(val selection: () -> Pair<*, CheckResult>)
class PaymentSwitchState(val type: () -> Int)
// The Google Pay row: the payment type, with the wallet's token and app id when the country gives them.
class GooglePayState(val phNumber: String, val token: String?, val appId: String?)
class PartnerPaymentState(val selection: () -> Pair<*, CheckResult>)
class MarketplaceState(val type: Int)
class SelectedPaymentState(val id: Any?)
class PhoneState(val phone: () -> String?)
class DestinationState
class CardState(val card: () -> Any?)
class ClientHintState(val hint: String?)
class ItemsState(val items: List<Any?>)
class SimpleItemState(val text: String?)
class VoucherState(val voucher: () -> Any?)
class CommentState
object TimeState
object OptionsCheckState
object PassengerState
class DefaultState
