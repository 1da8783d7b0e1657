package unnamed

/**
 * A BaseStore for AuthResult. All behaviour comes from BaseStore.
 */
class TrackerDataStore : BaseStore<AuthResult>()
