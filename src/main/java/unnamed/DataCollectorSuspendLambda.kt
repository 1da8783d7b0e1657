/*
 * Mode 0 collects each emission of the store's data into a CallbackAdapter over latestData and
 * returns Unit once collection ends; other modes return the first emission.
 */
package unnamed

import kotlinx.coroutines.flow.first

class DataCollectorSuspendLambda(
    private val owner: PreferenceStore,
    private val mode: Int
) {

    suspend fun collectFlow(): Any? {
        when (mode) {
            0 -> {
                owner.dataStore.data.collect(CallbackAdapter(owner.latestData, 2))
                return Unit
            }
            else -> return owner.dataStore.data.first()
        }
    }
}
