package unnamed

/** A running subscription (SingleResultListener.onSubscribe); dispose stops it. */
interface SubscriptionHandle {
    fun dispose()
}
