/*
 * Connects a LocalDataHolder to its check results. Mode 1 resets the item list, reloads the order
 * feature config and optionally launches a provider request. It then subscribes with a mode-0
 * instance, so each later result passes through mode 0, which also reloads the config.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import unnamed.HolderResult as CheckResult

/**
 * Mode 0 handles one emitted [CheckResult]; mode 1 starts observing the results
 * of a [LocalDataHolder] in the given scope.
 */
class ObserveLambda(
    private val holder: LocalDataHolder,
    private val mode: Int,
) : suspend (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val result = value as CheckResult?
                // A cleared value is never kept as the last result
                holder.lastResult.setValue(
                    if (holder.keepLastResult && result?.value() !is ClearedValue) result else null
                )
                holder.loadOrderFeatureConfig()
            }
            else -> {
                val scope = value as CoroutineScope
                holder.itemList.setValue(if (holder.useStoredItems) holder.storage.items else emptyList())
                holder.loadOrderFeatureConfig()
                val provider = holder.provider
                if (provider != null) {
                    val request = provider.request(holder.key)
                    holder.launch(block = RequestLambda(holder, request, null, 7) as suspend CoroutineScope.() -> Unit)
                }
                // Collection runs in the passed scope, so it stops when that scope is cancelled.
                holder.checkSource.results()
                    .onEach(ObserveLambda(holder, 0))
                    .launchIn(scope)
            }
        }
    }
}

/**
 * What ObserveLambda connects (written from its lines): a holder of stored items, the last result of its
 * check source, the order feature config it reloads, and an optional provider whose request it launches.
 */
interface LocalDataHolder : CoroutineScope {
    val lastResult: FlowLiveData<CheckResult?>
    val keepLastResult: Boolean
    val itemList: FlowLiveData<List<Any?>>
    val useStoredItems: Boolean
    val storage: ItemStorage
    val provider: RequestProvider?
    val key: String
    val checkSource: ResultSource
    fun loadOrderFeatureConfig()
}

interface ItemStorage {
    val items: List<Any?>
}

interface RequestProvider {
    fun request(key: String): suspend () -> Any?
}

interface ResultSource {
    fun results(): Flow<CheckResult?>
}

/** A check's result: its value, of which a cleared one is never kept. */
interface HolderResult {
    fun value(): Any?
}

object ClearedValue

/** The provider's request, run in the holder's scope (kind 7: ObserveLambda's). */
class RequestLambda(private val holder: LocalDataHolder, private val request: suspend () -> Any?, completion: Any?, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        request()
    }
}
