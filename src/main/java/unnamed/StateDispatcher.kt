package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/** A state as SuspendCaseLambda 29 hands it on: an int, as its listeners (StateListener) take it. */
typealias DispatchState = Int

/**
 * SuspendCaseLambda 29's source: keeps the last state and tells each of its [listeners] the state
 * [config]'s provider answers (else the dispatched one).
 */
class StateDispatcher(@JvmField val config: DispatcherConfig) {
    @JvmField
    var lastState: DispatchState? = null

    @JvmField
    val listeners = CopyOnWriteArrayList<StateListener>()
}

class DispatcherConfig(@JvmField val currentProvider: () -> DispatchState?)
