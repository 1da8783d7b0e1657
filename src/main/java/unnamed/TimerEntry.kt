package unnamed

/** A trip's timer entry, as NavigationEventHandler.handleVehicleLoaded receives it: CheckoutCoroutine's wait-time data. */
typealias TimerEntry = WaitTimeNotificationData
