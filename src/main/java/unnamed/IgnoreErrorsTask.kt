package unnamed

/**
 * A CatchFlow handler that drops the error (EditTripActivity's order-changes flow: a failure ends
 * the collection without reaching the screen). Shaped as a suspend lambda of (collector, error):
 * [arity] and [kind] are the decompiled constructor's; [completion] is unused.
 */
class IgnoreErrorsTask(val arity: Int, val kind: Int, val completion: Any?) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(collector: Any?, error: Any?, continuation: Any?): Any? = Unit
}
