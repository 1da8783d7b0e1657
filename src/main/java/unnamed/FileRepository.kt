package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The files the server keeps (ApiClient.fetchResource, the url form): a file's address is its key
 * on the host the resolver picks. The first commit names no file endpoint, so none is added here.
 */
class FileRepository(private val hosts: HostResolver, val dispatcher: CoroutineDispatcher = Dispatchers.IO) {
    suspend fun fileUrl(key: String): String = hosts.queryHostCandidate(key)
}

/** fetchResource's IO step, in the (scope, continuation) form CoroutineLauncher.withContext runs. */
class RequestBlocks(val repository: FileRepository, val key: String, completion: Continuation<*>?, val kind: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        FlowUtils.call(continuation as Continuation<*>) { repository.fileUrl(key) }
}
