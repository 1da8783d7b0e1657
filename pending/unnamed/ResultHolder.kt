package unnamed

/**
 * No members of its own. Everything comes from BaseStore typed to TimeoutProvider.
 */
class ResultHolder : BaseStore<TimeoutProvider>()
