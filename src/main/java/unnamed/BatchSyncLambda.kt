/*
 * Packs six unrelated coroutine bodies into one suspend-function object. Each secondary
 * constructor fixes caseIndex and places its arguments in the generic payload, extra and receiver
 * slots. invoke then dispatches on caseIndex, and the chosen run method casts those slots back to
 * their types. A constructor and its run method must therefore agree on which slot holds what.
 */
package unnamed

import com.priravik.analytics.data.models.BatchInfo
import androidx.appcompat.widget.Toolbar
import androidx.room.util.performSuspending
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import com.priravik.priravik.struct.TripInfo

/** Several coroutine bodies in one class; [caseIndex] selects which one runs. */
class BatchSyncLambda private constructor(
    val caseIndex: Int,
    val index: Int,
    val payload: Any?,
    val extra: Any?,
    val receiver: Any?,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Case 1 puts the sources in payload, the shared counter in extra and the collector in
     * receiver. Every coroutine of one fan-out must share the same counter and the same collector.
     */
    constructor(
        sources: Array<Flow<Any?>>,
        index: Int,
        remaining: java.util.concurrent.atomic.AtomicInteger,
        collector: SendChannel<Any?>,
    ) : this(1, index, sources, remaining, collector)

    /**
     * Case 3 does not use index, so it is set to 0.
     */
    constructor(binding: ScreenBinding, template: String) : this(3, 0, binding, template, null)

    /**
     * Case 0 reuses index as the pause, in seconds, between batches.
     */
    constructor(uploader: BatchUploader, index: Int) : this(0, index, null, uploader, null)

    constructor(source: LocalDataSource, index: Int, extra: Long?) : this(4, index, source, extra, null)

    constructor(loader: TicketLoader, index: Int) : this(5, index, null, null, loader)

    /**
     * Case 2 takes index first, unlike case 5, whose loader comes first.
     */
    constructor(index: Int, loader: TripInfoLoader) : this(2, index, null, null, loader)

    /**
     * Only the constructors set caseIndex, always to a value from 0 to 5, so else handles case 5.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = when (caseIndex) {
        0 -> runBatchSync(scope)
        1 -> runFanOut(scope)
        2 -> runTripUpdate(scope)
        3 -> runSubtitleCycle(scope)
        4 -> runSaveContact(scope)
        else -> runTicketSync(scope)
    }
    private suspend fun runBatchSync(scope: CoroutineScope): Any {
        val queue = extra as BatchUploader
        while (scope.isActive) {
            val info: BatchInfo = queue.nextBatch()
            queue.sendBatch(info)
            // The pause is index seconds. For example, index 3 waits 3000 ms, while index 0 sends
            // batches back to back until the scope is no longer active.
            delay(index * 1_000L)
        }
        return Unit
    }
    private suspend fun runFanOut(scope: CoroutineScope): Any {
        val remaining = extra as java.util.concurrent.atomic.AtomicInteger
        val collector = receiver as SendChannel<Any?>
        val sources = payload as Array<Flow<Any?>>
        // Collects this coroutine's own source, passing the collector together with this source's
        // index.
        try { sources[index].collect(IndexedCollector(collector, index)) }
        finally { if (remaining.decrementAndGet() == 0) collector.close(null) }
        return Unit
    }

    private suspend fun runTripUpdate(scope: CoroutineScope): Any {
        val loader = receiver as TripInfoLoader
        // An index of -1 returns an empty TripInfo(0) without making any request.
        if (index == -1) return TripInfo(0)
        val api = loader.httpClient.value
        val keys = loader.urlResolver.value
        // The endpoint's second element is a template for the trip id, and its third element
        // supplies the headers.
        val path = TripEndpoints.request.second.format(index.toString())
        val encKey = keys.queryHostCandidate(path)
        val header = TripEndpoints.request.third
        val req = Request2(HttpMethod.GET, encKey, headers = header)
        val resp = api.executeWithRetry(req, 0)
        // A parse failure is logged and becomes null, and a null result falls back to TripInfo(0).
        // Errors thrown by execute are not caught here.
        val parsed = runCatching {
            val inner = runCatching { GsonHelper.gson.fromJson<Any?>(resp.body, TripInfoTypeToken().type) }
            inner.exceptionOrNull()?.let { GsonHelper.logError(it) }
            inner.getOrNull()
        }.getOrNull()
        return parsed as TripInfo? ?: TripInfo(0)
    }

    private suspend fun runSubtitleCycle(scope: CoroutineScope): Any? {
        val panel = payload as ScreenBinding
        val template = (extra as String)
        var frame = 0
        while (scope.isActive) {
            (panel.toolbar as Toolbar).subtitle = template.format(".".repeat(frame).toString())
            // frame cycles through 0, 1, 2 and 3, so the subtitle shows the template filled with
            // "", ".", ".." and "...". At 300 ms a step, one full cycle takes 1.2 s.
            frame = (frame + 1) % 4
            val seg = 300.milliseconds
            delay(seg)
        }
        return Unit
    }
    private suspend fun runSaveContact(scope: CoroutineScope): Any {
        val source = payload as LocalDataSource
        val value = extra as Long?
        val result = runCatching {
            val dao = source.storage.dao
            // Runs the DAO block against the DAO's database, passing index and the possibly null
            // value as RecordParams.
            performSuspending(dao.db, false, true, DaoBlock(0, dao, RecordParams(index, value)))
            Unit
        }
        // Any failure is logged, and the method then reports only whether the write succeeded, as
        // a Boolean.
        result.exceptionOrNull()?.let { scope.logError(it) }
        return result.isSuccess
    }

    private suspend fun runTicketSync(scope: CoroutineScope): Any? {
        val loader = receiver as TicketLoader
        val api = loader.httpClient.value
        val inputs = loader.urlResolver.value
        val path = TicketEndpoints.request.second.format(index)
        val encKey = inputs.queryHostCandidate(path)
        val header = TicketEndpoints.request.third
        val req = Request2(HttpMethod.GET, encKey, headers = header)
        val resp = api.executeWithRetry(req, 0)
        // Unlike the trip case, a failed parse returns null here, with no default object.
        return runCatching {
            val inner = runCatching { GsonHelper.gson.fromJson<Any?>(resp.body, TicketTypeToken().type) }
            inner.exceptionOrNull()?.let { GsonHelper.logError(it) }
            inner.getOrNull()
        }.getOrNull()
    }
}
