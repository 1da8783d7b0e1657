package unnamed

/*
 * UiCoordinator's default mode (written from its lines, enqueue and CallbackHub's StreamObserver part): the
 * coordinator keeps the latest value, and its sink hands each value to its CallbackHub, which passes it to the
 * coordinator's listeners.
 */

/** What a sink feeds (CallbackHub over a UiCoordinator): a start, each value and the end. */
interface StreamObserver {
    fun onEmpty(item: SubscriptionHandle)

    fun onComplete()

    fun onNext(value: Any?)
}

/** One of a UiCoordinator's listeners (CallbackHub.onNext's ChangeListener): a value, then its end. */
interface StreamListener {
    fun deliver(value: Any?)

    fun complete()
}

/**
 * UiCoordinator.enqueue's sink: offer queues a value, flush hands the queued values, in order, to [observer].
 * The second and third arguments of the coordinator's call (null, 1) are read by neither.
 */
class EventSink(private val observer: StreamObserver, @Suppress("UNUSED_PARAMETER") extra: Any?, @Suppress("UNUSED_PARAMETER") kind: Int) {
    private val pending = ArrayDeque<Any?>()

    fun offer(value: Any?) {
        synchronized(pending) { pending.addLast(value) }
    }

    fun flush() {
        while (true) {
            val value = synchronized(pending) { if (pending.isEmpty()) return else pending.removeFirst() }
            observer.onNext(value)
        }
    }
}
