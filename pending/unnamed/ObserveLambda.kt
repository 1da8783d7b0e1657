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
