package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/*
 * The names SuspendCaseContinuation's cases 3, 8, 10 (TaskRunner.runner), 12, 22 and 28 read that nothing in the tree
 * holds (issue 33, s27/sd), in the plainest form their lines use. Nothing builds those cases.
 */

/** Case 3's loader (its file imports it as DataSourceLoader: FlowStage's collector holds that name). */
interface CaseDataSourceLoader {
    suspend fun load(): Any?
}

/** Case 8's request: executed with its attempt number, its result handed back. */
interface RequestBuilder {
    suspend fun execute(attempt: Int): Any?
}

/** Case 10's runner (TaskRunner.runner). */
interface TaskRunnerBody {
    suspend fun run(input: Any?): Any?
}

/** Case 12's flow step: the first item of [upstream] that kind [kind] lets through (INFERRED: the first non-null). */
class FlowFilter(val upstream: Flow<*>, val kind: Int) {
    suspend fun awaitFirst(): Any? = upstream.filterNotNull().first()
}

/** Case 12's ride: its id, whether the driver may be called, and the driver's photo. */
interface Ride {
    val id: Long
    val allowCall: Boolean
    val driver: RideDriver?
}

interface RideDriver {
    val photoUrl: String?
}

/** Case 22's scheduled action. */
interface ScheduledAction {
    val action: () -> Any?
}

/** Case 28's payment result: its source, the tracker told of a payment, and the repository whose state follows. */
interface PaymentResultProcessor {
    val source: Lazy<PaymentResultSource>
    val tracker: Lazy<AnalyticsTracker>
    val repository: Lazy<PaymentStateRepository>
}

interface PaymentResultSource {
    suspend fun process(): kotlin.Result<ProcessedPayment?>
}

interface ProcessedPayment {
    fun toEvent(): AnalyticsEvent
}

interface PaymentStateRepository {
    val state: MutableStateFlow<Any?>
}

/** Case 28's flow of [upstream]'s states (INFERRED: kind [kind] names no mapping, the states pass as they are). */
class MappedStateFlow(val upstream: StateFlow<*>, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { collector.emit(it) }
    }
}

/** Case 28's flow of one result. */
class SingleResultFlow(val value: Any?, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        collector.emit(value)
    }
}

/*
 * SwitchClickListener 23's row tap (s27/sd): its ScopedTask(item, null, 23) is SuspendCaseContinuation 23 (the
 * (receiver, completion, label) block; the built ScopedTask is the four-argument flow), whose CallbackHolder is the row's
 * item (INFERRED from that call): the item's configured callback runs in the adapter's scope. Nothing builds kind 23.
 */
interface ActionAdapter : kotlinx.coroutines.CoroutineScope

interface ActionItem {
    val config: ActionItemConfig
}

interface ActionItemConfig {
    val callback: () -> Any?
}
