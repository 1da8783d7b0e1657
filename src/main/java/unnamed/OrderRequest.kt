package unnamed

/** The body of an order request (OrderData.toRequest, OrderStatus.buildRequest): its named fields. */
class OrderRequest(val params: Map<String, Any?>?)
