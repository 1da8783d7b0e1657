/*
 * Finds a top-up method by raw code in the first list read from the repository store, or null.
 */
package unnamed

class TopUpMethodViewModel(
    private val repository: RemoteGateway,
) : BaseCoroutine() {
    suspend fun findItem(rawCode: String): TopUpMethod? =
        CoroutineCalls.firstValue(
            FlowAdapter(FlowSources.observe(repository.delegate.value.store), 0),
        ).orEmpty().firstOrNull { it.rawCode == rawCode }
}
