package unnamed

/** SuspendingTaskRunner's two lazy values: index 0 is its first source's dependency, any other its second's, built on first read. */
class SuspendingTaskRunnerDependencies(private val owner: SuspendingTaskRunner, private val index: Int) : () -> Any? {
    override fun invoke(): Any? = if (index == 0) owner.firstSource.get() else owner.secondSource.get()
}
