package unnamed

/**
 * Store for RequestState values; all behaviour comes from BaseStore.
 */
class RequestStateStore : BaseStore<RequestState>()
