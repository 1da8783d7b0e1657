package unnamed

/** Orders refresh of PushMessageProcessor (slot 17); no first-commit class found (SP id 282). */
class FeedbackLoader(
    private val ordersRemoteSource: LocationSource,
    private val chatRemoteSource: LocationSource,
)
