package unnamed

import kotlin.coroutines.Continuation

/**
 * CoroutineTripLoader case 4's second step, run on the IO dispatcher: the hosts the diagnostics
 * service names for this client, city and device, probed before the repository hosts. No path of
 * that service stands in the tree (Scheduler), so it names none and the run probes the repository
 * hosts alone.
 */
class DiagnosticsHostsTask(
    private val service: Scheduler,
    private val clientId: String?,
    private val cityId: Any?,
    private val deviceId: String?,
    completion: Continuation<*>?,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(scope: Any?, continuation: Any?): Any? = emptyList<String>()
}
