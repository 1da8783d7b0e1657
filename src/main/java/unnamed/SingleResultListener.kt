package unnamed

/** Receiver of a single asynchronous result: the subscription handle first, then one success or error. */
interface SingleResultListener {
    fun onSubscribe(handle: SubscriptionHandle)

    fun onSuccess(value: Any?)

    fun onError(error: Throwable)
}
