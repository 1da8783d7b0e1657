/*
 * Exposes TripCoordinator.saveRemainingTripInfo through RemainingTripInfoSaver, running each save
 * on the IO dispatcher.
 */
package unnamed

import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Adapts the bound saveRemainingTripInfo reference to RemainingTripInfoSaver; equality follows the reference.
class TripInfoFunctionAdapter(private val tripInfoService: TripCoordinator): RemainingTripInfoSaver, FunctionAdapter {

    /**
     * Bound references with the same receiver and function compare equal, so this fresh reference
     * supports equals and hashCode.
     */
    override fun getFunctionDelegate(): Function<*> = tripInfoService::saveRemainingTripInfo

    override suspend fun invoke(p1: Long, p2: Int, p3: GeoPoint) {
        // Suspends the caller until the save finishes on Dispatchers.IO; its exceptions propagate
        // to the caller.
        withContext(Dispatchers.IO) {
            tripInfoService.saveRemainingTripInfo(p1, p2, p3)
        }
    }

    override fun equals(other: Any?): Boolean =
        other is TripInfoFunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
