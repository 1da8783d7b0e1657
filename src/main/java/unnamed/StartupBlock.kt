package unnamed

import kotlin.coroutines.Continuation

/**
 * CallSyncCoordinator's startup body (kind 6, 29 or 3, one per constructor), run inside its branch
 * context: it forces the four lazy repositories in order, as LazyServiceGroup's execute does with
 * its own (the three kinds' bodies stand nowhere; the twin's branches are alike).
 */
class StartupBlock(
    private val coordinator: CallSyncCoordinator,
    completion: Continuation<*>?,
    private val kind: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        coordinator.lazyFirst.value
        coordinator.lazySecond.value
        coordinator.lazyThird.value
        coordinator.lazyFourth.value
        return Unit
    }
}
