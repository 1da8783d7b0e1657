package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/*
 * FlowStage 6-11 and its else's names, which no file of the commit holds, written plain from their
 * lines: the flows they collect, the owners their collectors serve and the collector itself; nothing builds these labels.
 */

/** A flow over a source flow (labels 6 and 7; FlowStage imports it as Flow3, the build's Flow3 being ScopedTask's). */
interface SourceFlow { val source: Flow<Any?> }

/** The flows labels 8, 10, 11 and the else collect. */
interface ValueStream : Flow<Any?>
interface Type2 : Flow<Any?>
interface CallbackSource : Flow<Any?>

/** The owners of labels 7, 11 and the else's collectors. */
interface ValueHandler
interface ItemTransformer
interface ValueReceiver

/** The collector each label wraps the downstream in, [kind] naming its [owner]'s transform; no line gives a transform,
 * so each value goes on downstream as it is. */
@Suppress("UNUSED_PARAMETER")
class DataSourceLoader(val downstream: FlowCollector<Any?>, val owner: Any?, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}
