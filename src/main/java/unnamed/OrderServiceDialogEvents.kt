package unnamed

/*
 * The order service screen's local dialog buttons (OrderServiceAction 2, 4-9, 11, 12), named as the
 * other dialog events are: the button, then the dialog's kind (DialogEventBase). Which dialog each
 * names is inferred from the dialog that builds the button.
 */
/** "Cancel" on the parcel delivery tariff prompt, whose "Choose" is SelectMode.SELECT. */
object RefreshMode : DialogEventBase("cancel", 15)
/** The confirm-choice prompt (ActionLambda 27): "Cancel" and "Choose". */
object CancelDismiss : DialogEventBase("cancel", 14)
object CancelConfirm : DialogEventBase("select", 14)
/** The sender data prompt (OrderServiceActionHandler's last case): "Cancel" and "Choose". */
object ChangeDismiss : DialogEventBase("cancel", 25)
object ChangeConfirm : DialogEventBase("select", 25)
/** The accumulated debt prompt: another payment method, or a new bank card. */
object PaymentDeeplink : DialogEventBase("choose_another", 21)
object AddBankCardDeeplink : DialogEventBase("add_bank_card", 21)
/** The order creation prompt: "Create" and "Don't create". */
object ExtraConfirm : DialogEventBase("create", 19)
object ExtraDismiss : DialogEventBase("not_create", 19)
