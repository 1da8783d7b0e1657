package unnamed

/**
 * BaseStore holding an AuthResult; adds no behavior of its own.
 */
class DataHolder : BaseStore<AuthResult>()
