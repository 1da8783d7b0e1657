/*
 * A suspend function object whose caseId picks its body: 0 hands value to the owner's transformer;
 * any other id collects the owner's upstream.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class SwitchingSuspendLambda<T>(
    private val caseId: Int,
    private val owner: EventSource<T>,
    private val action: FlowCollector<T>,
    private val value: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseId) {
            0 -> owner.transformer.transform(action, value)
            else -> {
                // Each run starts a fresh SharedRef at 0, so nothing carries over between runs.
                val previous = SharedRef(0)
                owner.upstream.collect(UpstreamCollector(previous, scope, owner, action, 1))
            }
        }
    }
}
