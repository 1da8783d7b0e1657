package unnamed

/**
 * Store of AuthResult state; all behaviour comes from BaseStore.
 */
internal class StateViewModelFactory : BaseStore<AuthResult>()
