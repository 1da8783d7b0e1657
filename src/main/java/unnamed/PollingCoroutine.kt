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

/** Its coordinator: the profile screen's status view model, whose two checks ProfileCoroutine runs by kind too. */
typealias ServiceCoordinator = TryStatusViewModel

suspend fun TryStatusViewModel.performUpdate() = checkFlagAndUpdate()

suspend fun TryStatusViewModel.performCheck() = checkAndNotify()
