package unnamed

/**
 * MultiCaseContinuation 3's per-user step (SuspendingTaskRunner variant 2, SP 253): each signed-in
 * user value the user flow gives builds the runner's second dependency (the driver info loader) if
 * it is not built yet, as variant 0 hands each profile to its session work.
 */
class StateLambdas(private val collector: SuspendingTaskRunner, private val completion: Any?, private val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(user: Any?, continuation: Any?): Any? {
        if (user != null) collector.secondaryValue.value
        return Unit
    }
}
