package unnamed

/** SwitchingProvider id 350. No caller reads a member of it. */
class OrderCenterListener(orderCoordinator: Any?)
