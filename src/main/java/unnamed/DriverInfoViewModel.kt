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
class DriverInfoViewModel : BaseCoroutine() {
    val loadingState = MutableStateFlow<String?>(null)
    val errorState = MutableStateFlow<String?>(null)
    val resultState = MutableStateFlow(false)
    val loading = MutableStateFlow(false)
    val skipClicks = loading.asLiveData()
    val navigationEvents = MutableLiveData<Pair<Boolean, CharSequence?>>()

    /** Where the CPF and birth date go (CpfSubmitBlock); the screen hands it over (TaggedDispatcher 9). */
    lateinit var identityService: CpfIdentityService
}
