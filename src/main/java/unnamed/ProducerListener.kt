package unnamed

import kotlinx.coroutines.channels.ProducerScope

/** SuspendCaseLambda 0's listener (kind 2): the one its [producer]'s registry holds while the flow runs. */
class ProducerListener(@JvmField val producer: ProducerScope<*>, @JvmField val kind: Int) {
    /** TripSuspendTask 25: the registry's new [list] goes to the flow this listener feeds. */
    @Suppress("UNCHECKED_CAST")
    fun onListChanged(list: List<*>) {
        (producer as ProducerScope<Any?>).trySend(list)
    }
}

/**
 * SuspendCaseLambda 0's steps on the main thread: 19 registers [listener] with [registry], 20
 * unregisters it once the flow ends.
 */
class RegistrationLambda(
    private val registry: ListenerRegistry,
    private val listener: ProducerListener,
    private val completion: Any?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        if (kind == 19) registry.register(listener) else registry.unregister(listener)
        return Unit
    }
}
