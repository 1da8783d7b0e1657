package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * CPFActivity's view model, by what the screen observes: the CPF and birth date texts and whether
 * the date may be changed (CpfFieldObserver 0/1/2), the loading flag and the submit outcome
 * (CpfActivityHandler 1/2: success, error text).
 */
class DriverInfoViewModel(
    /** The driver's info as stored, then refreshed (SuspendCaseContinuation 9; ScreenViewModelFactory 62 hands them in). */
    val loader: DriverLoader,
    val fallbackLoader: DriverLoader,
) : BaseCoroutine() {
    /** Loads the driver of the rider's order (inferred): a Success of DriverInfo, or a failure. */
    interface DriverLoader { suspend fun load(refresh: Boolean = true): CalculationResult }

    /** The driver the screen's task loaded: photo, name, and whether a name is there to show. */
    val photo = MutableValue<DriverPhoto?>()
    val name = MutableValue<String?>()
    val visible = MutableValue<Boolean>()

    val loadingState = MutableStateFlow<String?>(null)
    val errorState = MutableStateFlow<String?>(null)
    val resultState = MutableStateFlow(false)
    val loading = MutableStateFlow(false)
    val skipClicks = loading.asLiveData()
    val navigationEvents = MutableLiveData<Pair<Boolean, CharSequence?>>()

    /** Where the CPF and birth date go (CpfSubmitBlock); the screen hands it over (TaggedDispatcher 9). */
    lateinit var identityService: CpfIdentityService
}
