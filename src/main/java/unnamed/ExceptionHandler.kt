package unnamed

/** The coroutine error handler bound to an owner, as AuthSessionRunner names it. */
typealias ExceptionHandler = ErrorHandler
