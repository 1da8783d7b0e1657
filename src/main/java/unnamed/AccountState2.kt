package unnamed

/** The payment account's state icon beside the service screen's price button (OrderServiceActionHandler 20): shown or not. */
data class AccountState2(val visible: Boolean = false)
