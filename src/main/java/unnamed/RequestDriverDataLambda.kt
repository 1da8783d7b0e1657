/*
 * Asks the driver repository for item groups for one driver and publishes the result into the view
 * model's state. The second argument is true only when the mode derived from the current card
 * settings equals 3, and a null role falls back to "driver". On success it posts an OptionsTuple
 * of the data, true and isDriver. It does not touch loadingState on success.
 */
package unnamed

import com.priravik.domain.model.trip.exception.DataNotAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RequestDriverDataLambda(@JvmField val viewModel: DriverViewModel,
                              @JvmField val driverId: Long,
                              @JvmField val mode: Int,
                              @JvmField val role: String?,
                              @JvmField val isDriver: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(viewModel) {
            when(val result = driverRepository.fetchItemGroups(driverId, CardModes.modeOf(config.cardSettings.current) == 3, mode, role ?: "driver")) {
                is Failure -> {
                    when (val exception = result.error) {
                        is DataNotAvailable -> {
                            delay(500)
                            errorText.value = exception.message
                            loadingState.value = false
                        }
                        else -> {
                            errorText.value = ""
                            loadingState.value = false
                            exception?.also { throw it }
                        }
                    }
                }
                is Success -> {
                    driverInfo.value = OptionsTuple(result.value, true, isDriver)
                }
            }
        }
    }
}

/*
 * the driver card's view model as RequestDriverDataLambda reads it, written from its lines (nothing in the tree
 * holds it, and nothing opens a driver card of item groups): the repository answering a driver's item groups (a Success
 * or a Failure), the card settings whose mode 3 asks for the compact groups, the error text, the loading flag and the
 * loaded card (its data, loaded, whether it is the driver's).
 */
class DriverViewModel(val driverRepository: DriverItemGroups, val config: DriverCardConfig) : BaseCoroutine() {
    val errorText = androidx.lifecycle.MutableLiveData<String?>()
    val loadingState = androidx.lifecycle.MutableLiveData<Boolean>()
    val driverInfo = androidx.lifecycle.MutableLiveData<OptionsTuple>()
}

fun interface DriverItemGroups {
    suspend fun fetchItemGroups(driverId: Long, compact: Boolean, mode: Int, role: String): CalculationResult
}

class DriverCardConfig(val cardSettings: CardSettings)

class CardSettings(var current: Any? = null)

object CardModes {
    fun modeOf(settings: Any?): Int = (settings as? Number)?.toInt() ?: 0
}
