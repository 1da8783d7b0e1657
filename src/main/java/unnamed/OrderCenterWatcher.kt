package unnamed

/** Watches the order coordinator for the trip screen (SP id 310); no first-commit class found. */
class OrderCenterWatcher(private val orderCoordinator: OrderFlowViewModel)
