package unnamed

/**
 * Store typed to ProblemDetails. All behaviour comes from BaseStore.
 */
class ProblemDetailsStore : BaseStore<ProblemDetails>()
