package unnamed

import kotlinx.coroutines.flow.Flow

// what SessionFlowCoroutine 0, 1 and 2 read (nothing builds those cases): the observed source of a
// gateway or client, and the screen state its lazy holder keeps (the resolved service, as each method of
// RemoteGateway and ApiClient2 reads it).

/** Case 0's source: what a gateway's resolved service observes. */
interface SourceProvider {
    fun observe(): Flow<Any?>
}

/** Case 1's source: the observed status. */
interface StatusProvider {
    fun observe(): Flow<Any?>
}

/** Case 2's source: the observed settings. */
interface SettingsSource {
    fun observe(): Flow<Any?>
}

/** Case 1's lazy holder of the screen state. */
interface ScreenStateHolder {
    val lazyValue: Lazy<*>
}

/** Case 1's screen state: its updates. */
interface SessionScreenState {
    val updates: Flow<Any?>
}

val RemoteGateway.source: Any? get() = delegate.value
val ApiClient2.source: Any? get() = serviceLazy.value
val ApiClient2.lazyState: Any? get() = serviceLazy.value

// SessionFlowCoroutine 9, 20 and 23's upstreams (nothing builds those cases): a controller whose values
// the case passes on (the cases collect it as they collect the clock, ClockProvider).
interface ActionController : Flow<Any?>
interface CleanupController : Flow<Any?>

/** SessionFlowCoroutine 20 and 23's upstream: [source]'s values into the collector it is invoked with. */
class CollectTask(private val source: Flow<Any?>, continuation: kotlin.coroutines.Continuation<*>?, val kind: Int) :
    suspend (kotlinx.coroutines.flow.FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) = source.collect(collector)
}

// SessionFlowCoroutine 21 and 22's upstreams: the controller's values into the collector (as above).
interface SyncController : Flow<Any?>
interface QueueController : Flow<Any?>

class SyncFlowTask(private val controller: SyncController, val value: Any?, continuation: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.flow.FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) = controller.collect(collector)
}

class QueueFlowTask(val value: Any?, private val queue: QueueController, continuation: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.flow.FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) = queue.collect(collector)
}
