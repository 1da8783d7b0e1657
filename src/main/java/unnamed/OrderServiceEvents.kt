package unnamed

import android.content.Context

/*
 * The service screen's dialog events (PaymentViewModel.dialogEvent, dispatched by OrderServiceActionHandler 11).
 * Those whose snackbar and dialog cases (ActionLambda 22-29) cast to the order panel's commands are those
 * commands under the service screen's names; the rest are the service screen's own, with the fields it reads.
 */
typealias ShowOrderNotice = RunActionCommand
typealias ShowErrorMessage = TextCommand
typealias ConfirmAction = AlertCommand
typealias SelectDeliveryData = ConfirmCommand
typealias ShowHintMessage = ScheduledCommand
typealias RequestTextInput = EditTextCommand
typealias ShowDetailsMessage = IntentCommand
typealias CheckMeetingPoint = CardStatusCommand
typealias PaymentInactive = PaymentInactiveCommand
typealias ManyOrders = ManyOrdersCommand
typealias SelectExtraOptions = ServicesCommand

/** ActionLambda 29's choice dialog: a ConfirmCommand that only asks to choose. */
class ShowAlertDialog(text: (Context) -> CharSequence?) : ConfirmCommand(text)

/** A payment to start with the named provider (only "GooglePay" is handled). */
class StartPayment(
    @JvmField val providerName: String?,
    @JvmField val merchantId: String?,
    @JvmField val gateway: String?,
)

/** A warning shown as a dialog (ActionDialogBuilder 1). */
class ShowWarningDialog(@JvmField val text: String?)

/** An info message shown as a snackbar (ActionDialogBuilder 2). */
class ShowInfoMessage(@JvmField val text: String?)

/** A status message shown as a snackbar (StatusSnackBuilder). */
class ShowStatusMessage(@JvmField val text: String?)

/** The route field at position to highlight. */
class HighlightField(@JvmField val position: Long?)

/** Receiver data is required; senderOrReceiver 0 checks the receiver field first. */
class RequireReceiverData(@JvmField val senderOrReceiver: Int?)

object SelectDeliveryType
object SelectSenderData
object SelectReceiverData

/** The error text of a ShowErrorMessage. */
val TextCommand.message: String get() = text

/** The services of a SelectExtraOptions. */
val ServicesCommand.servicesText: List<Any?> get() = services

/** The meeting-point state of a CheckMeetingPoint. */
val CardStatusCommand.enabled: Int? get() = status

/** The dialogs' button layout on the service screen: stacked, as ActionLambda's dialogs. */
val DefaultDialogMode: ButtonsLayout = GridLayout

var DialogButtons.mode: ButtonsLayout
    get() = specLayout
    set(value) {
        specLayout = value
    }
