package unnamed

/**
 * The trip screen's state of one shown order, as OrderStateUpdater posts it on
 * OrderViewModel2.orderState: the order and the one it replaces, and the flags and values the
 * screen's panels read from the settings, the user and the driver.
 */
data class OrderState(
    val orderStatus: OrderStatus,
    val tripStatus: OrderStatus,
    val orderHasDispatch: Boolean,
    val orderHasAdvancedTime: Boolean,
    val phoneRequestTime: String,
    val notifyDriverExpired: Boolean,
    val notifyStatePhone: Boolean,
    val orderNotAssigned: Boolean,
    val isWithWarningPhoneNumber: Boolean,
    val distanceDriver: Double?,
    val shouldHideCancelButton: Boolean,
)
