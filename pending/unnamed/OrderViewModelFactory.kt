package unnamed

/**
 * Store of OrderState; all behaviour comes from BaseStore.
 */
internal class OrderViewModelFactory : BaseStore<OrderState>()
