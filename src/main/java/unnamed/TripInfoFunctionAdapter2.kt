/*
 * Adapts the repository's getRemainingTripInfo as a suspending function of a Long, running the
 * service call on the IO dispatcher.
 */
package unnamed

import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TripInfoFunctionAdapter2(
    val tripInfoRepository: TripCoordinator
) : FunctionAdapter, suspend (Long) -> Any? {
    override fun getFunctionDelegate(): Function<*> =
        tripInfoRepository::getRemainingTripInfo

    /**
     * Equality and hash follow the bound getRemainingTripInfo reference, so two adapters over the
     * same repository compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is TripInfoFunctionAdapter2 &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override suspend operator fun invoke(
        longValue: Long
    ): Any? {
        // The service is read once, before the switch to IO.
        val service = tripInfoRepository.service
        return withContext(Dispatchers.IO) {
            service.getRemainingTripInfo(
                longValue
            )
        }
    }
}
