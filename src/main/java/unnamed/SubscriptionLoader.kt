package unnamed

/** Listens to the order draft's route point changes (OrderFlowViewModel.listeners). */
interface SubscriptionLoader
