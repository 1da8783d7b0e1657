package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * TariffDescriptionActivity's view model (ScreenViewModelFactory kind 17): the description of the
 * tariff class [tariff] with [carrier] (-1 when not given), loaded once as the backend sends it.
 */
class TariffDescriptionViewModel(
    private val repository: TariffGroupRepository,
    private val tariff: Int,
    private val carrier: Int,
) : ViewModel() {

    private val description = MutableLiveData<String>()
    val tariffDescription: LiveData<String> get() = description

    init {
        viewModelScope.launch {
            runCatching { repository.loadTariffDescription(tariff, carrier) }
                .onSuccess { if (it != null) description.value = it }
                .onFailure { GsonHelper.logError(it) }
        }
    }
}
