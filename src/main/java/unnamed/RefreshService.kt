package unnamed

import kotlinx.coroutines.CoroutineScope

/** A source that refreshes its data on its own scope (RemoteDataSource.updateSettings); the DI graph hands it in. */
interface RefreshService {
    val scope: CoroutineScope

    suspend fun refresh()
}

/** updateSettings' launched step: the service's refresh. */
class RefreshBlock(val service: RefreshService, val unused: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = service.refresh()
}
