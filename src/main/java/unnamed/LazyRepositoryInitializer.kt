package unnamed

/**
 * The lazy values of CallSyncCoordinator: index 0 to 3 resolves its repository1 to repository4 on
 * first read (each of its three constructors builds its lazies this way).
 */
class LazyRepositoryInitializer(
    private val coordinator: CallSyncCoordinator,
    private val index: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> coordinator.repository1.value
        1 -> coordinator.repository2.value
        2 -> coordinator.repository3.value
        else -> coordinator.repository4.value
    }
}
