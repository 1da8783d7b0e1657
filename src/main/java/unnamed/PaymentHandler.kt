package unnamed

/**
 * The payment-methods handler AppComponent.paymentHandler provides (DependencyProvider 3; ScreenViewModelFactory 13
 * hands it to DriverChatViewModel, which reads none of its members). MainScreenViewModel's members of it
 * (SuspendActionLambda: refresh, paymentMethods, clear) are its owner's to add.
 */
class PaymentHandler
