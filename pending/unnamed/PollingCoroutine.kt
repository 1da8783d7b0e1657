package unnamed

import kotlinx.coroutines.CoroutineScope

class PollingCoroutine(
    private val scope: ServiceCoordinator,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Index 0 runs the update; any other index runs the check.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        when (index) {
            0 -> scope.performUpdate()
            else -> scope.performCheck()
        }
    }
}
