package unnamed

/**
 * SuspendActionRunner's default kind (SP 243, whose provider is a lazy): run on the runner's
 * context, it builds the controller the lazy holds and returns it, as the other kinds' provider
 * reads do. SuspendActionRunner calls it DispatchingCallable(runner, null, 22).
 */
class LazyStartAction(private val runner: SuspendActionRunner, private val completion: Any?, private val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? = (runner.provider as Lazy<*>).value
}
