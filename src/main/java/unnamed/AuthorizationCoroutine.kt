package unnamed

/** AuthorizationFragment's name for its lifecycle collector (same shape). */
typealias AuthorizationCoroutine = AuthorizationStateCollector
