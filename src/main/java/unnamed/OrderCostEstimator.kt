package unnamed

/** SP id 172: OrderSubmitter (168) takes it lazily and reads no member of it. */
class OrderCostEstimator(costState: LocationSource)
