package unnamed

import kotlin.coroutines.Continuation

/**
 * CoroutineTripLoader case 4's first step (kind 22), run on the IO dispatcher: the hosts the host
 * resolver holds, the saved last checked host and those bundled for this place, in the order HostApi
 * tries them, which the network diagnostics then probe after the diagnostics service's own hosts
 * (inferred from "repository hosts").
 */
class RepositoryTask(
    private val repository: HostResolverImpl,
    completion: Continuation<*>?,
    private val kind: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, continuation: Any?): Any? =
        SuspendUtils.resume(continuation as Continuation<*>) {
            val saved = repository.messaging.get().values["last_checked_host"] as String?
            (listOfNotNull(saved?.takeIf { it.isNotBlank() }) + repository.loadBundledHosts()).distinct()
        }
}
