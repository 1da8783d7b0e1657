package unnamed

/** SP id 173 (scoped): OrderCostEstimator (172) takes it lazily and reads no member of it. */
class OrderCostState
