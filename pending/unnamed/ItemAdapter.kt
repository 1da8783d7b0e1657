package unnamed

/**
 * Has no body. All behaviour is inherited from yg8 with TimeoutProvider as its type argument.
 */
class ItemAdapter : yg8<TimeoutProvider>()
